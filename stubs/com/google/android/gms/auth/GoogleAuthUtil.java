// Stand-in for Play services' GoogleAuthUtil (play-services-auth-base), which the served
// google-api-client-android's GoogleAccountCredential calls for an OAuth token: it hands out a
// token made from the account name, and forgets nothing on clearToken.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("no account");
        return "stand-in-token:" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
