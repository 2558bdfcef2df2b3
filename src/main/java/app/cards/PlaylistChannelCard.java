/*
 * Binds a PlaylistChannel to a card showing its number, icon, name and badges. Unless the card is
 * compact or no EPG service is given, it also shows the service's first programme for the channel,
 * with its time range, title and progress. The highlighted flag from the latest bind decides
 * whether focus uses the selected or the focus background, both at bind time and on later focus
 * changes. Subclasses can extend initViews to find further views in the same layout.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.HashSet;

import app.epg.cache.EpgService;

import app.epg2.PlaylistChannel;
import app.epg2.Program;

import app.util.ChipHelper;

/**
 * Card of one playlist channel: number, icon, name, the current programme from the live guide,
 * and the bookmark and catch-up badges.
 */
public class PlaylistChannelCard extends BaseCard
{
	public PlaylistChannelCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
	}

	/**
	 * Compact cards show no programme lines; highlighted cards show focus with the accent colours.
	 */
	public void bind (PlaylistChannel channel, EpgService epgService, HashSet selected, boolean highlighted, boolean compact)
	{
		// Kept for the focus listener, which runs after bind and must choose the same background
		// style.
		this.highlighted = highlighted;
		titleView.setText (channel.getDisplayName ());
		// Numbers start at 1; an unnumbered channel shows no number.
		ChipHelper.setTextOrHide (numberView, channel.channelNumber > 0 ? String.valueOf (channel.channelNumber) : null);
		icon.setChannel (channel.getDisplayName (), channel.getIconUrl ());
		ChipHelper.setVisibleOrGone (bookmarkIcon, channel.bookmarkedLocal);
		ChipHelper.setVisibleOrGone (catchupIcon, channel.hasCatchup ());
		ChipHelper.setVisibleOrGone (selectedView, (selected != null) && selected.contains (channel));
		bindProgram (channel, epgService, compact);
		// Applies the background for the current focus at once; a card rebound while focused would
		// otherwise keep the previous channel's style until focus moves.
		refreshBackground (hasFocus ());
	}

	private void bindProgram (PlaylistChannel channel, EpgService epgService, boolean compact)
	{
		// Compact mode or a null service goes straight to the no-programme branch without asking
		// the service.
		Program program = (compact || epgService == null) ? null : epgService.getFirstProgram (channel.channelId);
		if (program == null)
		{
			// All three programme views are hidden together, so a reused card shows no stale
			// programme from an earlier channel.
			programTime.setVisibility (View.GONE);
			programTitle.setVisibility (View.GONE);
			progressBar.setVisibility (View.GONE);
			return;
		}
		programTime.setVisibility (View.VISIBLE);
		programTitle.setVisibility (View.VISIBLE);
		progressBar.setVisibility (View.VISIBLE);
		programTime.setText (program.getTimeRangeText ());
		programTitle.setText (program.title);
		progressBar.setProgress (program.getProgressPercent ());
	}

	@Override
	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_playlistchannel, this);
		container = findViewById (R.id.container);
		icon = (IconChannelView) findViewById (R.id.icon_channel);
		numberView = (TextView) findViewById (R.id.numberchannel);
		titleView = (TextView) findViewById (R.id.title);
		programTime = (TextView) findViewById (R.id.programtime);
		programTitle = (TextView) findViewById (R.id.programtitle);
		progressBar = (ProgressBar) findViewById (R.id.progress);
		bookmarkIcon = findViewById (R.id.bookmark_local);
		catchupIcon = findViewById (R.id.catchup);
		selectedView = findViewById (R.id.selected);
	}

	private void refreshBackground (boolean focused)
	{
		// Highlighted cards use the selected (accent) background for both states; the others use
		// the plain focus background.
		if (highlighted)
			setSelectedBackground (container, focused);
		else
			setFocusBackground (container, focused);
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
			refreshBackground (press);
		}
	};
	private View bookmarkIcon;
	private View catchupIcon;
	private View container;
	/**
	 * False until the first bind, so focus before any bind uses the focus background.
	 */
	private boolean highlighted;
	private IconChannelView icon;
	private TextView numberView;
	private TextView programTime;
	private TextView programTitle;
	private ProgressBar progressBar;
	private View selectedView;
	private TextView titleView;
}
