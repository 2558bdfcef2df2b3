/*
 * Keeps a LiveData of programs per channel, refreshed in the background. A source is set either as
 * a playlist id through setPlaylistRange or as a Playlist through setChannelSource, which marks
 * playlistId as -1. Each setter builds an EpgCrossData snapshot on a new pooled thread, cancels
 * any pending refresh and schedules refreshRunnable on one scheduler thread. The runnable posts
 * each query result, which getFirstProgram and hasEpgFor read back.
 */
package app.epg.cache;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.calrinor.lazyiptvdeluxe.ui.tv.activities.ActivityTvGuidedStep;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import app.epg2.NotificationRecord;
import app.epg2.Program;
import app.epg2.PlaylistChannel;

import app.lifecycle.bridge.ObservableLiveData;

import app.model.Playlist;

import app.util.TimeTracker;

public class EpgService {

    private HashSet<Long> crossKeys;
    private EpgCrossData crossData;
    private ObservableLiveData<EpgByChannel> epgLiveData;
    private int refreshMinutes;
    /**
     * 0 means unset, and -1 selects the Playlist source in restartService.
     */
    private long playlistId;
    private Playlist playlist;
    /**
     * Stays -1 until a source is set; only snapshotForPlaylist receives it.
     */
    private long epgEnd;
    private ScheduledExecutorService scheduler = null;
    private ScheduledFuture refreshFuture;
    /**
     * Counts refresh runs that found a snapshot; isRunning is true only while the count is exactly
     * 1.
     */
    private int state;
    private TimeTracker logger;

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            logger.elapsedMillis("** Start runnable");
            if (crossData != null) {
                state++;
                EpgByChannel epgData = crossData.queryEpgPrograms(logger);
                // Uses postValue because this runs on the scheduler thread; a null query result is
                // posted as well.
                epgLiveData.postValue(epgData);
                logger.elapsedMillis("** End runnable, size: " + (epgData != null ? epgData.size() : "empty"));
            } else {
                logger.elapsedMillis("** End runnable, epg cross data not ready");
            }
        }
    };

    public EpgService(){
        this(AppSettings.getEpgRefreshTime());
    }

    /**
     * Reads the value already delivered to the LiveData, so a result that was just posted may not
     * be visible yet.
     */
    public Program getFirstProgram(long channelId) {
        EpgByChannel data = getEpgLiveData().getValue();
        if (data != null) {
            ArrayList<Program> programs = data.get(channelId);
            if (programs != null && programs.size() > 0) {
                return programs.get(0);
            }
        }
        return null;
    }

    public LiveData<EpgByChannel> getEpgLiveData() {
        return epgLiveData;
    }

    /**
     * Null before any snapshot exists or when the channel had no match.
     */
    public Long getCrossId(long channelId) {
        return crossData != null ? crossData.getEpgIndex().get(channelId) : null;
    }

    public boolean hasEpgFor(long channelId) {
        EpgByChannel map = getEpgLiveData().getValue();
        return map != null && map.get(channelId) != null;
    }

    /**
     * False while crossKeys is still loading; otherwise checks the hash of the channel config name
     * and the program start.
     */
    public boolean isCrossKeyMatched(PlaylistChannel channel, Program program) {
        return channel != null && program != null && crossKeys != null
               && crossKeys.contains(NotificationRecord.channelHash(channel.channelConfig.name, program.startTime));
    }

    public void refreshFromChannelSource() {
        if (playlist != null && !playlist.isEmpty()) {
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    logger.elapsedMillis("** Start prepare datalist");
                    crossData = AppDatabase.getDatabase().epgDao().buildCrossSnapshot(playlist);
                    logger.elapsedMillis("** End prepare datalist");

                    // The old periodic task is cancelled with interruption first, so only one
                    // periodic refresh remains scheduled.
                    if (refreshFuture != null && !refreshFuture.isDone()) {
                        refreshFuture.cancel(true);
                    }
                    scheduleRefresh();
                }
            });
        }
    }

    public boolean isRunning() {
        return state == 1;
    }

    public void refreshFromPlaylist() {
        if (playlistId != 0L) {
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    logger.elapsedMillis("** Start prepare playlist");
                    crossData = AppDatabase.getDatabase().epgDao().snapshotForPlaylist(playlistId, epgEnd);
                    logger.elapsedMillis("** End prepare playlist");

                    if (refreshFuture != null && !refreshFuture.isDone()) {
                        refreshFuture.cancel(true);
                    }
                    scheduleRefresh();
                }
            });
        }
    }

    public void loadCrossKeysAsync() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                loadCrossKeys();
            }
        });
    }

    public void restartService() {
        logger.elapsedMillis("* Restart SERVICE");
        // Any id other than -1, including 0, goes to the playlist path, which ignores 0.
        if (playlistId != -1L) {
            refreshFromPlaylist();
        } else {
            refreshFromChannelSource();
        }
    }

    public void loadCrossKeys() {
        crossKeys = AppDatabase.getDatabase().notificationDao().getSidSet();
    }

    /**
     * crossData stays null until a source setter builds a snapshot, while crossKeys start loading
     * at once on another thread.
     */
    public EpgService(int refreshMinutes) {
        this.refreshMinutes = refreshMinutes;
        crossData = null;
        epgLiveData = new ObservableLiveData<>();
        epgEnd = -1L;
        state = 0;
        logger = new TimeTracker("~~SNAPSHOT");
        loadCrossKeysAsync();
    }

    public void scheduleRefresh() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // An initial delay of 0 runs a refresh immediately, then each run waits refreshMinutes
        // after the previous one ends. A delay of zero or less is rejected with
        // IllegalArgumentException.
        refreshFuture = scheduler.scheduleWithFixedDelay(refreshRunnable, 0, refreshMinutes, TimeUnit.MINUTES);
    }

    public LiveData<EpgByChannel> startService(boolean restartFromJob) {
        logger.elapsedMillis("* Start SERVICE");
        // Reschedules only when asked and a snapshot exists; otherwise it just returns the
        // LiveData, since the source setters schedule refreshes themselves.
        if (restartFromJob && crossData != null) {
            if (refreshFuture != null && !refreshFuture.isDone()) {
                refreshFuture.cancel(true);
            }
            scheduleRefresh();
        }
        return getEpgLiveData();
    }

    public void setPlaylistRange(long playlistId, long epgEnd) {
        this.epgEnd = epgEnd;
        this.playlistId = playlistId;
        refreshFromPlaylist();
    }

    public void setChannelSource(Playlist playlist, long epgEnd){
        this.epgEnd = epgEnd;
        this.playlistId = -1L;
        this.playlist = playlist;
        refreshFromChannelSource();
    }

    public void openEpgDetails(Fragment fragment, long selectedItem) {
        Long crossId = getCrossId(selectedItem);
        if (crossId != null) {
            ActivityTvGuidedStep.openConnection(fragment, crossId);
        } else {
            ToastExtended.showWarning(fragment.getActivity(), "*EPG not found");
        }
    }

    public LiveData<EpgByChannel> startServiceForced() {
        return startService(true);
    }

    public void stopService() {
        logger.elapsedMillis("* Stop SERVICE");
        if (scheduler != null) {
            // shutdownNow interrupts a running refresh, and the next scheduleRefresh creates a new
            // scheduler.
            scheduler.shutdownNow();
        }
        scheduler = null;
    }
}
