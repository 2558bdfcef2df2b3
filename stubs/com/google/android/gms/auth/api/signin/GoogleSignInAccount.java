// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): an account known by its
// e-mail address, with the matching android.accounts.Account of type "com.google".
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return email != null ? new Account(email, "com.google") : null;
    }
}
