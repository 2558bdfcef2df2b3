/*
 * Reports a playback position in epoch milliseconds and, from an optional program, the elapsed
 * time, the remaining time and a colored "position / remaining / duration" label. In catchup mode
 * start() and stop() bank the running time into position, so the clock can be frozen, moved with
 * setPosition and resumed. PlayerViewModel sets the mode, program and position, then calls
 * start().
 */
package app.player;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.epg2.Program;

import app.util.TimeRangeFormatter;

/**
 * Tracks a playback position in epoch milliseconds. When catchup is false it simply follows
 * wall-clock time; when catchup is true it advances from a stored position while running.
 */
public class PlaybackClock {

    private Program program;

    private boolean catchup;

    /**
     * Used only in catchup mode; stop() adds to it the time run since startedAt.
     */
    private long position;
    /**
     * Wall time of the last start(), or 0 while stopped; isRunning tests this.
     */
    private long startedAt;

    public PlaybackClock(long time, Program program, boolean catchup, boolean autoStart) {
        this.program = program;
        this.position = time;
        this.startedAt = 0;
        this.catchup = catchup;
        if (autoStart) {
            start();
        }
    }

    public void setProgram(Program epgProgram) {
        this.program = epgProgram;
    }

    public static SpannableString buildLabel(Context context, long pastTime, long futureTime, long duration) {

        if (context != null) {
            try {

                // The first segment is measured so the highlight span covers exactly it, since it
                // opens the string.
                String past = TimeRangeFormatter.formatTimeSeconds(pastTime);

                String labelClock = String.format("%1$s / %2$s / %3$s",
                        past,
                        TimeRangeFormatter.formatDuration(futureTime),
                        TimeRangeFormatter.formatDuration(duration));


                SpannableString styledLabel = new SpannableString(labelClock);

                styledLabel.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.player_selected_highlight)),
                        0,
                        past.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                return styledLabel;
            } catch (Exception e) {
                // Any failure while building falls through to the empty label, the same result as
                // a null context.
                e.printStackTrace();
            }
        }

        return new SpannableString("");
    }

    public static PlaybackClock forNow() {
        return new PlaybackClock(BaseApplication.now(), null, false, true);
    }

    public SpannableString describe(Context context) {

        if (hasProgram()) {
            // Remaining time is end minus position, e.g. end 10000 at position 7000 gives 3000;
            // the label is empty outside the program.
            return buildLabel(context, currentPosition(), program.endTime - currentPosition(), program.getDurationMillis());
        }

        return new SpannableString("");
    }

    public long duration() {
        if (program != null) return program.endTime - program.startTime;
        return 0;
    }

    public boolean hasProgram() {
        currentPosition();
        // A program only counts while the current position lies inside it, so elapsed and describe
        // fall back to 0 or empty once it ends.
        return program != null && program.isLiveAt(currentPosition());
    }

    public Program getProgram() {
        return program;
    }

    public long elapsed() {
        // Example: start 1000 and position 4000 give 3000.
        if (hasProgram())
            return currentPosition() - program.startTime;
        return 0;
    }

    public boolean isCatchup() {
        return catchup;
    }

    public boolean isRunning() {
        return startedAt > 0;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void start() {
        // Stopping first banks any running time into position; restarting without it would drop
        // the time run since the earlier start.
        stop();
        startedAt = BaseApplication.now();
    }

    public void stop() {
        // In live mode this stores the current wall time.
        if (startedAt > 0)
            position = currentPosition();
        startedAt = 0;
    }

    /**
     * Example with catchup true: position 1000, started at 5000, now 8000 gives 4000.
     */
    public long currentPosition() {
        if (catchup) {
            if (isRunning()) {
                return position + (BaseApplication.now() - startedAt);
            }
            return position;
        } else {
            // Live mode ignores position and startedAt entirely.
            return BaseApplication.now();
        }
    }

}
