/*
 * Outcome of the last sync, stored by ordinal and shown through RESULT_MESSAGES, whose order must
 * follow the constants.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum SyncResult
{
    unknow,
    success,
    noneed,
    error_auth,
    error_internal,
    ;


    public String getMessage(Context context)
    {
        return context.getString(RESULT_MESSAGES[ordinal()]);
    }

    /**
     * An out-of-range ordinal is logged and maps to unknow.
     */
    public static SyncResult fromOrdinal(int ordinal)
    {
        try
        {
            return values()[ordinal];
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return unknow;
    }


    /**
     * Index i holds the message for the constant with ordinal i; unknow shows an empty string.
     */
    static final int RESULT_MESSAGES[] =
            {
                    R.string.empty,
                    R.string.sync_success,
                    R.string.sync_noneed,
                    R.string.sync_auth,
                    R.string.sync_internal,

            };
}
