/*
 * Debounces work on an Android Handler. Every scheduleWithArgs drops the pending post and reposts
 * one shared ArgsRunnable after delayMillis, so a burst of calls within the delay yields a single
 * onTick carrying the last call's args.
 */
package app.core;

import android.os.Handler;

public class DelayedTask {
    private long delayMillis;
    private Handler handler;
    private TickListener listener;
    private boolean pending;
    private int pendingCount = 0;

    public interface TickListener {
        void onTick(int count, Object[] args);
    }

    private ArgsRunnable task = new ArgsRunnable() {
        @Override
        public void run() {
            pending = false;
            if (listener != null) {
                listener.onTick(pendingCount, getArgs());
            }
        }
    };

    public DelayedTask(long delayMillis, TickListener listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
        handler = new Handler();
        pending = false;
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        pendingCount = 0;
    }

    public Object[] getPendingArgs() {
        if (pending) {
            return task.getArgs();
        }
        return null;
    }

    public void schedule() {
        scheduleWithArgs(null);
    }

    public void scheduleWithArgs(Object[] args) {
        handler.removeCallbacksAndMessages(null);
        // Only cancel resets pendingCount; a tick does not. Three schedules within the delay give
        // one onTick with 3, and a schedule after that tick gives 4.
        pendingCount++;
        task.setArgs(args);
        handler.postDelayed(task, delayMillis);
        pending = true;
    }
}
