/*
 * Loads channels, filtered by a selected group id, plus the full group list on a background task,
 * and posts both into lazily created observable holders. A group id of 0 means no filter.
 * setGroupId stores the new id and reloads at once.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import app.database.AppDatabase;
import app.epg2.ProviderSettings;
import app.epg2.Slot;
import app.lifecycle.bridge.ObservableLiveData;
import tasks.BackgroundTask;

public class FilterViewModel extends ViewModel {
    private ObservableLiveData<List> channelsHolder;
    private ObservableLiveData<List> groupsHolder;
    private long groupId = 0;

    public String getGroupTitle(Context context) {
        if (groupId != 0) {
            // With a nonzero id the group list must already have been posted, since getValue is
            // iterated unchecked; an id with no matching group falls back to the full-list title.
            for (ProviderSettings group : (List<ProviderSettings>) getGroupsHolder().getValue()) {
                if (group.getLocalId() == groupId) {
                    return group.name;
                }
            }
        }
        return context.getString(R.string.full_list);
    }

    public ObservableLiveData<List> getChannelsHolder() {
        if (channelsHolder == null) {
            channelsHolder = new ObservableLiveData<>();
        }
        return channelsHolder;
    }

    public void loadChannels() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                // 0L loads every entry, while any other id loads only that account's entries.
                List<Slot> channels = (groupId == 0L)
                        ? AppDatabase.getDatabase().epgChannelDao().getAllEntries()
                        : AppDatabase.getDatabase().epgChannelDao().getAccountEntries(groupId);
                // postValue is used because this runs off the main thread; channels are posted
                // before the groups are queried.
                getChannelsHolder().postValue(channels);
                List<ProviderSettings> groups = AppDatabase.getDatabase().providerDao().getAllPrograms();
                getGroupsHolder().postValue(groups);
            }
        });
    }

    public ObservableLiveData<List> getGroupsHolder() {
        if (groupsHolder == null) {
            groupsHolder = new ObservableLiveData<>();
        }
        return groupsHolder;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
        loadChannels();
    }
}
