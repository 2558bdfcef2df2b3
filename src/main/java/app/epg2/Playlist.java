/*
 * Extends the playlist channel with catchup items, a playlist name, an icon flag and a player mode
 * that overrides the inherited config. Its static helper numbers playlist entries and may hide
 * some under parental control.
 */
package app.epg2;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import app.catchup.Catchup;
import app.iptv.util.ParentControl;
import app.model.PlayerMode;

public class Playlist extends PlaylistChannel {

	public Catchup sortedItems;
	@SerializedName("playlist_name")
	public String playlistName;
	@SerializedName("playlist_is_normalizeicon")
	public boolean normalizeIcon;
	public PlayerMode playerMode;

	public Playlist() {
		super();
		sortedItems = new Catchup();
		playlistName = null;
		normalizeIcon = false;
	}

	@Override
	public String getPlayerMode() {
		// Resolves from this entry's playerMode together with the inherited playerModeConfig.
		return PlayerMode.resolveMode(playerMode, playerModeConfig);
	}

	public static List orderAndFilter(List input) {
		// Numbers run 1, 2, 3 over Playlist entries only, counting hidden ones too. With A, B
		// (hidden), C, the result holds A and C numbered 1 and 3.
		int index = 1;
		List filteredResults;
		// Entries are hidden only when parental control is active and the dashboard is not locked.
		boolean strip = !ParentControl.isDashboardLocked()
				&& ParentControl.isActive();
		if (strip) {
			filteredResults = new ArrayList();
			for (Object entry : input) {
				if (entry instanceof Playlist) {
					Playlist currentChannel = (Playlist) entry;
					// Merged on every call, for hidden and kept entries alike.
					currentChannel.catchupConfig.merge(currentChannel.sortedItems);
					currentChannel.channelNumber = index++;
					if (!ParentControl.hasKey(currentChannel.channelConfig.name))
						filteredResults.add(currentChannel);
				} else {
					filteredResults.add(entry);
				}
			}
		} else {
			// Returns the caller's own list, changed in place, whereas the filtering branch
			// returns a new list. Non-Playlist entries pass through untouched in both branches.
			filteredResults = input;
			for (Object entry : input) {
				if (entry instanceof Playlist) {
					Playlist currentChannel = (Playlist) entry;
					currentChannel.catchupConfig.merge(currentChannel.sortedItems);
					currentChannel.channelNumber = index++;
				}
			}
		}
		return filteredResults;
	}
}
