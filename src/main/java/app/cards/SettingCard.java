/*
 * Shows a SettingsSection as an icon and a title, both taken from the section using the card's
 * context. Focus changes switch the container's focus background; unlike the other cards, no title
 * marquee is started.
 */
package app.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.res.DrawableLoader;

import app.iptv.items.SettingsSection;

/**
 * Card of one settings section on the TV settings row: icon and title.
 */
public class SettingCard extends BaseCard
{
	public SettingCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
	}

	public void bind (SettingsSection section)
	{
		// The section gives a drawable resource id, which is loaded through AppCompat.
		iconView.setImageDrawable (DrawableLoader.getDrawable (getContext (), section.getIcon ()));
		titleView.setText (section.getTitle (getContext ()));
	}

	@Override
	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_setting, this);
		container = findViewById (R.id.container);
		iconView = (ImageView) findViewById (R.id.icon);
		titleView = (TextView) findViewById (R.id.title);
	}

	View.OnFocusChangeListener focusListener = new OnFocusChangeListener ()
	{
		@Override
		public void onFocusChange (View view, boolean press)
		{
			setFocusBackground (container, press);
		}
	};
	private View container;
	private ImageView iconView;
	private TextView titleView;
}
