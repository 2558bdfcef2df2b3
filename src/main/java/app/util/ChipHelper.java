/*
 * Builds Material chips for actions and previews, and sets TextView and View state for the screens
 * that use them. Every helper that takes a view does nothing when that view is null, except
 * fillTitleFromName, which reads both of its views directly. Chip icons are loaded through
 * DrawableLoader. Chip appearance comes from the theme attribute passed to the Chip constructor.
 */
package app.util;

import app.res.DrawableLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.calrinor.lazyiptvdeluxe.beta.R;

public class ChipHelper
{

	public static Chip createActionChip(Context context, String text)
	{
		// The third argument is a theme attribute, so the chip's look comes from whatever style
		// the current theme assigns to it.
		Chip chip = new Chip(context, null, R.attr.chipStyleActionIconText);


		chip.setText(text);
		// The tag holds the same string as the label, so callers can find or identify the chip by
		// its text later.
		chip.setTag(text);
		chip.setCloseIconVisible(true);
		chip.setEnabled(false);
		chip.setEnabled(false);

		return chip;
	}

	public static Chip createPreviewChip(Context context, int iconRes, String text)
	{
		Chip chip = new Chip(context, null, R.attr.chipStylePreviewIconText);


		chip.setEnabled(false);

		// iconRes is a drawable resource id, resolved against the given context.
		Drawable icon = DrawableLoader.getDrawable(context, iconRes);
		chip.setChipIcon(icon);

		chip.setText(text);

		return chip;
	}

	public static void enableMarquee(TextView textView)
	{
		if (textView != null)
		{
			// A marquee only scrolls while the view is selected, so the selected flag is set
			// together with the ellipsize mode. disableMarquee undoes both.
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setSelected(true);
		}
	}

	/**
	 * The text is set even when it is empty. A null or empty text then hides the view with GONE,
	 * so it takes no layout space.
	 */
	public static void setSpannedTextOrHide(TextView textView, SpannableString text)
	{
		if (textView != null)
		{
			textView.setText(text);
			textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, unlike setVisibleOrGone, which removes it.
	 */
	public static void setVisibleOrInvisible(View view, boolean visible)
	{
		if (view != null)
		{
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Same rule as setSpannedTextOrHide, for plain strings.
	 */
	public static void setTextOrHide(TextView textView, String text)
	{
		if (textView != null)
		{
			textView.setText(text);
			textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public static void setVisibleOrGone(View view, boolean visible)
	{
		if (view != null)
		{
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public static void disableMarquee(TextView textView)
	{
		if (textView != null)
		{
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSelected(false);
		}
	}

	/**
	 * Fills only an empty title from the name field's text. A URL gives its host and anything else
	 * gives its file name, which is then capitalized and cut at the first dot. A title that
	 * already has text is left untouched. Both views must be non-null.
	 */
	public static void fillTitleFromName(TextView title, TextView name)
	{
		if (TextUtils.isEmpty(title.getText().toString()))
		{
			//Extract title from link
			String link = name.getText().toString();

			String textToUse;

			if (StringUtils.isUrl(link))
			{
				textToUse = StringUtils.extractHost(link);
			}
			else
			{
				textToUse = StringUtils.getFileName(link);
			}

			// Nothing is written when no host or file name could be extracted, so the title stays
			// empty.
			if (!TextUtils.isEmpty(textToUse))
			{
				textToUse = StringUtils.capitalizeLowerCase(textToUse);

				//Remove extension
				int extensionIndex = textToUse.indexOf(".");
				// indexOf finds the first dot, so a host such as a.b.c keeps only its first label
				// a, as capitalized.
				if (extensionIndex > -1)
				{
					textToUse = textToUse.substring(0, extensionIndex);
				}

				title.setText(textToUse);
			}
		}
	}

	/**
	 * A null iconResId builds the chip without loading an icon. Unlike createActionChip, this chip
	 * is enabled, has no close icon and carries no tag.
	 */
	public static Chip createActionChipWithIcon(Context context, Integer iconResId, String text)
	{
		Chip chip = new Chip(context, null, R.attr.chipStyleActionIconText);

		//Load icon if exists
		if (iconResId != null)
		{
			chip.setChipIcon(DrawableLoader.getDrawable(context, iconResId));
		}

		chip.setText(text);


		// The start padding is twice the touch_chip_action_internal dimension, in pixels.
		chip.setChipStartPadding(context.getResources().getDimensionPixelSize(R.dimen.touch_chip_action_internal) * 2);
		chip.setCloseIconVisible(false);
		chip.setChipIconVisible(true);
		chip.setEnabled(true);

		return chip;
	}
}
