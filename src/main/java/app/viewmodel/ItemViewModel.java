/*
 * Loads one Channel into a lazily created live value and later writes that same value back to the
 * playlist DAO. The Channel comes from the argument, from a DAO lookup by the id given at
 * construction, or is a new one when that id is 0. getItem must run first, because setItem and
 * saveItem do nothing while the live value is still null. fetchItem is separate: it reads provider
 * settings by a channel's internalEpgId and hands them to a callback.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.callback.DoneCallback;
import app.database.AppDatabase;
import app.epg.dao.ReminderDao;
import app.epg2.Channel;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ObservableLiveData;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import tasks.BackgroundTask;
import tasks.CallbackTask;

public class ItemViewModel extends ViewModel {
    private long itemId;
    private ObservableLiveData<Channel> liveItem;

    public ItemViewModel(long itemId) {
        this.itemId = itemId;
    }

    public interface ResultCallback{
        void onResult(ProviderSettings data);
    }

    public void setItem(Channel value) {
        if (this.liveItem != null) {
            this.liveItem.postValue(value);
        }
    }

    /**
     * Only the first call creates and fills the live value. Later calls return that same object
     * and ignore their argument.
     */
    public LiveData<Channel> getItem(Channel item) {
        if (liveItem == null) {
            liveItem = new ObservableLiveData<>();
            BackgroundTask.runAsync(new BackgroundTask.Job() {
                @Override
                public void run() {
                    Channel item_var = item;
                    // The passed item wins. Only without one does the constructor id decide
                    // between a DAO read and an empty Channel.
                    if (item_var == null) {
                        if (itemId != 0) {
                            item_var = AppDatabase.getDatabase().playlistDao().getAlertById(itemId);
                        } else {
                            item_var = new Channel();
                        }
                    }
                    liveItem.postValue(item_var);
                }
            });
        }

        return liveItem;
    }

    public void fetchItem(Channel item, ItemViewModel.ResultCallback callback) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            ProviderSettings data;
            @Override
            public void onRun() {
                // The callback receives null when the item is null or its internalEpgId is -1,
                // because data keeps its default then.
                if (item != null && item.internalEpgId != -1) {
                    data = AppDatabase.getDatabase().providerDao().getProgramById(item.internalEpgId);
                }
            }

            @Override
            public void onDone() {
                callback.onResult(data);
            }
        });
    }

    public void saveItem(boolean isNeedToInsert, DoneCallback callback) {
        if (this.liveItem != null) {
            CallbackTask.runAsync(new CallbackTask.Listener() {
                @Override
                public void onRun() {
                    // This takes whatever the live value holds when the task runs, including any
                    // edits posted through setItem.
                    Channel item = liveItem.getValue();
                    ReminderDao dao = AppDatabase.getDatabase().playlistDao();
                    if (isNeedToInsert) {
                        dao.insertAlert(item);
                    } else {
                        // Only the update path resets contentParams. An inserted item is stored
                        // with its params as they are.
                        item.contentParams.reset();
                        dao.updateAlertState(item);
                    }
                }

                @Override
                public void onDone() {
                    if (callback != null) {
                        callback.onDone();
                    }
                    // The dashboard refresh is posted after the optional callback, whether or not
                    // a callback was given.
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
            });
        }
    }
}
