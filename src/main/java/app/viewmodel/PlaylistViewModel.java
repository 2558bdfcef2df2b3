/*
 * Edits one EPG provider settings object. getItem sets up the holder once, from the given object,
 * from the database live data when itemId is non-zero, or from a new empty ProviderSettings.
 * saveItem writes the current value in the background, inserting and reparsing with the insert's
 * result for a new item or updating otherwise, then calls back and posts a dashboard refresh.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import app.callback.DoneCallback;
import app.database.AppDatabase;
import app.epg.cache.EpgActions;
import app.epg.dao.EpgDaoBase;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ValueConsumer;
import app.refresh.RefreshBus;
import app.refresh.RefreshEvent;
import tasks.CallbackTask;

public class PlaylistViewModel extends ViewModel {

    private long itemId;
    private MediatorLiveData<ProviderSettings> itemData;

    public PlaylistViewModel(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Does nothing until getItem has created the holder; the callback runs in onDone, after onRun
     * has finished the database write.
     */
    public void saveItem(final boolean isNew, final DoneCallback callback) {
        if (itemData != null) {
            CallbackTask.runAsync(new CallbackTask.Listener() {
                @Override
                public void onRun() {
                    ProviderSettings item = itemData.getValue();
                    EpgDaoBase db = AppDatabase.getDatabase().providerDao();

                    if (isNew) EpgActions.reparseEpg(db.insertProgramAndSync(item));
                    else db.updateProgramAndSync(item);
                }

                @Override
                public void onDone() {
                    if (callback != null) callback.onDone();

                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
            });
        }
    }

    /**
     * Only the first call uses its argument; later calls return the same holder, which with a
     * database source keeps following changes to that row.
     */
    public LiveData<ProviderSettings> getItem(ProviderSettings item) {
        if (itemData == null) {
            itemData = new MediatorLiveData<ProviderSettings>();
            if (item != null) itemData.setValue(item);
            else if (itemId != 0)
                itemData.addSource(AppDatabase.getDatabase().
                        providerDao().getProgramLiveData(itemId), new ValueConsumer<ProviderSettings>() {
                    @Override
                    public void accept(ProviderSettings value) {
                        itemData.setValue(value);
                    }
                });
            else itemData.setValue(new ProviderSettings());
        }
        return itemData;
    }

    /**
     * Ignored before getItem has been called.
     */
    public void setItem(ProviderSettings item) {
        if (itemData != null) itemData.setValue(item);
    }
}
