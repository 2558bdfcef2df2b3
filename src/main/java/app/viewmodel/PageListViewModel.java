/*
 * Fills a lazily created live list of CounterRecord rows from the provider DAO on a background
 * job, either all channels or those matching a name filter. setFilter and a completed removal both
 * reload the list. A UrlChecker tracks URL check requests. markAllProcessed queues each
 * ProviderSettings in the list and marks it processed, while resetProcessed returns processed
 * entries to idle. getItems must be called first, since loadItems posts into items and hasItems
 * reads it.
 */
package app.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.callback.ActionCallback;
import app.core.UrlChecker;
import app.database.AppDatabase;
import app.epg.cache.EpgActions;
import app.epg.cache.EpgWorkScheduler;
import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;
import app.iptv.images.UrlCheckStatus;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.BackgroundTask;

public class PageListViewModel extends PlaceholderViewModel {
    private String filter;
    private UrlChecker selection = new UrlChecker(false);
    private ObservableLiveData<List<CounterRecord>> items;

    /**
     * The first call both creates the live list and starts its initial load. Later calls only
     * return it.
     */
    public LiveData<List<CounterRecord>> getItems() {
        if (items == null) {
            items = new ObservableLiveData<>();
            loadItems();
        }
        return items;
    }

    public void loadItems() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                // A null filter also counts as empty here, so with no filter set every channel is
                // loaded.
                if (TextUtils.isEmpty(filter)) {
                    items.postValue(AppDatabase.getDatabase().providerDao().getAllChannels());
                } else {
                    items.postValue(AppDatabase.getDatabase().providerDao().getChannelsByName(filter));
                }
            }
        });
    }

    public void removeItem(Context c, ProviderSettings item) {
        // Once the delete has run, a partial sync is started in the background and then the
        // list is reloaded.
        EpgActions.clearPlaylistEpg(c, item, new ActionCallback() {
            @Override
            public void onDone() {
                loadItems();
            }

            @Override
            public void onBackgroundDone() {
                EpgWorkScheduler.startPartialSync();
            }
        });
    }

    public String getFilter() {
        return filter;
    }

    public UrlChecker getSelection() {
        return selection;
    }

    /**
     * This is true only once a non-empty list has been posted, so it is false while the first load
     * is still running.
     */
    public boolean hasItems() {
        return items.getValue() != null && items.getValue().size() > 0;
    }

    public boolean isSelectionActive() {
        return getSelection().hasPending();
    }

    /**
     * Only the item's local id and the flag are passed on; the selection checker is not touched.
     */
    public void setItemChecked(ProviderSettings item, boolean isChecked) {
        EpgActions.reparseEpgOrReplace(item.getLocalId(), isChecked);
    }

    public void clearSelection() {
        getSelection().stop();
    }

    public void setFilter(String value) {
        filter = value;
        loadItems();
    }

    /**
     * The checker is stopped before queueing and restarted after the loop, so it starts with the
     * full set. Each ProviderSettings is queued with its urlQuery and marked processed, and other
     * entries are skipped.
     */
    public void markAllProcessed() {
        getSelection().stop();
        for (Object o : getItems().getValue()) {
            if (o instanceof ProviderSettings) {
                ProviderSettings res = (ProviderSettings) o;
                getSelection().addRequest(res, res.urlQuery);
                res.syncState = UrlCheckStatus.processed;
            }
        }
        getSelection().start();
    }

    // Stores each record's position in the given order, off the main thread
    public void setItemIndices(final List<Object> values) {
        if (values != null && values.size() > 0) {
            BackgroundTask.runAsync(new BackgroundTask.Job() {
                @Override
                public void run() {
                    // The index advances only for CounterRecord entries. For example, [record,
                    // other, record] stores 0 and then 1.
                    int index = 0;
                    for (Object o: values) {
                        if (o instanceof CounterRecord) {
                            ((CounterRecord) o).setOrderUse(index++);
                        }
                    }
                }
            });
        }
    }

    // Puts processed items back to idle without queueing new requests
    public void resetProcessed() {
        getSelection().stop();
        if (getItems().getValue() != null) {
            for (Object o : getItems().getValue()) {
                if (o instanceof ProviderSettings) {
                    ProviderSettings res = (ProviderSettings) o;
                    if (res.syncState == UrlCheckStatus.processed) {
                        res.syncState = UrlCheckStatus.idle;
                    }
                }
            }
            // The checker is only notified, not restarted, so the earlier stop still holds.
            getSelection().notifyIdle();
        }
    }
}
