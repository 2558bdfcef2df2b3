/*
 * Repeats a tick on an Android Handler every interval. Each tick calls onRepeat and reposts
 * itself, so it keeps firing until stop or reset. The first tick after construction, stop or reset
 * opens a run: it sets startTime, zeroes count and calls onStart. stop reports onStopped with the
 * count, while reset ends the run without notifying.
 */
package app.core;

import android.os.Handler;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

public class RepeatTimer {
    private Handler handler;
    private long interval;
    private boolean running;
    private int count;
    private long startTime;
    private RepeatListener listener;
    private ArgsRunnable task = new ArgsRunnable() {
        @Override
        public void run() {
            tick(getArgs());
        }
    };

    public interface RepeatListener {
        void onStart(long startTime);

        void onRepeat(long startTime, long ticks, int count, Object[] args);

        void onStopped(long startTime, long stopTime, int count);
    }

    public RepeatTimer(long interval, RepeatListener listener) {
        startTime = 0;
        count = 0;
        running = false;
        this.interval = interval;
        this.listener = listener;
        handler = new Handler();
    }

    private void beginRun() {
        running = true;
        startTime = BaseApplication.now();
        count = 0;
        if (listener != null) {
            listener.onStart(startTime);
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void start() {
        // This only posts a delayed tick; onStart fires when that tick runs. After one interval,
        // count goes from 0 to 1 in onRepeat, then to 2 one interval later.
        post(null, false);
    }

    public void post(Object[] args, boolean incrementCount) {
        handler.removeCallbacksAndMessages(null);
        task.setArgs(args);
        handler.postDelayed(task, interval);
        if (incrementCount) {
            // If no run is open, this increment is lost, because the tick that follows calls
            // beginRun and zeroes count first.
            count++;
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onStopped(startTime, BaseApplication.now(), count);
        }
        running = false;
        count = 0;
    }

    public void trigger() {
        tick(null);
    }

    public void tick(Object[] args) {
        handler.removeCallbacksAndMessages(null);
        if (!running) {
            beginRun();
        }
        count++;
        if (listener != null) {
            // The second argument is the current BaseApplication.now() value, not a count of
            // ticks.
            listener.onRepeat(startTime, BaseApplication.now(), count, args);
        }
        task.setArgs(args);
        handler.postDelayed(task, interval);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        running = false;
        count = 0;
    }
}
