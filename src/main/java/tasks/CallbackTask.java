/*
 * Wraps a Listener in an AsyncTask: onRun runs on a worker thread, then onDone runs on the main
 * thread after it finishes.
 */
package tasks;

import android.os.AsyncTask;

/* Runs a listener's work off the main thread and reports back when done */
public class CallbackTask extends AsyncTask<Void, Void, Void> {
    Listener listener;

    public static CallbackTask runAsync(Listener listener){
        CallbackTask task = create(listener);
        // Runs on the shared thread pool, so separate tasks may run in parallel.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return task;
    }

    /**
     * Returns an unstarted task, which the caller must execute.
     */
    public static CallbackTask create(Listener listener){
        CallbackTask task = new CallbackTask();
        task.listener = listener;
        return task;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute is skipped when the task is cancelled, so onDone is not called in that
        // case.
        listener.onDone();
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.onRun();
        return null;
    }

    public interface Listener {
        void onRun();

        void onDone();
    }
}
