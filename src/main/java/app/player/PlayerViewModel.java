/*
 * Holds the player screen's state: it forwards playlist and selection queries to the
 * PlayerStateHolder singleton, owns an EpgService and a PlaybackClock, and exposes lazily created
 * observables for the player state, the focused channel and the channel lists. refreshProgram
 * returns the clock to live mode with the channel's current program, while startAt, startProgram
 * and seekBy put it into catchup mode at a chosen time. Setters use setValue on the main thread
 * and postValue elsewhere.
 */
package app.player;

import androidx.lifecycle.ViewModel;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.epg.cache.EpgService;
import app.epg.cache.ProgramWindow;

import app.epg2.Program;
import app.epg2.Playlist;
import app.epg2.PlaylistChannel;

import app.iptv.prefs.AppSettings;

import app.lifecycle.bridge.ObservableLiveData;


import media.player.PlayerState;

import java.util.List;

public class PlayerViewModel extends ViewModel {

    private EpgService helper = new EpgService();
    /**
     * The clock starts live and running when the model is created.
     */
    private PlaybackClock playback = PlaybackClock.forNow();

    private ObservableLiveData<PlayerState> states;

    private ObservableLiveData<PlaylistChannel> channels;
    private ObservableLiveData<List> lists;

    private ProgramWindow programWindow;

    private ObservableLiveData<PlaylistChannel> channelsData() {
        if (channels == null) channels = new ObservableLiveData<>();
        return channels;
    }

    public PlaylistChannel getFirstChannel() {
        return PlayerStateHolder.getInstance().getValue().getFirstItem();
    }

    public void loadChannels(PlaylistSource type) {
        listsData().setValue(getChannelsFor(type));
    }

    public ObservableLiveData<List> listsData() {
        if (lists == null) lists = new ObservableLiveData<>();
        return lists;
    }

    public PlaylistChannel findChannelByNumber(int num) {

        List<PlaylistChannel> channels = getChannelList();
        if (channels != null) {

            // Linear scan: the first channel with that number wins, and the result is null if none
            // matches or no list is loaded.
            for (PlaylistChannel channel : channels) {
                if (channel.channelNumber == num)
                    return channel;
            }
        }
        return null;
    }

    public ProgramWindow getProgramWindow() {
        return programWindow;
    }

    public EpgService getHelper() {
        return helper;
    }

    /**
     * Reads the channels field directly, so this is null until setFocusedChannel or channelsData has
     * created it.
     */
    public PlaylistChannel getFocusedChannel() {
        return channels.getValue();
    }


    public PlaylistChannel getLastChannel() {
        return PlayerStateHolder.getInstance().getValue().getLastItem();
    }

    public ObservableLiveData<PlayerState> statesData() {
        if (states == null) {
            states = new ObservableLiveData<>();
            // setState calls statesData again, but states is already set by then, so this only
            // pushes the initial idle value.
            setState(PlayerState.idle);
        }
        return states;
    }

    public boolean isLocked() {

        PlaylistNavigator channelState = PlayerStateHolder.getInstance().getValue();

        // Locks when the playlist source is dirty or the current item is a Playlist with
        // normalizeIcon set; this requires a non-null playlistSource.
        boolean shouldLock = channelState.playlistSource.isDirty();

        if (channelState.currentItem != null && channelState.currentItem instanceof Playlist) {
            Playlist playlist = (Playlist) channelState.currentItem;
            shouldLock |= playlist.normalizeIcon;
        }

        return shouldLock;
    }

    public Program getProgramState() {
        return playback.getProgram();
    }

    public PlaybackClock getPlaybackClock() {
        return playback;
    }

    public List<PlaylistChannel> getChannelsFor(PlaylistSource type) {
        return PlayerStateHolder.getInstance().getValue().getItemsFor(type);
    }

    public List<PlaylistChannel> getChannelList() {
        return PlayerStateHolder.getInstance().getValue().getItems();
    }

    public PlaylistChannel getSelectedChannel() {
        PlaylistNavigator value = PlayerStateHolder.getInstance().getValue();
        // Returns null when the holder has no navigator value yet.
        return value != null ? value.currentItem : null;
    }

    public boolean canPlaySelected() {
        PlaylistChannel selected = getSelectedChannel();
        // Checks the catchup window at the clock's position, which is wall time while playback is
        // live.
        if (selected != null) return selected.isInCatchupWindow(getPosition());
        return false;
    }

    public boolean canNavigate() {
        // Navigation is allowed inside the selected channel's window, or whenever playback is
        // already in catchup mode.
        return canPlaySelected() || isPlaybackCatchup();
    }

    public long getPosition() {
        return playback.currentPosition();
    }

    public boolean hasBookmarks() {
        PlaylistNavigator channelState = PlayerStateHolder.getInstance().getValue();

        if (channelState != null) {
            app.model.Playlist controller = channelState.playlistSource;
            if (controller != null) {
                return controller.hasFavorites();
            }
        }
        return false;
    }

    public boolean canWatch(Program program) {
        if (getSelectedChannel() != null) {
            return getSelectedChannel().isProgramCatchupable(program);
        }
        return false;
    }

    public boolean hasHistory() {
        PlaylistNavigator channelState = PlayerStateHolder.getInstance().getValue();

        if (channelState != null) {
            app.model.Playlist controller = channelState.playlistSource;
            if (controller != null) {
                return controller.hasPlayed();
            }
        }
        return false;
    }

    public boolean isSeekable(long adjustedPosition) {
        // A position is seekable only where the EPG service holds data for that time.
        return helper.hasEpgFor(adjustedPosition);
    }

    public void startEpgService() {

        PlaylistNavigator channelState = PlayerStateHolder.getInstance().getValue();

        // The source's revision is passed along with the source to the EPG service.
        helper.setChannelSource(channelState.playlistSource, channelState.getRevision());
    }

    public boolean isPlaybackCatchup() {
        return playback.isCatchup();
    }

    public void focusSelectedChannel() {
        setFocusedChannel(getSelectedChannel());
    }

    public boolean isPlaybackLive() {
        return !isPlaybackCatchup();
    }

    public void setProgramWindow(ProgramWindow programWindow) {
        this.programWindow = programWindow;
    }

    /**
     * Resets the clock to now out of catchup mode; with no EPG entry on a catchup channel, a
     * synthetic program of the configured period starting now is used instead.
     */
    public void refreshProgram() {
        long now = BaseApplication.now();
        // The position is stored even when no channel is selected, but the clock is restarted only
        // when a channel is selected.
        playback.setPosition(now);

        PlaylistChannel channel = getSelectedChannel();
        if (channel != null) {

            Program program = helper.getFirstProgram(channel.channelId);

            if (program == null && channel.hasCatchup()) {
                // Used only when no EPG entry exists and the channel has catchup; otherwise a null
                // program clears the clock's program.
                program = Program.fromPair(now, AppSettings.getCatchupFakePeriodMs());
            }
            playback.setProgram(program);
            // Live mode reads wall time, so the stored position is ignored until catchup mode
            // resumes.
            playback.setCatchup(false);
            playback.start();
        }
    }


    public void startAt(long position, Program program) {

        // Stopping first clears startedAt; otherwise start() would fold the old run into the new
        // position, e.g. 5000 set 2000 ms after the last start would become 7000.
        playback.stop();
        playback.setPosition(position);
        // A null program keeps the clock's previous program.
        if (program != null) playback.setProgram(program);

        playback.setCatchup(true);
        playback.start();
    }

    public void startProgram(Program program) {
        // The program must be non-null; playback starts at its start time in catchup mode.
        startAt(program.startTime, program);
    }

    /**
     * The offset is relative to the current program's start, for example start 10000 and value
     * 3000 give 13000; with no program only catchup mode restarts.
     */
    public void seekBy(long value) {

        // Stopped before moving, for the same reason as in startAt.
        playback.stop();

        Program program = playback.getProgram();
        if (program != null)
            playback.setPosition(program.startTime + value);

        playback.setCatchup(true);
        playback.start();
    }

    public void setFocusedChannel(PlaylistChannel channel) {
        if (FileUtils.isMainThread()) channelsData().setValue(channel);
        else channelsData().postValue(channel);
    }

    public boolean playPrevious() {
        // Returns false when no window is set or the window has no previous program.
        if (getProgramWindow() != null && getProgramWindow().previous != null) {
            startProgram(getProgramWindow().previous);
            return true;
        }
        return false;
    }

    public void stopEpgService() {
        helper.stopService();
    }

    public void setState(PlayerState state) {
        if (FileUtils.isMainThread()) statesData().setValue(state);
        else statesData().postValue(state);
    }

    public void clockStop() {
        // In catchup mode this freezes the position; in live mode currentPosition keeps reading
        // wall time.
        playback.stop();
    }
}
