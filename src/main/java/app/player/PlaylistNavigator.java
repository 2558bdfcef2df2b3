/*
 * Finds the first, last, previous and next channel relative to a current item, with previous and
 * next wrapping around at the ends. Which list is walked depends on the playlist's own type:
 * favorites, played history, or the Playlist itself, which is used directly as the list. The list
 * is looked up again on every call, so a change made through setListType applies to the next
 * lookup.
 */
package app.player;

import com.calrinor.lazyiptvdeluxe.player.PlaylistSource;

import java.util.List;

import app.model.Playlist;

import app.epg2.PlaylistChannel;

public class PlaylistNavigator {
	
	public Playlist playlistSource;
	
	public PlaylistChannel currentItem;
	
	public PlaylistNavigator() {
		this(null, null, PlaylistSource.playlist, -1L);
	}
	
	public PlaylistNavigator(PlaylistChannel item, Playlist source) {
		this(item, source, PlaylistSource.playlist, -1L);
	}
	
	/**
	 * Only the item and the playlist are kept; the type is read from the playlist each time.
	 */
	public PlaylistNavigator(PlaylistChannel item, Playlist source, PlaylistSource listType, long revision) {
		this.currentItem = item;
		this.playlistSource = source;

	}
	
	public PlaylistChannel getLastItem() {
		
		List<PlaylistChannel> items = getItems();
		// A non-null but empty list yields null here, and the same holds for getFirstItem.
		return items != null && !items.isEmpty() ? items.get(items.size() - 1) : null;

	}
	
	public List<PlaylistChannel> getItems() {
		return getItemsFor(getListType());
	}
	
	public List<PlaylistChannel> getItemsFor(PlaylistSource listType) {
		
		switch(listType) {
			case local_bookmarks: return playlistSource.getFavorites();
			case history: return playlistSource.getPlayed();
			// Any other type returns the playlist object itself, since Playlist is used as a List
			// of channels.
			default: return playlistSource;
		}
	}
	
	public PlaylistSource getListType() {
		return playlistSource != null ? playlistSource.getType() : PlaylistSource.playlist;
	}

	public PlaylistChannel getPreviousItem() {
		
		List<PlaylistChannel> items = getItems();
		if(items == null || currentItem == null) {
			return null;
		}
		
		// A single-item list returns that item in both directions, even if it is not the current
		// item.
		if(items.size() == 1) {
			return items.get(0);
		}
		
		int index = items.indexOf(currentItem);
		// If the current item is not in the list, the result is null.
		if(index > -1) {
			index--;
			// Stepping back from index 0 wraps to the end; with 3 items, index 0 gives index 2.
			return items.get(index < 0 ? items.size() - 1 : index);

		}

        return null;
	}
	
	public PlaylistChannel getNextItem() {
		
		List<PlaylistChannel> items = getItems();
		if(items == null || currentItem == null) {
			return null;
		}

		if(items.size() == 1) {
			return items.get(0);
		}

		int index = items.indexOf(currentItem);
		if(index > -1) {
			index++;
			// Stepping past the end wraps to the start; with 3 items, index 2 becomes 3 and maps
			// to 0.
			return items.get(index < items.size() ? index : 0);
		}

        return null;
	}
	
	public void setListType(PlaylistSource type) {
		playlistSource.setType(type);
	}
	
	public PlaylistChannel getFirstItem() {
		
		List<PlaylistChannel> items = getItems();
		return items != null && !items.isEmpty() ? items.get(0) : null;

	}

	public long getRevision() {
		return playlistSource.getLastUpdate();
	}
	
}
