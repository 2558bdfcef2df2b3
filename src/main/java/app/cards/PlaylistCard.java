/*
 * Inflates a playlist card once in the constructor and fills it from a playlist Channel through
 * bind, or from a wizard Timeshift entry through bindSigned. Both binds touch every view, so a
 * reused card keeps nothing from its previous item. On focus, the title's marquee starts or stops
 * and the container's focus background switches. Whether URLs show is read only when the card is
 * built, so a changed setting reaches only cards built later.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

import app.iptv.prefs.AppSettings;

import app.epg2.Channel;
import app.epg2.Timeshift;

import app.util.ChipHelper;
import app.util.StringUtils;

/**
 * Card of a playlist (name, source URL, tags, badges), also used for a wizard's playlist entry.
 */
public class PlaylistCard extends BaseCard
{
	public PlaylistCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
		// Read once when the card is built, as the other source cards do.
		showUrls = AppSettings.isShowSourceUrl ();
	}

	public void bind (Channel playlist, HashSet selected)
	{
		Context context = titleView.getContext ();
		titleView.setText (playlist.name);
		// The description carries the source URL only while showUrls is on; otherwise null is
		// passed and setTextOrHide hides the line.
		ChipHelper.setTextOrHide (descriptionView, showUrls ? playlist.urlQuery.url : null);
		// The tag list is joined with ", " into the single info line.
		ChipHelper.setTextOrHide (infoView, StringUtils.joinNonEmpty (", ", playlist.tags.getTagList ()));
		ChipHelper.setVisibleOrGone (dashboardIcon, playlist.dashboard);
		ChipHelper.setVisibleOrGone (catchupIcon, playlist.hasCatchupOverride ());
		// A null set means nothing is selected, so the mark is hidden without calling contains.
		ChipHelper.setVisibleOrGone (selectedView, (selected != null) && selected.contains (playlist));
		// The sync state sets the URL check icon itself and needs a Context, taken from a view
		// that initViews has already found.
		playlist.syncState.setTvIcon (context, urlCheckerIcon);
	}

	/**
	 * Binds a wizard's playlist entry; the set holds the entries already added.
	 */
	public void bindSigned (Timeshift item, HashSet added)
	{
		// Wizard entries have no name of their own, so their URL is shown as the title.
		titleView.setText (item.url);
		ChipHelper.setTextOrHide (descriptionView, showUrls ? item.urlQuery.url : null);
		ChipHelper.setTextOrHide (infoView, StringUtils.joinNonEmpty (", ", item.tags.getTagList ()));
		// Wizard entries carry no dashboard, catch-up or check state. These badges are hidden
		// explicitly because a reused card may still show them from a playlist bind.
		ChipHelper.setVisibleOrGone (dashboardIcon, false);
		ChipHelper.setVisibleOrGone (catchupIcon, false);
		ChipHelper.setVisibleOrGone (selectedView, (added != null) && added.contains (item));
		ChipHelper.setVisibleOrGone (urlCheckerIcon, false);
	}

	@Override
	public void initViews ()
	{
		// Inflating with this as parent attaches the layout to the card, so the findViewById calls
		// below search it; this must run before any bind.
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_playlist, this);
		container = findViewById (R.id.container);
		selectedView = findViewById (R.id.selected);
		titleView = (TextView) findViewById (R.id.title);
		descriptionView = (TextView) findViewById (R.id.description);
		infoView = (TextView) findViewById (R.id.info);
		dashboardIcon = (ImageView) findViewById (R.id.dashboard);
		catchupIcon = (ImageView) findViewById (R.id.catchup);
		urlCheckerIcon = (ImageView) findViewById (R.id.urlchecker);
	}

	/**
	 * A field initializer, so it is assigned before the constructor body registers it.
	 */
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
	private ImageView catchupIcon;
	private View container;
	private ImageView dashboardIcon;
	private TextView descriptionView;
	private TextView infoView;
	private View selectedView;
	private boolean showUrls;
	private TextView titleView;
	private ImageView urlCheckerIcon;
}
