/*
 * Holds the player's PlaylistNavigator in one process-wide observable. The static helpers read the
 * navigator, change it in place and commit it again so observers see each change.
 */
package app.player;

import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.epg2.PlaylistChannel;

import app.lifecycle.bridge.ObservableLiveData;

import java.util.List;

public class PlayerStateHolder extends ObservableLiveData<PlaylistNavigator> {

    private static PlayerStateHolder instance;

    public static void warmUp() {
    }

    public static PlayerStateHolder getInstance() {

        // Created lazily on first access and seeded with a new navigator before it is returned.
        if (instance == null) {
            instance = new PlayerStateHolder();
            PlaylistNavigator navigator = new PlaylistNavigator();
            commit(navigator);
        }

        return instance;
    }

    public static boolean hasMultipleChannels() {
        PlaylistNavigator state = getInstance().getValue();
        List<PlaylistChannel> channels = state.getItems();
        // Two or more channels count as multiple; a null list or a single channel makes
        // hasSingleChannel true.
        return channels != null && channels.size() > 1;
    }

    public static boolean hasSingleChannel() {
        return !hasMultipleChannels();
    }


    public static boolean selectPrevious() {
        PlaylistChannel channel = getInstance().getValue().getPreviousItem();
        // A null neighbour means there is no previous item, so nothing is committed and false is
        // returned.
        if (channel != null) {
            selectChannel(channel);
            return true;
        }
        return false;
    }

    public static boolean selectNext() {
        PlaylistChannel channel = getInstance().getValue().getNextItem();
        if (channel != null) {
            selectChannel(channel);
            return true;
        }
        return false;
    }

    public static void setPlayerType(PlaylistSource type) {

        PlaylistNavigator state = getInstance().getValue();
        state.setListType(type);
        commit(state);
    }

    public static void commit(PlaylistNavigator state) {
        // Uses setValue on the main thread and postValue from any other thread.
        if (FileUtils.isMainThread())
            getInstance().setValue(state);
        else getInstance().postValue(state);
    }


    public static void selectChannel(PlaylistChannel channel) {

        PlaylistNavigator stateHolder = getInstance().getValue();
        // The same navigator object is changed and then committed again.
        stateHolder.currentItem = channel;
        commit(stateHolder);
    }
}
