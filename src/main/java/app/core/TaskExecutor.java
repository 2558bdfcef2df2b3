/*
 * Runs submitted Runnables on a cached thread pool that is created on the first submit, and keeps
 * the latest Future.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private Future lastFuture;
    private ExecutorService executor;

    private boolean needsStart() {
        return !isRunning();
    }

    private boolean isRunning() {
        return (executor != null);
    }

    public void shutdown() {
        if (isRunning()) {
            // shutdownNow interrupts running tasks and drops queued ones.
            executor.shutdownNow();
        }
    }

    public Future submit(Runnable task) {
        startIfNeeded();
        // Each submit replaces lastFuture, so only the newest task's Future is kept.
        return lastFuture = executor.submit(task);
    }

    private void startIfNeeded() {
        if (needsStart()) {
            executor = Executors.newCachedThreadPool();
        }
    }

}
