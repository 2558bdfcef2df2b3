/*
 * Wraps a Job in an AsyncTask whose doInBackground calls the job and returns nothing.
 */
package tasks;

import android.os.AsyncTask;

/* Runs a job off the main thread without a completion callback */
public class BackgroundTask extends AsyncTask<Void, Void, Void> {
    Job job;

    public static synchronized BackgroundTask runAsync(Job job){
        BackgroundTask task = create(job);
        // THREAD_POOL_EXECUTOR lets several tasks run at once instead of queuing on AsyncTask's
        // serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return task;
    }

    /**
     * Returns an unstarted task; the caller must execute it.
     */
    public static synchronized BackgroundTask create(Job job){
        BackgroundTask task = new BackgroundTask();
        task.job = job;
        return task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        job.run();
        return null;
    }

    public interface Job {
        void run();
    }
}
