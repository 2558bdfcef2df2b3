/*
 * Playlist channel that holds its list of source entries and checks for expiry based on the last
 * client refresh.
 */
package app.model;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import java.util.List;

import app.epg2.PlaylistChannel;
import app.epg2.Channel;

public class CachedPlaylist extends Channel
{
	public boolean hasNoSources() {
		return !hasSources();
	}

	public boolean hasSources() {
		return sources != null && sources.size() > 0;
	}

	public List<PlaylistChannel> sources;

	// refreshTime is in seconds; a negative value means it never expires once refreshed
	public boolean isExpired()
	{
		// A last refresh of 0 means the playlist was never refreshed, so it counts as expired.
		boolean res = contentParams.clientLastRefresh == 0;
		if (!res && refreshTime > -1) {
			// For example, refreshTime 3600 gives 3,600,000 ms, and the playlist expires once more
			// than that has passed since the last refresh.
			long expirationMilis = refreshTime * 1000L;
			long passedMilis = BaseApplication.now() - contentParams.clientLastRefresh;
			res = expirationMilis < passedMilis;
		}
		return res;
	}

}
