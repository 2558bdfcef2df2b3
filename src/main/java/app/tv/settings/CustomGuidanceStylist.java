package app.tv.settings;

import resources.DrawableLoader;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrinor.lazyiptvdeluxe.beta.R;

import guidedstep.GuidanceData;

import app.util.FontUtils;

public class CustomGuidanceStylist extends GuidanceData
{


    @Override
    public int getLayoutId()
    {
        return R.layout.tv_custom_guidance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, GuidanceBuilder guidance)
    {
        View view = super.onCreateView(inflater, container, guidance);
        if (guidance.getDescription() == null)
        {
            getDescriptionView().setVisibility(View.GONE);
        }
        else getDescriptionView().setBackground(DrawableLoader.load(view.getContext(),  R.drawable.ic_settings_background_line));
        FontUtils.applyFontRecursively(view, Typeface.BOLD);
        return view;
    }

}
