/*
 * Holds one playlist, looked up by id, together with UI state for it: position, sort mode, item
 * count and tag filter. refresh loads the playlist on a background task and reloads it from its
 * source first when it is flagged as needing an update. It then posts the playlist and rebuilds a
 * set of hash codes of all stored names. URL checks go through a UrlChecker over the playlist's
 * movies and timeshifts. applyOrder picks which group is queued first, and resetProcessed returns
 * processed items to idle.
 */
package app.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.callback.ClearCallback;
import app.core.UrlChecker;
import app.database.AppDatabase;
import dialogs.TagsSelectDialog;
import app.epg2.Wizard;
import app.epg2.StateHolder;
import app.epg2.Timeshift;
import app.iptv.images.UrlCheckStatus;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.CallbackTask;

public class ItemSelectionViewModel extends ViewModel {
    /**
     * Fixed at construction; used by refresh and showTagDialog to query this playlist.
     */
    private long playlistId;
    /**
     * Holds String hash codes, not the names, so two names with the same hash code take a single
     * entry.
     */
    private java.util.HashSet<Integer> processedIds;
    private int position;
    private int sortMode;
    private String tagFilter;
    private int itemCount;
    private UrlChecker updateBatch;
    private ObservableLiveData<Wizard> playlistHolder;

    public ItemSelectionViewModel(long playlistId) {
        this.playlistId = playlistId;
        this.updateBatch = new UrlChecker(false);
        this.position = 0;
        this.sortMode = 0;
        this.itemCount = 0;
        this.processedIds = new java.util.HashSet<>();
    }

    /**
     * Queues each movie's URL query and marks it processed without starting the batch; applyOrder
     * starts it. Does nothing if no playlist has been posted.
     */
    private void processLiveChannels() {
        Wizard playlist = getPlaylistHolder().getValue();
        if (playlist != null) {
            java.util.Iterator<app.epg2.Movie> it = playlist.getMovies().iterator();
            while (it.hasNext()) {
                app.epg2.Movie channel = it.next();
                updateBatch.addRequest(channel, channel.urlQuery);
                channel.state = UrlCheckStatus.processed;
            }
        }
    }

    /**
     * Same as processLiveChannels, but over the timeshifts.
     */
    private void processChannels() {
        Wizard playlist = getPlaylistHolder().getValue();
        if (playlist != null) {
            java.util.Iterator<Timeshift> it = playlist.getTimeshifts().iterator();
            while (it.hasNext()) {
                Timeshift channel = it.next();
                updateBatch.addRequest(channel, channel.urlQuery);
                channel.state = UrlCheckStatus.processed;
            }
        }
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Clears the set before refilling it, so each call replaces the set rather than adding to it.
     * Called from background tasks in refresh and reload.
     */
    public void loadProcessedIds() {
        java.util.List<String> browsed = app.database.AppDatabase.getDatabase().wizardDao().getAllNames();
        processedIds.clear();
        for (String keyword : browsed) {
            processedIds.add(keyword.hashCode());
        }
    }

    public void refresh(ClearCallback callback) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                Wizard playlist = AppDatabase.getDatabase().wizardDao().getBundle(playlistId);
                // The callback may be null here and is told before the reload starts. The bundle
                // is re-read afterwards so the posted value holds the reloaded data.
                if (playlist.needUpdate) {
                    if (callback != null) callback.onClear();
                    playlist.reloadFromWizard();
                    playlist = AppDatabase.getDatabase().wizardDao().getBundle(playlistId);
                }
                // The playlist is posted before processedIds is rebuilt, so observers can run
                // while the set still holds the previous names.
                getPlaylistHolder().postValue(playlist);
                loadProcessedIds();
            }
            @Override
            public void onDone() {}
        });
    }

    public String getTagFilter() {
        return tagFilter;
    }

    public java.util.HashSet<Integer> getProcessedIds() {
        return processedIds;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPosition() {
        return position;
    }

    /**
     * With tag "sports" the result is "#sports, " followed by the version. An empty or null tag
     * gives just the version, and no posted playlist gives "".
     */
    public String buildTitle() {
        Wizard playlist = getPlaylistHolder().getValue();
        if (playlist != null) {
            String tag = getTagFilter();
            String prefix = "";
            if (!TextUtils.isEmpty(tag)) {
                prefix = "#" + tag + ", ";
            }
            return prefix + playlist.version;
        }
        return "";
    }

    public ObservableLiveData<Wizard> getPlaylistHolder() {
        if (playlistHolder == null) {
            playlistHolder = new ObservableLiveData<>();
        }
        return playlistHolder;
    }

    public UrlChecker getUpdateBatch() {
        return updateBatch;
    }

    public boolean hasPendingUpdates() {
        return updateBatch.hasPending();
    }

    public void reload(ClearCallback callback) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                loadProcessedIds();
            }
            @Override
            public void onDone() {
                // Runs after the ids are loaded. Unlike refresh, the callback here must be
                // non-null.
                callback.onClear();
            }
        });
    }

    public void clearTag() {
        this.tagFilter = null;
    }

    public void commitPlaylist() {
        // Sets the current value again so observers re-run, for example after the tag filter
        // changes.
        getPlaylistHolder().setValue(getPlaylistHolder().getValue());
    }

    public void showTagDialog(final Activity activity) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            private java.util.List<String> tags;
            @Override
            public void onRun() {
                // Tags are fetched in the background and the dialog is built in onDone. They are
                // passed to collectTags with a comma separator.
                tags = AppDatabase.getDatabase().wizardDao().getNames(playlistId);
            }
            @Override
            public void onDone() {
                TagsSelectDialog.show(activity, activity.getString(R.string.option_view_tag),
                        TagsSelectDialog.collectTags(tags, ","), false, new TagsSelectDialog.TagsSelectListener() {
                    // Picking a tag sets the filter, which republishes the playlist; onTagCreated
                    // is ignored.
                    @Override public void onTagSelected(String tag) { setTagFilter(tag); }
                    @Override public void onTagCreated(String tag) {}
                });
            }
        });
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void setTagFilter(String tagFilter) {
        this.tagFilter = tagFilter;
        commitPlaylist();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void applyOrder(int order) {
        updateBatch.stop();
        // 0 queues timeshifts before movies; any other value queues movies first. In both cases
        // the batch is stopped before queuing and started after.
        if (order == 0) {
            processChannels();
            processLiveChannels();
        } else {
            processLiveChannels();
            processChannels();
        }
        updateBatch.start();
    }

    public void resetProcessed() {
        updateBatch.stop();
        Wizard playlist = getPlaylistHolder().getValue();
        if (playlist != null) {
            // Both lists are null-checked here, and only processed items become idle.
            if (playlist.getTimeshifts() != null) {
                for (StateHolder channel : playlist.getTimeshifts()) {
                    if (channel.state == UrlCheckStatus.processed) channel.state = UrlCheckStatus.idle;
                }
            }
            if (playlist.getMovies() != null) {
                for (StateHolder channel : playlist.getMovies()) {
                    if (channel.state == UrlCheckStatus.processed) channel.state = UrlCheckStatus.idle;
                }
            }
        }
        // Called even when no playlist has been posted.
        updateBatch.notifyIdle();
    }
}
