/*
 * Card for an EPG source. bind shows a CounterRecord: its name, an optional source URL, either the
 * state of its pending parse work or its last refresh time and item count, and its dashboard,
 * selection, sync-state and enabled markers. bindSummary shows a Movie with its details, name and
 * tags, and its markers. Focus starts the title marquee and sets the focused background.
 */
package app.cards;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

import app.iptv.prefs.AppSettings;

import app.epg2.CounterRecord;
import app.epg2.Movie;

import app.util.TimeRangeFormatter;
import app.util.StringUtils;
import app.util.ChipHelper;
import app.util.WorkStatusUtils;

public class EpgCard extends BaseCard
{
	public EpgCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
		// The setting is read once per card, so a change shows only on cards created afterwards.
		enabledFlag = AppSettings.isShowSourceUrl ();
	}

	public void bind (CounterRecord record, HashSet selected)
	{
		Context context = titleView.getContext ();
		titleView.setText (record.name);
		descriptionView.setText (record.urlQuery.url);
		ChipHelper.setVisibleOrGone (descriptionView, enabledFlag);

		// Bind task label
		String workName = "EpgParseWork" + record.getLocalId ();
		// Looks for work named EpgParseWork plus the record's local id in the ENQUEUED or RUNNING
		// state. Null means no such work, and the stored refresh data is shown instead.
		WorkInfo.State work = WorkStatusUtils.findWorkStatusByName (workName, WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING);
		if (work != null)
		{
			ChipHelper.setTextOrHide (infoView, WorkStatusUtils.getStatusLabel (context, work));
		}
		else
		{
			long lastRun = record.contentParams.clientLastRefresh;
			// A zero or negative clientLastRefresh shows the never string.
			if (lastRun > 0)
				dateView.setText (TimeRangeFormatter.formatShortDateTime (lastRun));
			else
				dateView.setText (R.string.never);
			if (record.counter == 0)
				infoView.setVisibility (View.GONE);
			else
			{
				infoView.setVisibility (View.VISIBLE);
				// The counter both picks the plural form and fills in the number, so counters of 1
				// and 5 can use different wording.
				String items = context.getResources ().getQuantityString (R.plurals.items, record.counter, record.counter);
				infoView.setText (items);
			}
		}
		// Bind selected
		ChipHelper.setVisibleOrGone (dashboardIcon, record.dashboard);
		// Selection means the record itself is in the set; a null set means nothing is selected.
		ChipHelper.setVisibleOrGone (selectedView, (selected != null) && selected.contains (record));
		record.syncState.setTvIcon (context, urlCheckerIcon);
		// A disabled record shows its icon at half opacity.
		setFocusAlpha (icon, record.enabled);
	}

	public void bindSummary (Movie item, HashSet urlQueryList)
	{
		Context context = titleView.getContext ();
		// Dashboard membership is tested with the hash of the URL query, not with the movie.
		boolean dashboard = (urlQueryList != null) && urlQueryList.contains (item.urlQuery.urlHash ());
		titleView.setText (item.url);
		descriptionView.setText (item.urlQuery.url);
		dateView.setText (item.details);
		infoView.setText (StringUtils.joinTrimmed ("\n", item.name, item.tags.tags));
		ChipHelper.setVisibleOrGone (dashboardIcon, dashboard);
		dashboardIcon.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_sign_card));
		item.state.setTvIcon (context, urlCheckerIcon);
		// Info gets 2 lines when either corner icon is visible and 3 otherwise; with both icons
		// hidden it gets 3.
		infoView.setMaxLines ((dashboardIcon.getVisibility () == View.VISIBLE) || (urlCheckerIcon.getVisibility () == View.VISIBLE) ? 2 : 3);

	}

	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_epg, this);
		container = findViewById (R.id.container);
		selectedView = findViewById (R.id.selected);
		icon = (ImageView) findViewById (R.id.icon);
		titleView = (TextView) findViewById (R.id.title);
		descriptionView = (TextView) findViewById (R.id.description);
		dateView = (TextView) findViewById (R.id.date);
		infoView = (TextView) findViewById (R.id.info);
		dashboardIcon = (ImageView) findViewById (R.id.dashboard);
		urlCheckerIcon = (ImageView) findViewById (R.id.urlchecker);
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
	private TextView dateView;
	private ImageView dashboardIcon;
	private TextView descriptionView;
	private View container;
	private ImageView icon;
	private TextView infoView;
	private View selectedView;
	private TextView titleView;
	private ImageView urlCheckerIcon;
	private boolean enabledFlag;

}
