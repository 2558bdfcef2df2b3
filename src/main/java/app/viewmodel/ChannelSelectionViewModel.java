/*
 * Holds program guide state for one playlist id. The load and detail tasks built here share
 * updateListener, which posts the source settings, channel info and program days into three lazily
 * created live data holders. selectProgram then searches the posted program days and records the
 * selected key plus a per-key position the view can restore.
 */
package app.viewmodel;

import android.util.Pair;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import app.core.ArgsRunnable;
import app.epg.loader.EpgDetailTask;
import app.epg.loader.EpgLoadTask;
import app.epg2.ConnectionInfo;
import app.epg2.ProviderSettings;
import app.lifecycle.bridge.ObservableLiveData;
import app.model.ProgramDays;

public class ChannelSelectionViewModel extends ViewModel {
    private long playlistId;
    private ObservableLiveData<ConnectionInfo> channelData;
    private ObservableLiveData<ProviderSettings> itemLiveData;
    private ObservableLiveData<ProgramDays> selectionData;
    private int selectedId;
    /**
     * Position per key, filled by selectProgram and putPosition; keys never stored read back as 0
     * through getPositionFor.
     */
    private HashMap<Integer, Integer> positions;
    /**
     * Shared by both tasks, so load and detail results update the same three holders.
     */
    EpgLoadTask.ProgramsCallback updateListener = new EpgLoadTask.ProgramsCallback() {
        @Override
        public void onProgramsLoaded(ProviderSettings source, ConnectionInfo channelInfo, ProgramDays programs) {
            getItemLiveData().postValue(source);
            getChannelData().postValue(channelInfo);
            getSelectionData().postValue(programs);
        }
    };

    public ChannelSelectionViewModel(long id) {
        playlistId = id;
        selectedId = -1;
        positions = new HashMap<>();
    }

    /**
     * Returns a new task on each call, bound to this playlist id and the shared listener.
     */
    public ArgsRunnable getLoadTask() {
        return new EpgLoadTask(playlistId, 0L, updateListener);
    }

    public ObservableLiveData<ProviderSettings> getItemLiveData() {
        if (itemLiveData == null)
            itemLiveData = new ObservableLiveData<>();
        return itemLiveData;
    }

    public ObservableLiveData<ProgramDays> getSelectionData() {
        if (selectionData == null)
            selectionData = new ObservableLiveData<>();
        return selectionData;
    }

    public ObservableLiveData<ConnectionInfo> getChannelData() {
        if (channelData == null)
            channelData = new ObservableLiveData<>();
        return channelData;
    }

    public int getPositionFor(int position) {
        return positions.containsKey(position) ? positions.get(position) : 0;
    }

    public ArgsRunnable getDetailTask() {
        return new EpgDetailTask(playlistId, 0L, updateListener);
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Does nothing if no program days are posted yet or findPosition returns null. Otherwise, if
     * findPosition gives (2, 15), selectedId becomes 2 and getPositionFor(2) returns 15.
     */
    public void selectProgram(long snr) {
        ProgramDays programs = getSelectionData().getValue();
        if (programs != null) {
            Pair<Integer, Integer> pair = programs.findPosition(snr);
            if (pair != null) {
                selectedId = pair.first;
                putPosition(pair.first, pair.second);
            }
        }
    }

    public void putPosition(int selectedId, int position) {
        positions.put(selectedId, position);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
