package app.cards;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;

import app.epg.cache.EpgService;

import app.epg2.Playlist;

import app.util.ChipHelper;

/**
 * Channel card that also names the playlist the channel comes from, for lists that mix channels
 * of several playlists (history, search).
 */
public class PlaylistChannelExtendedCard extends PlaylistChannelCard
{
	public PlaylistChannelExtendedCard (Context context)
	{
		super (context);
	}

	public void bind (Playlist channel, EpgService epgService, HashSet selected, boolean highlighted, boolean compact)
	{
		super.bind (channel, epgService, selected, highlighted, compact);
		ChipHelper.setTextOrHide (playlistView, channel.playlistName);
	}

	@Override
	public void initViews ()
	{
		// This override runs from the parent constructor, before this class's field initializers.
		// playlistView has no initializer, so the value set here survives.
		super.initViews ();
		playlistView = (TextView) findViewById (com.calrinor.lazyiptvdeluxe.beta.R.id.info);
	}

	private TextView playlistView;
}
