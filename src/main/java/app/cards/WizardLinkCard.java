/*
 * Shows a WizardLink's name, description, details and, when the setting allows, its URL. Each
 * optional line is hidden through setTextOrHide when given null. Unlike PlaylistCard, the URL
 * setting is read at every bind, so a rebound card follows a changed setting.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;

import app.epg2.WizardLink;

import app.util.ChipHelper;

/**
 * Card of a wizard's link: name, description and details, and the link's URL when source URLs are
 * shown.
 */
public class WizardLinkCard extends BaseCard
{
	public WizardLinkCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
	}

	public void bind (WizardLink link)
	{
		titleView.setText (link.name);
		ChipHelper.setTextOrHide (descriptionView, link.description);
		ChipHelper.setTextOrHide (infoView, link.details);
		// The URL is passed only while showing source URLs is on; null hides the URL line.
		ChipHelper.setTextOrHide (urlView, AppSettings.isShowSourceUrl () ? link.urlQuery.url : null);
	}

	@Override
	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_wizardlink, this);
		container = findViewById (R.id.container);
		titleView = (TextView) findViewById (R.id.title);
		descriptionView = (TextView) findViewById (R.id.description);
		infoView = (TextView) findViewById (R.id.info);
		urlView = (TextView) findViewById (R.id.url);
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
			// Only the title marquees; the description and info lines stay static.
			setFocusBackground (container, press);
		}
	};
	private View container;
	private TextView descriptionView;
	private TextView infoView;
	private TextView titleView;
	private TextView urlView;
}
