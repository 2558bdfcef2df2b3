/*
 * Card for one dashboard item. The constructor inflates tv_card_dashboard and caches its views.
 * bind then fills the icon, title and description according to the item's section, and paints the
 * container and the title text with the two colors passed in. Sync items show the current sync
 * status, parental-control items show one of three states, and other sections use the section's
 * own icon and subtitle.
 */
package app.cards;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;

import app.dashboard.DashboardItem;

import app.model.DashboardSection;

import app.iptv.util.ParentControl;

public class DashboardCard extends BaseCard
{
	public DashboardCard (Context context)
	{
		super (context);
		inflateLayout ();
	}

	public void bind (DashboardItem item, int bgColor1, int bgColor2)
	{
		Context context = getContext ();
		DashboardSection section = item.getSection ();
		// Every branch sets the icon, title and description, so a reused card keeps nothing from
		// its previous item.
		switch (section)
		{
		case sync:
			iconView.setImageDrawable (section.getIcon (context));
			titleView.setText (SyncStatus.getShortStatus (context));
			descriptionView.setText (SyncStatus.getSyncDetail (context));
			break;
		case parentcontrol:
			titleView.setText (section.getTitle (context));
			// Three outcomes: enabled and locked shows the on icon and R.string.on; enabled and
			// unlocked shows the off icon and R.string.off; disabled shows the ic_ off drawable
			// and R.string.not_use.
			if (ParentControl.isEnabled ())
			{
				if (ParentControl.isLocked ())
				{
					iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_dashboard_parentalcontrol_on));
					descriptionView.setText (R.string.on);
				}
				else
				{
					iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.tv_dashboard_parentalcontrol_off));
					descriptionView.setText (R.string.off);
				}
			}
			else
			{
				iconView.setImageDrawable (DrawableLoader.getDrawable (context, R.drawable.ic_dashboard_parentalcontrol_off));
				descriptionView.setText (R.string.not_use);
			}
			break;
		default:
			iconView.setImageDrawable (section.getIcon (context));
			// Here the title comes from the item, while the sync and parental-control branches
			// take it from the status or the section.
			titleView.setText (item.getTitle (getContext ()));
			descriptionView.setText (section.getSubtitle (context));
		}
		container.setBackgroundColor (bgColor1);
		titleView.setTextColor (bgColor2);
	}

	public void inflateLayout ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_dashboard, this);
		container = findViewById (R.id.container);
		titleView = (TextView) findViewById (R.id.title);
		descriptionView = (TextView) findViewById (R.id.description);
		iconView = (ImageView) findViewById (R.id.icon);
	}

	private ImageView iconView;
	private TextView titleView;
	private TextView descriptionView;
	private View container;
}
