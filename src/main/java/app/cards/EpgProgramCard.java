/*
 * Card for one program search result. bind fills the channel label and icon, time range, title,
 * description, category and a badge, and shows or hides the notification and live signs. The badge
 * is the name found for channelSid in the given map, or empty when no map is given. Focus starts
 * the title marquee and sets the focused background.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.HashMap;

import app.epg2.SearchProgram;

import app.util.ChipHelper;

public class EpgProgramCard extends BaseCard
{
	public EpgProgramCard (Context context)
	{
		super (context);
		setFocusable (true);
		initViews ();
	}

	public void bind (SearchProgram program, HashMap<Long, String> channels, boolean mw)
	{
		channelName.setText (program.searchQuery);
		icon.setChannel (program.searchQuery, program.searchTitle);
		timeView.setText (program.getTimeRangeText ());
		titleView.setText (program.title);
		descriptionView.setText (program.channelName);
		categoryView.setText (program.getCategoryText ());
		// The mw flag decides only whether the notification sign shows.
		ChipHelper.setVisibleOrGone (notificationSign, mw);
		ChipHelper.setVisibleOrGone (liveSign, program.isLive ());
		if (channels != null)
		{ // set channel
			// A channelSid missing from the map yields null, and TextView.setText shows null as
			// empty text.
			badgeView.setText (channels.get (program.channelSid));
		}
		else
			badgeView.setText ("");
	}

	public void initViews ()
	{
		// The extended program layout must contain every id looked up below, or the matching
		// fields stay null.
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_epgprogramextended, this);
		container = findViewById (R.id.container);
		icon = (IconChannelView) findViewById (R.id.icon);
		channelName = (TextView) findViewById (R.id.channel);
		timeView = (TextView) findViewById (R.id.time);
		titleView = (TextView) findViewById (R.id.title);
		descriptionView = (TextView) findViewById (R.id.description);
		categoryView = (TextView) findViewById (R.id.category);
		badgeView = (TextView) findViewById (R.id.badge);
		notificationSign = findViewById (R.id.sign_notification);
		liveSign = findViewById (R.id.sign_live);
		setOnFocusChangeListener (focusListener);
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
			setFocusBackground (container, press);
		}
	};
	private TextView badgeView;
	private TextView categoryView;
	private TextView channelName;
	private View container;
	private TextView descriptionView;
	private IconChannelView icon;
	private View liveSign;
	private View notificationSign;
	private TextView timeView;
	private TextView titleView;
}
