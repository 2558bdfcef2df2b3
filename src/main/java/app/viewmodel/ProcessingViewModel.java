/*
 * Holds a Playlist in a live value that callers fill, a UrlChecker for URL checks on its
 * PlaylistChannel entries, and a plain count. processAll queues every channel with its
 * urlQueryConfig and marks it processed. resetProcessed also queues them but sets processed ones
 * back to idle. Both stop the checker first, and only processAll starts it again.
 */
package app.viewmodel;

import app.core.UrlChecker;
import app.epg2.PlaylistChannel;
import app.iptv.images.UrlCheckStatus;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.Playlist;

public class ProcessingViewModel extends PlaceholderViewModel {
    private ObservableLiveData<Playlist> items = new ObservableLiveData<>();
    private UrlChecker selection = new UrlChecker(false);
    private int count;

    public void processAll() {
        getSelection().stop();
        // The Playlist is iterated directly as PlaylistChannel entries, with no null check, unlike
        // resetProcessed.
        for (PlaylistChannel res : getItems().getValue()) {
            getSelection().addRequest(res, res.urlQueryConfig);
            res.syncState = UrlCheckStatus.processed;
        }
        getSelection().start();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ObservableLiveData<Playlist> getItems() {
        return items;
    }

    public UrlChecker getSelection() {
        return selection;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelectionActive() {
        return getSelection().hasPending();
    }

    // Re-queues every channel and puts processed ones back to idle
    public void resetProcessed() {
        getSelection().stop();
        if (getItems().getValue() != null) {
            for (PlaylistChannel res : getItems().getValue()) {
                getSelection().addRequest(res, res.urlQueryConfig);
                if (res.syncState == UrlCheckStatus.processed) {
                    res.syncState = UrlCheckStatus.idle;
                }
            }
            // This notifies rather than starting, so the requests queued above stay pending until
            // the checker is started elsewhere.
            getSelection().notifyIdle();
        }
    }
}
