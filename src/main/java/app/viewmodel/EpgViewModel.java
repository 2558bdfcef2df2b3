/*
 * Loads one EPG provider row and its channel list for a fixed item id on background jobs. Each
 * getter creates its holder on first access and starts the matching load, so reading the getters
 * is what triggers the queries. getSubtitle combines both loaded values with the parse work status
 * into one line, while progress is only stored for the view to read.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.database.AppDatabase;
import app.epg2.ConnectionInfo;
import app.epg2.ProviderSettings;
import app.iptv.prefs.AppSettings;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.ValueList;
import app.util.StringUtils;
import app.util.WorkStatusUtils;
import tasks.BackgroundTask;

public class EpgViewModel extends PlaceholderViewModel {

    private ObservableLiveData<ProviderSettings> dashboardItem;
    private ObservableLiveData<ValueList> channels;

    private long itemId;
    /**
     * Starts at -1 and changes only through setProgress.
     */
    private int progress;

    public EpgViewModel(long itemId) {
        this.itemId = itemId;
        this.progress = -1;
    }

    public ObservableLiveData<ValueList> getChannels() {
        if (channels == null) {
            channels = new ObservableLiveData<>();
            // loadChannels calls getChannels again to post its result; the field is already set
            // here, so that call does not start a second load.
            loadChannels();
        }
        return channels;
    }

    public void loadDashboardItem() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                dashboardItem.postValue(AppDatabase.getDatabase().providerDao().getProgramById(itemId));
            }
        });
    }

    public void loadChannels() {
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                List<ConnectionInfo> items;
                // The used-channels setting for this id picks the query: entries by owner when it
                // is on, entries by profile otherwise.
                if (AppSettings.isEpgViewUsed(itemId))
                    items = AppDatabase.getDatabase().epgChannelDao().getEntriesByOwner(itemId);
                else
                    items = AppDatabase.getDatabase().epgChannelDao().getEntriesByProfile(itemId);
                getChannels().postValue(new ValueList(items));
            }
        });
    }

    public LiveData<ProviderSettings> getDashboardItem() {
        if (dashboardItem == null) {
            dashboardItem = new ObservableLiveData<>();
            loadDashboardItem();
        }
        return dashboardItem;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Returns an empty string until both the provider and a non-empty channel list are loaded.
     * With 12 channels and the used-only option off, the result is the quantity string for 12; if
     * work named "EpgParseWork" plus the provider's local id is enqueued or running, its status
     * label follows after a comma.
     */
    public String getSubtitle(Context context) {
        ProviderSettings source = getDashboardItem().getValue();
        ArrayList items = getChannels().getValue();

        String channels;
        if (source == null || items == null || items.size() == 0)
            channels = "";
        else {
            channels = StringUtils.joinTrimmed(", ", AppSettings.isEpgViewUsed(source.getLocalId()) ?
                            context.getString(R.string.menu_epg_onlyusedchannels) : null,
                    context.getResources().getQuantityString(R.plurals.items, items.size(), String.valueOf(items.size()))
            );
            WorkInfo.State state = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + source.getLocalId(),
                    WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING);
            if (state != null)
                channels = StringUtils.joinTrimmed(", ", channels, WorkStatusUtils.getStatusLabel(context, state));
        }
        return channels;
    }

    public boolean hasChannels() {
        List channels = this.channels.getValue();
        return channels != null && channels.size() > 0;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
