/*
 * Checks stream URLs on a pool of two threads and reports each outcome. addRequest queues a
 * request and counts it as pending, and start submits every queued request as a CheckTask. Each
 * task resolves a status code, posts a CheckResult to the listener through a Handler and
 * decrements the count; the task that brings the count to zero calls onFinished. stop shuts down
 * the pool, clears kept results and starts a new generation, so tasks already running stop
 * counting.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.epg2.SyncItem;
import app.epg2.SyncRecord;
import app.iptv.images.UrlCheckStatus;
import app.model.StreamSource;
import app.http.Downloader;
import app.util.StringUtils;
import app.util.TimeTracker;

import okhttp3.OkHttpClient;

public class UrlChecker {
    /**
     * Static, so every UrlChecker shares it. Any instance's start sets it, while construction,
     * stop or a finishing task clears it.
     */
    public static boolean running = false;
    private OkHttpClient httpClient = Downloader.defaultClient();
    /**
     * Tasks fill this with one result per request tag, but only when keepResults is set; stop
     * clears it.
     */
    private HashMap<Object, CheckResult> results;
    private ArrayList<CheckRequest> requests = new ArrayList<>();
    private ExecutorService executor;
    private int pendingCount;
    /**
     * stop bumps this value. Each task captures it when built and decrements pendingCount only
     * while the two still match.
     */
    private int generation;
    private boolean keepResults = false;
    private TimeTracker logger;
    private boolean started = false;

    public UrlChecker(boolean keepResults) {
        running = false;
        this.results = new HashMap<>();
        this.keepResults = keepResults;
        logger = new TimeTracker("~~URLCHECKER");
    }

    public static boolean isRunning() {
        return running;
    }

    public void notifyIdle() {
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void addRequest(Object tag, StreamSource target) {
        requests.add(new CheckRequest(tag, target));
        synchronized (this) {
            // Requests are counted when queued, so hasPending is true even before start.
            pendingCount++;
        }
    }

    public boolean hasPending() {
        return pendingCount > 0;
    }

    public interface CheckListener {
        void onResult(CheckResult result);

        void onFinished();

        void onIdle();
    }

    public class CheckRequest {
        public Object tag;
        public StreamSource target;

        public CheckRequest(Object tag, StreamSource target) {
            this.tag = tag;
            this.target = target;
        }

        public CheckResult toResult(int code) {
            return new CheckResult(tag, code);
        }
    }

    public class CheckResult {
        public Object tag;
        public int code;

        public CheckResult(Object tag, int code) {
            this.tag = tag;
            this.code = code;
        }

        public boolean isSuccess() {
            // Accepts only 200 through 299. For example, 204 passes, while 301 or the -3 that
            // CheckTask starts with fails.
            return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
        }
    }

    /**
     * Handler(Callback) binds to the creating thread's Looper, so onResult runs on that thread
     * rather than on the worker.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listener != null) {
                listener.onResult((CheckResult) msg.obj);
            }
            return true;
        }
    });

    private CheckListener listener;

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }


    private class CheckTask extends ArgsRunnable {
        private final int taskGeneration;

        public CheckTask(CheckRequest request) {
            // The varargs call wraps the request in a one-element array, which run reads back as
            // getArgs()[0].
            setArgs(request);
            taskGeneration = generation;
        }

        @Override
        public void run() {
            CheckRequest request = (CheckRequest) getArgs()[0];
            logger.elapsedMillis("Start runnable: " + request.target.url);
            // The status stays -3 when the URL is neither a network URL nor an existing local
            // file. An existing file counts as 200 without any request being made.
            int status = -3;
            if (StringUtils.isNetworkUrl(request.target.url)) {
                status = Downloader.checkStatus(request.target, httpClient);
            } else if (new File(request.target.url).exists()) {
                status = 200;
            }
            CheckResult result = request.toResult(status);
            if (keepResults) {
                results.put(request.tag, result);
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(0, 0, 0, result));
            }
            logger.elapsedMillis("End runnable: " + status);
            // Decremented from both worker threads under the checker's lock, while onFinished is
            // called directly on the worker.
            boolean finished;
            synchronized (UrlChecker.this) {
                if (taskGeneration != generation) {
                    return;
                }
                pendingCount--;
                finished = pendingCount == 0;
            }
            // onFinished runs here while onResult goes through the Handler, so onFinished can
            // arrive before the last result has been delivered.
            if (finished) {
                if (listener != null) {
                    listener.onFinished();
                }
                running = false;
            }
        }
    }


    public synchronized void start() {
        running = true;
        logger.elapsedMillis("Start SERVICE: " + requests.size() + " requests");
        if (executor == null) {
            // The pool is reused across starts until stop discards it, and it runs at most two
            // checks at once.
            executor = Executors.newFixedThreadPool(2);
        }
        while (requests.size() > 0) {
            executor.submit(new CheckTask(requests.get(0)));
            requests.remove(0);
        }
        // This runs right after the requests are submitted, not after the checks complete.
        notifyIdle();
        started = true;
    }

    public void stop() {
        running = false;
        logger.elapsedMillis("Stop SERVICE");
        if (executor != null) {
            // Interrupts running checks; their results may still arrive after stop, but they no
            // longer change pendingCount.
            executor.shutdownNow();
        }
        // Dropping the pool makes the next start build a fresh one.
        executor = null;
        results.clear();
        synchronized (this) {
            generation++;
            pendingCount = 0;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Stops all checks, then moves every SyncRecord or SyncItem in sources from processed back to
     * idle. Other objects are ignored, and notifyIdle is called only when the list is non-null.
     */
    public void resetStatuses(List sources) {
        stop();
        if (sources != null) {
            for (Object object : sources) {
                if (object instanceof SyncRecord) {
                    SyncRecord record = (SyncRecord) object;
                    if (record.syncState == UrlCheckStatus.processed) {
                        record.syncState = UrlCheckStatus.idle;
                    }
                } else if (object instanceof SyncItem) {
                    SyncItem sync = (SyncItem) object;
                    if (sync.syncState == UrlCheckStatus.processed) {
                        sync.syncState = UrlCheckStatus.idle;
                    }
                }
            }
            notifyIdle();
        }
    }

}
