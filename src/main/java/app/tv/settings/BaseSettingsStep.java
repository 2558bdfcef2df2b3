package app.tv.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.leanback.app.OooO0OO_2;
import androidx.leanback.widget.Oooo000_2;

import com.calrinor.lazyiptvdeluxe.beta.R;

import guidedstep.GuidedActionEditor;
import guidedstep.GuidanceData;

import resources.DrawableLoader;

import app.util.StringUtils;

public class BaseSettingsStep extends OooO0OO_2
{
    @Override
    public Oooo000_2 OoooOoO()
    {
        return new CustomActionsStylist();
    }

    @Override
    public GuidanceData OooooOO()
    {
        return new CustomGuidanceStylist();
    }

    public void updateToggleIcon(Context context, GuidedActionEditor action, boolean on)
    {
        if (action != null) action.setIcon(DrawableLoader.load(context, on ? R.drawable.tv_guidedaction_on : R.drawable.tv_guidedaction_off));
    }

    public void updateToggleAction(Context context, GuidedActionEditor action, boolean on)
    {
        if (action != null)
        {
            action.setDescription(getToggleText(context, on));
            action.setIcon(getToggleIcon(context, on));
        }
    }

    public void refreshActions()
    {
        o00oO0o(Oooo00o());
    }

    public Drawable getToggleIcon(Context context, boolean on)
    {
        return DrawableLoader.load(context, on ? R.drawable.tv_guidedaction_on : R.drawable.tv_guidedaction_off);
    }

    public String getLabelWithColon(int resId)
    {
        return StringUtils.removeSubstrings(getActivity().getString(resId), ":");
    }

    public String getToggleText(Context context, boolean on)
    {
        return (context.getResources().getString(on ? R.string.on : R.string.off));
    }
}
