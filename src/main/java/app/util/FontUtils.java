/*
 * Applies bundled fonts to TextViews, either by resource id (setFontStyle) or by an index into
 * FONT_IDS (getTypeface, applyTypeface, applyFontRecursively). Fonts load through ResourcesCompat,
 * and failures while setting a typeface are printed rather than thrown.
 */
package app.util;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class FontUtils
{
	/**
	 * Callers pass positions 0 to 6 into this table, so the order matters. Example: 2 selects
	 * robotocondensed_bold and 6 selects roboto_bold.
	 */
	private static int[] FONT_IDS = new int[]{
		R.font.robotocondensed_regular,
		R.font.robotocondensed_light,
		R.font.robotocondensed_bold,

		R.font.roboto_regular,
		R.font.roboto_light,
		R.font.roboto_thin,
		R.font.roboto_bold
	};

	public static void setFontStyle(TextView textView, int fontId)
	{
		try
		{
			textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), fontId));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks the view tree depth-first and applies the indexed font to every TextView leaf;
	 * ViewGroups themselves get no typeface.
	 */
	public static void applyFontRecursively(View view, int fontId)
	{
		if (view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
			{
				applyFontRecursively(viewGroup.getChildAt(i), fontId);
			}
		}
		else if (view instanceof TextView)
		{
			applyTypeface(view.getContext(), (TextView)view, fontId);
		}
	}

	/**
	 * An index outside 0 to 6 throws here; applyTypeface catches that exception.
	 */
	public static Typeface getTypeface(Context context, int fontId)
	{
		return ResourcesCompat.getFont(context, FONT_IDS[fontId]);
	}

	public static void applyTypeface(Context context, TextView textView, int fontId)
	{
		try
		{
			textView.setTypeface(getTypeface(context, fontId));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
