// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), which needs the Play services
// host: the signed-in account is the one this stand-in has been told about through
// setLastSignedInAccount, kept in memory for the process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * Not in the real API: what a finished sign-in flow would store. Null signs out.
     */
    public static synchronized void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }
}
