/*
 * Shows a GroupItem as a folder card. By the item's location, it picks a folder or root-folder
 * icon, plus either a fixed title or, for an ordinary group, the group's path. Focus toggles the
 * title marquee and the accent background.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.res.DrawableLoader;

import app.iptv.items.GroupItem;

import app.util.ChipHelper;

/**
 * Card of a channel group of a playlist, of the playlist's root (all channels) or of the local
 * bookmarks.
 */
public class PlaylistGroupCard extends BaseCard
{
	public PlaylistGroupCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
	}

	public void bind (GroupItem group)
	{
		Context context = getContext ();
		// A location outside these three cases sets neither icon nor title.
		switch (group.location)
		{
		// Local bookmarks share the plain folder icon with ordinary groups but get a fixed title.
		case local_bookmarks:
			iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_card_folder));
			titleView.setText (R.string.bookmarks_local);
			break;
		case root:
			iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_card_folder_root));
			titleView.setText (R.string.all_channels);
			break;
		// Ordinary groups are titled by their path, as stored in the item.
		case group:
			iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_card_folder));
			titleView.setText (group.path);
			break;
		}
	}

	@Override
	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_playlistgroup, this);
		container = findViewById (R.id.container);
		iconView = (ImageView) findViewById (R.id.icon);
		titleView = (TextView) findViewById (R.id.title);
	}

	View.OnFocusChangeListener focusListener = new OnFocusChangeListener ()
	{
		@Override
		public void onFocusChange (View view, boolean press)
		{
			if (press)
				ChipHelper.enableMarquee (titleView);
			else
				ChipHelper.disableMarquee (titleView);
			// Groups show focus with the accent background, as folder cards do.
			setSelectedBackground (container, press);
		}
	};
	private View container;
	private ImageView iconView;
	private TextView titleView;
}
