package app.tv.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.Oooo000_2;

import com.calrinor.lazyiptvdeluxe.beta.R;

import guidedstep.GuidedAction;

import app.util.FontUtils;

public class CustomActionsStylist extends Oooo000_2
{
    public interface ExtraViewFactory
    {
        View createExtraView(LayoutInflater inflater, ViewGroup container);
    }

    ExtraViewFactory viewFactory = null;

    View extraView;

    public CustomActionsStylist() {}

    public CustomActionsStylist(ExtraViewFactory factory)
    {
       this.viewFactory = factory;
    }

    @Override
    public Oooo000_2.OooO_2 OooOo(ViewGroup parent)
    {
        Oooo000_2.OooO_2 vh = super.OooOo(parent);
        // add a hidden white divider line to the action row
        View dividerView = new View(parent.getContext());
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        dividerView.setBackgroundColor(Color.WHITE);
        dividerView.setVisibility(View.GONE);
        ViewGroup actionRootView = (ViewGroup) vh.OoooO0().getParent();
        actionRootView.addView(dividerView);
        return vh;
    }

    @Override
    public void OooOo0O(Oooo000_2.OooO_2 vh, GuidedAction action)
    {
        super.OooOo0O(vh, action);

        Context context = vh.OoooO0().getContext();
        vh.OoooO0().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.lb_guidedactions_item_title_font_size));
        vh.OoooO0().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        vh.Oooo0o().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ViewGroup actionRootView = (ViewGroup) vh.OoooO0().getParent();
        View dividerView = actionRootView.getChildAt(actionRootView.getChildCount() - 1);
        if (action.getId() == -2)
        {
            dividerView.setVisibility(View.VISIBLE);
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            vh.super__5.setAlpha(0.3f);
            vh.OoooO0().setVisibility(View.GONE);
            vh.Oooo0o().setVisibility(View.GONE);
            vh.super__5.setFocusable(false);
        }
        else
        {
            vh.OoooO0().setVisibility(View.VISIBLE);
            if (action.getId() == -1 || action.getId() == -2)
            {
                dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                vh.super__5.setAlpha(0.6f);
                vh.super__5.setFocusable(false);
                dividerView.setVisibility(View.VISIBLE);
                vh.OoooO0().setMaxLines(2);
                vh.OoooO0().setSingleLine(false);
                vh.OoooO0().setTextSize(TypedValue.COMPLEX_UNIT_PX, vh.OoooO0().getTextSize() * 1.7f);
                FontUtils.setFontStyle(vh.OoooO0(), R.font.robotocondensed_light);
            }
            else
            {
                vh.super__5.setAlpha(1.0f);
                vh.super__5.setFocusable(true);
                dividerView.setVisibility(View.GONE);
                vh.OoooO0().setMaxLines(1);
                vh.OoooO0().setSingleLine(true);
                FontUtils.setFontStyle(vh.OoooO0(), R.font.robotocondensed_regular);
            }

            vh.Oooo0o().setSingleLine(false);
            vh.Oooo0o().setMaxLines(5);

        }
    }

    @Override
    public View OooOo0o(LayoutInflater inflater, ViewGroup container)
    {
        ViewGroup view = (ViewGroup) super.OooOo0o(inflater, container);
        if (viewFactory != null)
        {
            extraView = viewFactory.createExtraView(inflater, container);
            extraView.setTranslationY(-400f);
            ((ViewGroup)view.findViewById(R.id.guidedactions_root)).addView(extraView);
            extraView.animate().translationY(0).setStartDelay(700).start();
        }
        return view;
    }
}
