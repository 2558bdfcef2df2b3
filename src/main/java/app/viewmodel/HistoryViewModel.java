/*
 * Loads the watch history on a background task, sorts it by the saved history sort mode, and posts
 * a copy to an observable holder. The same list is also handed to an EpgService as a playlist. The
 * view and sort settings are read from and written to AppSettings. A UrlChecker batch checks the
 * entries' URLs. markHistoryProcessed queues every PlaylistChannel and marks it processed, while
 * resetHistoryStates stops the batch and returns processed entries to idle.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.UrlChecker;
import app.database.AppDatabase;
import app.epg.cache.EpgService;
import app.epg2.PlaylistChannel;
import app.iptv.images.BrowsingMode;
import app.iptv.images.ChannelView;
import app.iptv.images.SortMode;
import app.iptv.images.UrlCheckStatus;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.Playlist;
import tasks.BackgroundTask;

public class HistoryViewModel extends ViewModel {
    /**
     * Raw ArrayList holder, created on first access by getHistoryHolder and filled only by
     * loadHistory.
     */
    private ObservableLiveData<ArrayList> historyHolder;
    private ChannelView sortOrder;
    private EpgService playbackQueue;
    private UrlChecker updateBatch;

    public HistoryViewModel() {
        this.playbackQueue = new EpgService();
        // Starts from the saved view so a new instance shows the same view as before.
        this.sortOrder = AppSettings.getHistoryView();
        this.updateBatch = new UrlChecker(false);
    }

    /**
     * Read from AppSettings on every call, so a mode saved by applySettings affects the next
     * loadHistory.
     */
    public SortMode getDisplaySettings() {
        return AppSettings.getHistoryModeOrder();
    }

    public void showHistory(Context context) {
        // Does nothing until loadHistory has posted a list.
        java.util.List<?> history = getHistoryHolder().getValue();
        if (history != null) {
            Playlist.fromList(history).exportToM3u(context, context.getString(R.string.history), null);
        }
    }

    public void loadHistory() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List queue = AppDatabase.getDatabase().channelDao().getHistory();
                // A null comparator leaves the list in database order.
                Comparator comparator = getDisplaySettings().comparatorForTree(BrowsingMode.list);
                if (comparator != null) {
                    Collections.sort(queue, comparator);
                }
                // A new ArrayList is posted, so the holder's list is a separate object from queue.
                getHistoryHolder().postValue(new ArrayList<>(queue));
                Playlist merged = Playlist.fromList(queue);
                playbackQueue.setChannelSource(merged, -1L);
            }
        });
    }

    public EpgService getPlaybackQueue() {
        return playbackQueue;
    }

    public ObservableLiveData<ArrayList> getHistoryHolder() {
        if (historyHolder == null) {
            historyHolder = new ObservableLiveData<>();
        }
        return historyHolder;
    }

    public ChannelView getSortOrder() {
        return sortOrder;
    }

    public UrlChecker getUpdateBatch() {
        return updateBatch;
    }

    public void resetUpdates() {
        updateBatch.stop();
    }

    public void applySettings(SortMode sortMode) {
        // Only saves the mode; the list is re-sorted when loadHistory or refreshHistory next runs.
        AppSettings.setHistoryModeOrder(sortMode);
    }

    public void refreshHistory() {
        loadHistory();
    }

    public void setSortOrder(ChannelView sortOrder) {
        this.sortOrder = sortOrder;
        // Keeps the field and the saved setting in step so the next constructor reads the same
        // view.
        AppSettings.setHistoryView(sortOrder);
    }

    public void playNext() {
        playbackQueue.startServiceForced();
    }

    public void playPrevious() {
        playbackQueue.stopService();
    }

    /**
     * getValue is cast and iterated without a null check, so this requires loadHistory to have
     * posted first. Entries that are not PlaylistChannel are skipped.
     */
    public void markHistoryProcessed() {
        // The batch is stopped, every request is queued, and only then is it started again.
        updateBatch.stop();
        for (Object item : (ArrayList) getHistoryHolder().getValue()) {
            if (item instanceof PlaylistChannel) {
                PlaylistChannel playlist = (PlaylistChannel) item;
                updateBatch.addRequest(playlist, playlist.urlQueryConfig);
                playlist.syncState = UrlCheckStatus.processed;
            }
        }
        updateBatch.start();
    }

    public void resetHistoryStates() {
        updateBatch.stop();
        // With no posted list nothing is reset and notifyIdle is skipped, though the batch is
        // still stopped.
        if (getHistoryHolder().getValue() != null) {
            for (Object item : (ArrayList) getHistoryHolder().getValue()) {
                if (item instanceof PlaylistChannel) {
                    PlaylistChannel playlist = (PlaylistChannel) item;
                    // Only processed entries go back to idle; entries in any other state keep it.
                    if (playlist.syncState == UrlCheckStatus.processed) {
                        playlist.syncState = UrlCheckStatus.idle;
                    }
                }
            }
            updateBatch.notifyIdle();
        }
    }
}
