/*
 * Custom actions stylist used by the settings steps. It adds a hidden white divider view to each
 * row and, on every bind, restyles the row from the action id: id -2 becomes a faint divider-only
 * separator, id -1 a dimmed, unfocusable, larger two-line header, and any other id a normal
 * focusable one-line row. An optional factory can put an extra view into the actions root, which
 * slides into place after a delay.
 */
package app.tv.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.GuidedActionsStylist;

import com.calrinor.lazyiptvdeluxe.beta.R;

import androidx.leanback.widget.GuidedAction;

import app.util.FontUtils;

public class CustomActionsStylist extends GuidedActionsStylist
{
    /**
     * Supplies a view that onCreateView adds to the actions root.
     */
    public interface ExtraViewFactory
    {
        View createExtraView(LayoutInflater inflater, ViewGroup container);
    }

    ExtraViewFactory viewFactory = null;

    /**
     * Holds the view made by the factory; it stays null when there is no factory.
     */
    View extraView;

    public CustomActionsStylist() {}

    public CustomActionsStylist(ExtraViewFactory factory)
    {
       this.viewFactory = factory;
    }

    @Override
    public GuidedActionsStylist.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        GuidedActionsStylist.ViewHolder vh = super.onCreateViewHolder(parent);
        // add a hidden white divider line to the action row
        View dividerView = new View(parent.getContext());
        dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        dividerView.setBackgroundColor(Color.WHITE);
        dividerView.setVisibility(View.GONE);
        ViewGroup actionRootView = (ViewGroup) vh.getTitleView().getParent();
        actionRootView.addView(dividerView);
        return vh;
    }

    @Override
    public void onBindViewHolder(GuidedActionsStylist.ViewHolder vh, GuidedAction action)
    {
        super.onBindViewHolder(vh, action);

        Context context = vh.getTitleView().getContext();
        // The size is reset on every bind because holders are reused and the header branch scales
        // it by 1.7; without the reset the scaling would compound.
        vh.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.lb_guidedactions_item_title_font_size));
        vh.getTitleView().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        vh.getDescriptionView().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ViewGroup actionRootView = (ViewGroup) vh.getTitleView().getParent();
        View dividerView = actionRootView.getChildAt(actionRootView.getChildCount() - 1);
        // A separator row keeps only its 1px divider, at 0.3 alpha, with the title and description
        // hidden and no focus.
        if (action.getId() == -2)
        {
            dividerView.setVisibility(View.VISIBLE);
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            vh.itemView.setAlpha(0.3f);
            vh.getTitleView().setVisibility(View.GONE);
            vh.getDescriptionView().setVisibility(View.GONE);
            vh.itemView.setFocusable(false);
        }
        else
        {
            vh.getTitleView().setVisibility(View.VISIBLE);
            // Header styling: a 2px divider, 0.6 alpha, no focus, up to two title lines and a 1.7x
            // text size (a 30px title becomes 51px).
            if (action.getId() == -1 || action.getId() == -2)
            {
                dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                vh.itemView.setAlpha(0.6f);
                vh.itemView.setFocusable(false);
                dividerView.setVisibility(View.VISIBLE);
                vh.getTitleView().setMaxLines(2);
                vh.getTitleView().setSingleLine(false);
                vh.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, vh.getTitleView().getTextSize() * 1.7f);
                FontUtils.setFontStyle(vh.getTitleView(), R.font.robotocondensed_light);
            }
            else
            {
                // Every header change is undone here, since this holder may earlier have been
                // bound to a header row.
                vh.itemView.setAlpha(1.0f);
                vh.itemView.setFocusable(true);
                dividerView.setVisibility(View.GONE);
                vh.getTitleView().setMaxLines(1);
                vh.getTitleView().setSingleLine(true);
                FontUtils.setFontStyle(vh.getTitleView(), R.font.robotocondensed_regular);
            }

            vh.getDescriptionView().setSingleLine(false);
            vh.getDescriptionView().setMaxLines(5);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container);
        if (viewFactory != null)
        {
            extraView = viewFactory.createExtraView(inflater, container);
            // The extra view starts 400px above its place and slides down to it after 700ms.
            extraView.setTranslationY(-400f);
            ((ViewGroup)view.findViewById(R.id.guidedactions_root)).addView(extraView);
            extraView.animate().translationY(0).setStartDelay(700).start();
        }
        return view;
    }
}
