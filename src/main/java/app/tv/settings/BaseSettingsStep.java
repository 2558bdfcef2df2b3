/*
 * Base fragment for the TV settings guided steps: it puts in the custom actions and guidance
 * stylists and gives subclasses shared helpers for on/off rows. The toggle helpers map a boolean
 * to the on or off drawable, or to the on or off string resource. refreshActions hands the current
 * action list back to setActions so that rows whose fields were changed in place are shown again.
 */
package app.tv.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedActionsStylist;

import com.calrinor.lazyiptvdeluxe.beta.R;

import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidanceStylist;

import app.res.DrawableLoader;

import app.util.StringUtils;

public class BaseSettingsStep extends GuidedStepSupportFragment
{
    @Override
    public GuidedActionsStylist onCreateActionsStylist()
    {
        return new CustomActionsStylist();
    }

    @Override
    public GuidanceStylist onCreateGuidanceStylist()
    {
        return new CustomGuidanceStylist();
    }

    public void updateToggleIcon(Context context, GuidedAction action, boolean on)
    {
        // Null actions are ignored; this picks the same drawable as getToggleIcon but applies it
        // straight to the row.
        if (action != null) action.setIcon(DrawableLoader.getDrawable(context, on ? R.drawable.tv_guidedaction_on : R.drawable.tv_guidedaction_off));
    }

    public void updateToggleAction(Context context, GuidedAction action, boolean on)
    {
        if (action != null)
        {
            // Both the text and the icon are updated, so a row keeps its label and its icon in
            // step.
            action.setDescription(getToggleText(context, on));
            action.setIcon(getToggleIcon(context, on));
        }
    }

    public void refreshActions()
    {
        // Hands the fragment's own current list back to setActions.
        setActions(getActions());
    }

    public Drawable getToggleIcon(Context context, boolean on)
    {
        return DrawableLoader.getDrawable(context, on ? R.drawable.tv_guidedaction_on : R.drawable.tv_guidedaction_off);
    }

    public String getLabelWithColon(int resId)
    {
        // Strips every ':' from the resource string; it uses getActivity(), so the fragment must
        // be attached.
        return StringUtils.removeSubstrings(getActivity().getString(resId), ":");
    }

    public String getToggleText(Context context, boolean on)
    {
        return (context.getResources().getString(on ? R.string.on : R.string.off));
    }
}
