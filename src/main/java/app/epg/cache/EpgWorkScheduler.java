package app.epg.cache;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.epg.EpgParserWork;

import java.util.List;

import app.database.AppDatabase;

import app.epg2.ProviderSettings;

import tasks.BackgroundTask;

import app.util.WorkStatusUtils;

/**
 * Schedules and manages EPG background work.
 */
public class EpgWorkScheduler {

    private static final int MODE_SEQUENTIAL_START = 1;
    private static final int MODE_RESTART_PLAYLIST = 2;
    private static final int MODE_RESTART_SINGLE = 3;
    private static final int MODE_INITIAL_SYNC = 4;

    /** Clears EPG data and queues parsing for enabled providers that need a refresh */
    public static void startFullSync() {
        runSync(MODE_SEQUENTIAL_START);
    }

    /** Start parsing for providers that don't have recent data */
    private static void parseAndStore(List<ProviderSettings> providers) {
        // Nothing is queued while the unique chain is active, so a second call during a running
        // sync only clears data and leaves the running chain in place.
        if (!isWorkQueued()) {
            cancelPendingWork();
            WorkManager repo = WorkManager.getInstance(BaseApplication.getAppContext());
            for (ProviderSettings provider : providers) {
                if (provider.enabled && provider.needsRefresh()) {
                    OneTimeWorkRequest request = EpgParserWork.buildParseRequest(provider.getLocalId(), true);
                    // APPEND_OR_REPLACE chains each provider after the previous one under one unique name, so
                    // providers parse one at a time, starting a new chain if the previous one was cancelled or failed.
                    repo.enqueueUniqueWork("EpgComplexWork", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
                }
            }
        }
    }

    /** Clears EPG data without queuing any parse work */
    public static void startPartialSync() {
        runSync(MODE_INITIAL_SYNC);
    }

    public static boolean isWorkQueued() {
        return WorkStatusUtils.isActive("EpgComplexWork");
    }

    /** Clears EPG data and requeues parsing for all enabled providers */
    public static void startPlaylistSync() {
        runSync(MODE_RESTART_PLAYLIST);
    }

    private static void parseAndStoreReplace(List<ProviderSettings> providers, boolean forceReplace) {
        if (!isWorkQueued()) {
            cancelPendingWork();
            WorkManager repo = WorkManager.getInstance(BaseApplication.getAppContext());
            for (ProviderSettings provider : providers) {
                if (provider.enabled) {
                    OneTimeWorkRequest request = EpgParserWork.buildParseRequest(provider.getLocalId(), forceReplace);
                    // APPEND_OR_REPLACE starts a new chain if the previous one was cancelled or
                    // failed instead of appending to a dead chain.
                    repo.enqueueUniqueWork("EpgComplexWork", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
                }
            }
        }
    }

    /**
     * Clears EPG data on a background task and requeues parse work based on mode.
     */
    public static void runSync(final int type) {
        // Every mode clears all EPG rows first; MODE_INITIAL_SYNC matches no case, so it only
        // clears and queues nothing.
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            private List<ProviderSettings> providers;

            @Override
            public void run() {
                AppDatabase.getDatabase().epgDao().purgeOld();
                providers = AppDatabase.getDatabase().providerDao().getAllPrograms();
                // MODE_RESTART_SINGLE keeps existing data per provider (forceReplace false), while
                // MODE_RESTART_PLAYLIST forces a full replace.
                switch (type) {
                    case MODE_SEQUENTIAL_START:
                        parseAndStore(providers);
                        break;
                    case MODE_RESTART_SINGLE:
                        parseAndStoreReplace(providers, false);
                        break;
                    case MODE_RESTART_PLAYLIST:
                        parseAndStoreReplace(providers, true);
                        break;
                }
            }
        });
    }

    /** Cancel all queued and running EPG parse work */
    public static void cancelPendingWork() {
        // Both the unique chain and any tagged parse requests are cancelled, so parse work
        // enqueued outside the chain also stops.
        WorkManager repo = WorkManager.getInstance(BaseApplication.getAppContext());
        repo.cancelUniqueWork("EpgComplexWork");
        repo.cancelAllWorkByTag("EpgParseWork");
    }
}
