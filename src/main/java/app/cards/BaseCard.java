/*
 * Shared base for the leanback card views. It makes each card focusable and gives subclasses
 * helpers that dim a view, or recolor a target from the TvColorPalette, according to focus or
 * selection. Subclasses put their own layout setup in initViews.
 */
package app.cards;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.BaseCardView;

import app.iptv.prefs.TvColorPalette;

public class BaseCard extends BaseCardView
{
	public BaseCard (Context context)
	{
		super (context);
		setFocusable (true);
	}

	/**
	 * Cards inflate their layout and look up their views here.
	 */
	public void initViews ()
	{
	}

	public void setFocusAlpha (View view, boolean txtSelected)
	{
		view.setAlpha (txtSelected ? 1f : 0.5f);
	}

	public void setFocusBackground (View target, boolean focused)
	{
		TvColorPalette colorPalette = TvColorPalette.getInstance (getContext ());
		target.setBackgroundColor (focused ? colorPalette.getCardFocusedBackground () : colorPalette.getCardBackground ());
	}

	@Override
	public void setSelected (boolean selected)
	{
		super.setSelected (selected);
	}

	public void setSelectedBackground (View target, boolean selected)
	{
		TvColorPalette colorPalette = TvColorPalette.getInstance (getContext ());
		// Uses the palette's accent pair, while setFocusBackground uses the plain card pair.
		target.setBackgroundColor (selected ? colorPalette.getCardAccentFocusedBackground () : colorPalette.getCardAccentBackground ());
	}
}
