/*
 * Shows an AddCardItem as an icon and a title, and sets the container's width to the width its
 * type reports, so every card of one type has the same width. Focus toggles the title marquee and
 * the focus background.
 */
package app.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.res.DrawableLoader;

import app.iptv.items.AddCardItem;

import app.util.ChipHelper;

/**
 * Card of an add action (new playlist, EPG or wizard): icon and title, as wide as the row it
 * stands in.
 */
public class ToolCard extends BaseCard
{
	public ToolCard (Context context)
	{
		super (context);
		initViews ();
		setOnFocusChangeListener (focusListener);
	}

	public void bind (AddCardItem item)
	{
		Context context = getContext ();
		iconView.setImageDrawable (DrawableLoader.getDrawable (context, item.getIconRes ()));
		// A label replaces the type's title when one is given.
		titleView.setText (TextUtils.isEmpty (item.getLabel ()) ? item.getText (context) : item.getLabel ());
		// The container's existing params are changed and set back; setLayoutParams makes the view
		// lay out again at the new width.
		ViewGroup.LayoutParams params = container.getLayoutParams ();
		params.width = item.getType ().getWidth (context);
		container.setLayoutParams (params);
	}

	@Override
	public void initViews ()
	{
		LayoutInflater.from (getContext ()).inflate (R.layout.tv_card_tool, this);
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
			setFocusBackground (container, press);
		}
	};
	private View container;
	private ImageView iconView;
	private TextView titleView;
}
