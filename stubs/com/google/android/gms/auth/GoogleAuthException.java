// Stand-in for Play services' GoogleAuthException (play-services-auth-base), named in
// GoogleAccountCredential's catch clauses.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
