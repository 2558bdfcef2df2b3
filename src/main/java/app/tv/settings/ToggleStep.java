/*
 * Yes/no guided step: the factory stores the labels, default value, an optional icon and a
 * short-form flag in the arguments. onCreateActions builds an optional header row (id -1) followed
 * by On (id 1) and Off (id 2), and onStart focuses the row that matches the default. In the short
 * form the guidance is empty and the options theme is used. Any click tells the listener which
 * side was picked, if any, then calls onFinished and pops the step.
 */
package app.tv.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.List;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.res.DrawableLoader;

public class ToggleStep extends BaseSettingsStep
{
    public interface ToggleListener
    {
        void onToggled(boolean on);
        void onFinished();
    }

    /**
     * This must be set before a click, since onGuidedActionClicked calls it without a check.
     */
    ToggleListener listener;

    public static ToggleStep newInstance(boolean showLabel, String title, String subtitle, String instructions, Integer icon,
                                         String on, String off, boolean defValue)
    {
        ToggleStep frag = new ToggleStep();
        Bundle args = new Bundle();
        args.putBoolean("short", showLabel);
        args.putString("title", title);
        args.putString("desc", subtitle);
        args.putString("breadcrumb", instructions);
        args.putBoolean("def_value", defValue);
        if (icon != null) args.putInt("icon", icon);
        // Empty or null labels are not stored, so the rows fall back to the on and off strings.
        if (!TextUtils.isEmpty(on)) args.putString("title_ok", on);
        if (!TextUtils.isEmpty(off)) args.putString("title_cancel", off);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // On is always second-last and Off last: with a header row, true gives 1 and false gives
        // 2; without one, true gives 0 and false gives 1.
        int position = getActions().size();
        boolean value = getArguments().getBoolean("def_value");
        if (value) position -= 2;
        else position --;
        setSelectedActionPosition(position);
    }


    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        final FragmentActivity activity = getActivity();
        Bundle args = getArguments();

        boolean value = args.getBoolean("def_value");
        boolean shortForm = args.getBoolean("short");

        // The header row appears only in the short form and takes id -1, so the stylist draws it
        // as a header.
        if (shortForm && args.containsKey("title"))
        {
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(args.getString("title"))
                    .build());
        }


        actions.add(new GuidedAction.Builder(activity)
                .id(1)
                .title(args.containsKey("title_ok") ? args.getString("title_ok") : getActivity().getResources().getString(R.string.on))
                .checked(value)
                .checkSetId(shortForm ? 0 : 1)
                .build());

        actions.add(new GuidedAction.Builder(activity)
                .id(2)
                .checked(!value)
                .checkSetId(shortForm ? 0 : 1)
                .title(args.containsKey("title_cancel") ? args.getString("title_cancel") : getActivity().getResources().getString(R.string.off))
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        Bundle args = getArguments();

        // The short form keeps the guidance panel blank, since the header row shows the title.
        if (args.getBoolean("short"))
        {
            return new GuidanceStylist.Guidance(
                    "", "", "", null);
        }

        // The icon is shown only when there is a title; without an icon argument, the default
        // on/off icon is used.
        Drawable icon = TextUtils.isEmpty(args.getString("title", "")) ? null : DrawableLoader.getDrawable(getActivity(),
                args.containsKey("icon") ? args.getInt("icon") : R.drawable.ic_settings_onoff);

        return new GuidanceStylist.Guidance(
                args.getString("title", ""),
                args.getString("desc", ""),
                args.getString("breadcrumb", ""), icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        // A click on the header row (id -1) reports no value but still finishes and closes the
        // step.
        int rowId = (int) action.getId();
        switch (rowId)
        {
            case 1:
                listener.onToggled(true);
                break;
            case 2:
                listener.onToggled(false);
                break;
        }

        listener.onFinished();

        getParentFragmentManager().popBackStack();


    }


    public void setListener(ToggleListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int onProvideTheme()
    {
        // The short form uses the options theme, as ChoiceStep does when it shows a header row.
        return getArguments().getBoolean("short", false) ? R.style.Theme_TV_Options : R.style.Theme_TV_GuidedStep;
    }
}
