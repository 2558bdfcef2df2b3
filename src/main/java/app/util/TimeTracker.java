/*
 * Records a start timestamp from BaseApplication.now() when constructed.
 */
package app.util;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

public class TimeTracker {
    long startTime;

    public TimeTracker(String str) {
        StringBuilder title = new StringBuilder();
        title.append("TL: ");
        title.append(str.toUpperCase());
        startTime = BaseApplication.now();
    }

    public long elapsedMillis(String str) {

        return 0;
    }
}
