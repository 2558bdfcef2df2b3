package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last heartbeat of each SDK and of the global one in shared preferences. A
 * heartbeat is due when none was stored yet, or when the stored one is a day old or more.
 */
class HeartbeatStore {
    private static final String PREFERENCES_NAME = "HeartbeatStore";
    private static final String GLOBAL_KEY = "heartbeat-global";
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long HEARTBEAT_PERIOD_MS = 24L * 60 * 60 * 1000;

    private final SharedPreferences preferences;

    private HeartbeatStore(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static HeartbeatStore create(Context context) {
        return new HeartbeatStore(context);
    }

    /**
     * Synchronized so the read and the write in checkAndStore form one step. apply updates the
     * in-memory value at once, so the next call sees it.
     */
    synchronized boolean checkSdk(String sdkVersion, long now) {
        return checkAndStore(sdkVersion, now);
    }

    synchronized boolean checkGlobal(long now) {
        return checkAndStore(GLOBAL_KEY, now);
    }

    private boolean checkAndStore(String key, long now) {
        // A stored time later than now gives a negative gap, which also counts as not due.
        if (preferences.contains(key) && now - preferences.getLong(key, -1L) < HEARTBEAT_PERIOD_MS) {
            return false;
        }
        preferences.edit().putLong(key, now).apply();
        return true;
    }
}
