/*
 * Defines what the host of the playback controls provides: access to the player and the view
 * model, plus commands for play/pause, seeking, moving to the next or previous item, opening the
 * playlist, showing info or controls, and setting or playing an item.
 */
package app.player;

import app.epg2.PlaylistChannel;
import app.epg2.Program;

import media.player.BasePlayer;

public interface PlayerControlsInterface {
	
	BasePlayer getPlayer();
	
	void showInfo();

    PlayerViewModel getListener();

	boolean isPlayingOrLoading();
	
	boolean playNext(boolean showInfo);
	boolean playPrevious(boolean showInfo);
	void seekTo(long position);
	
	void openPlaylist();

	void showControls();

	void togglePlayback();

	void setCurrentItem(PlaylistChannel channel, boolean interruption);

	void playItem(PlaylistChannel channel, boolean interruption, boolean play);

	void playItemWithState(PlaylistChannel channel, Program program, boolean play);

	void setItemWithState(PlaylistChannel channel, Program program, boolean play);

}
