/*
 * Keeps one process-wide UpdateStatus whose value is one of four state codes. setState writes it
 * from any thread, and isDownloading and the text methods read it. getInstance creates the
 * instance on first call and sets IDLE. textForState turns a code into display text, and for idle
 * reads the last update-check time from AppSettings.
 */
package app.updater;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ObservableLiveData;
import app.util.TimeRangeFormatter;

/**
 * Process-wide state of the update download, published as live data; the time of the last config
 * check is kept in AppSettings.
 */
public class UpdateStatus extends ObservableLiveData<Integer> {

    public static final int IDLE = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
    public static final int FAILED = 3;

    private static UpdateStatus instance = null;

    public static synchronized UpdateStatus getInstance() {
        if (instance == null) {
            instance = new UpdateStatus();
            // Called from a background thread, postValue delivers IDLE later, so getValue may be
            // null for a while; isDownloading and textForState both treat null as not downloading.
            instance.setState(IDLE);
        }
        return instance;
    }

    public static boolean isDownloading() {
        Integer state = getInstance().getValue();
        // The null check comes first because unboxing a null Integer would throw.
        return state != null && state == DOWNLOADING;
    }

    public static String getStatusText(Context context) {
        return textForState(context, getInstance().getValue());
    }

    /**
     * A null state reads as idle, which shows when the config was last checked for updates.
     */
    public static String textForState(Context context, Integer state) {
        // The default branch covers IDLE and any code other than the three listed states.
        int value = state != null ? state : IDLE;
        switch (value) {
            case DOWNLOADING:
                return context.getString(R.string.update_state_downloading);
            case DOWNLOADED:
                return context.getString(R.string.update_state_downloaded);
            case FAILED:
                return context.getString(R.string.update_state_failed);
            default:
                long checked = AppSettings.getUpdateTime();
                // A stored time of 0 means the config has never been checked, which gets its own
                // text instead of a date.
                if (checked == 0) return context.getString(R.string.update_state_never);
                return context.getString(R.string.update_state_checked, TimeRangeFormatter.formatLongDateTime(checked));
        }
    }

    public void setState(int state) {
        if (FileUtils.isMainThread()) setValue(state);
        else postValue(state);
    }
}
