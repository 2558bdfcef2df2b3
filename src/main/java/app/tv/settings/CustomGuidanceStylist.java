/*
 * Guidance panel using its own layout resource. After the base view is inflated, the description
 * view is hidden when the guidance has no description, or otherwise given a line background. The
 * whole panel's text is then made bold.
 */
package app.tv.settings;

import app.res.DrawableLoader;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrinor.lazyiptvdeluxe.beta.R;

import androidx.leanback.widget.GuidanceStylist;

import app.util.FontUtils;

public class CustomGuidanceStylist extends GuidanceStylist
{


    @Override
    public int onProvideLayoutId()
    {
        return R.layout.tv_custom_guidance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, GuidanceStylist.Guidance guidance)
    {
        View view = super.onCreateView(inflater, container, guidance);
        // Only a null description hides the view; an empty string keeps it, with its background.
        if (guidance.getDescription() == null)
        {
            getDescriptionView().setVisibility(View.GONE);
        }
        else getDescriptionView().setBackground(DrawableLoader.getDrawable(view.getContext(),  R.drawable.ic_settings_background_line));
        FontUtils.applyFontRecursively(view, Typeface.BOLD);
        return view;
    }

}
