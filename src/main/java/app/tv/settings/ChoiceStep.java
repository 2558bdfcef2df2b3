/*
 * Single-choice guided step: the factories pack the header texts, optional header icon, item
 * titles, subtitles, per-item icons and the default index into the fragment arguments.
 * onCreateActions reads them back and builds one row per title, using the title's index as the row
 * id. Whether an "icon" argument exists picks one of two layouts: with it, the title sits in the
 * guidance panel; without it, the title becomes an uppercase header row and the options theme is
 * used. Clicking a row reports its title and index to the listener and pops the step off the back
 * stack.
 */
package app.tv.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.res.DrawableLoader;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

public class ChoiceStep extends BaseSettingsStep
{
    /**
     * The key is the chosen row's id, which is its index in the titles list.
     */
    public interface ChoiceListener
    {
        void onChoiceSelected(String title, int key);
    }

    /**
     * These fields are filled from the arguments in onCreateActions, not by the factories.
     */
    ArrayList<String> titles;
    ArrayList<String> subtitles;
    ArrayList<Integer> icons;
    Integer defaultValue;
    ChoiceListener listener;


    public static ChoiceStep newInstance(String title, String subtitle, String instructions, Integer icon,
                                         String[] items, Integer defValue)
    {
        return newInstanceWithArrays(title, subtitle, instructions, icon,
                items, null, null, defValue);
    }

    /**
     * The presence of this key switches between the header-row layout and the guidance-icon layout
     * in several methods.
     */
    private boolean isIconAbsent()
    {
        return !getArguments().containsKey("icon");
    }

    public static ChoiceStep newInstance(String title, String subtitle, String instructions, Integer icon,
                                         ArrayList<String> titles,
                                         ArrayList<String> subtitles,
                                         ArrayList<Integer> icons,
                                         Integer defValue)
    {
        ChoiceStep frag = new ChoiceStep();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", subtitle);
        args.putString("breadcrumb", instructions);
        // The key is left out when icon is null, and isIconAbsent relies on that absence.
        if (icon != null) args.putInt("icon", icon);
        args.putStringArrayList("arr_titles", titles);
        if (subtitles != null) args.putStringArrayList("arr_descs", subtitles);
        if (icons != null) args.putIntegerArrayList("arr_icons", icons);
        // defValue is unboxed here, so it must be non-null.
        args.putInt("def_value", defValue);
        frag.setArguments(args);
        return frag;
    }

    public static ChoiceStep newInstance(String title, ArrayList<String> titles,Integer defValue)
    {
        return newInstance(title, null, null, null, titles, null, null, defValue );
    }

    public static ChoiceStep newInstanceWithArrays(String title, String subtitle, String instructions, Integer icon,
                                                   String[] titles,
                                                   String[] subtitles,
                                                   Integer[] icons,
                                                   Integer defValue)
    {
        ChoiceStep frag = new ChoiceStep();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", subtitle);
        args.putString("breadcrumb", instructions);
        if (icon != null) args.putInt("icon", icon);
        // The arrays are copied into ArrayLists because the Bundle array-list puts need that type.
        args.putStringArrayList("arr_titles", new ArrayList<>(Arrays.asList(titles)));
        if (subtitles != null) args.putStringArrayList("arr_descs", new ArrayList<String>(Arrays.asList(subtitles)));
        if (icons != null) args.putIntegerArrayList("arr_icons", new ArrayList<>(Arrays.asList(icons)));
        args.putInt("def_value", defValue);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        final FragmentActivity activity = getActivity();
        Bundle args = getArguments();

        titles = args.getStringArrayList("arr_titles");
        if (args.containsKey("arr_descs")) subtitles = args.getStringArrayList("arr_descs");
        // If the key were missing, -1 matches no index, so no row would be checked.
        defaultValue = args.getInt("def_value", -1);
        if (args.containsKey("arr_icons")) icons = args.getIntegerArrayList("arr_icons");

        // The header row gets id -1, which CustomActionsStylist draws dimmed, unfocusable, larger
        // and with a divider.
        if (isIconAbsent())
        {
            actions.add(new GuidedAction.Builder(activity)
            .id(-1)
            .title(args.getString("title", "").toUpperCase())
            .build());
        }



        // Row ids equal the index, so the id passed to the listener is the position in titles and
        // not the adapter position.
        for (int index = 0; index < titles.size(); index ++)
        {
            Drawable icon = null;
            if (icons != null && index < icons.size())
            {
                icon = DrawableLoader.getDrawable(getActivity(), icons.get(index));
            }


            GuidedAction guidedAction = new GuidedAction.Builder(activity)
                    .id(index)
                    .title(titles.get(index))
                    .description(subtitles == null ? null : subtitles.get(index))
                    .icon(icon)
                    .build();
            // The check mark for the default index is set only when no per-item icons are
            // supplied.
            if (icons == null) guidedAction.setChecked(index == defaultValue);
            actions.add(guidedAction);

        }

    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        Bundle args = getArguments();

        Drawable icon = args.containsKey("icon") ? DrawableLoader.getDrawable(getActivity(),
                args.getInt("icon", 0)) : null;

        // An empty title here stops the title from showing twice when the header row already
        // carries it.
        return new GuidanceStylist.Guidance(
                isIconAbsent() ? "" : args.getString("title", ""),
                args.getString("desc", ""),
                args.getString("breadcrumb", ""), icon);

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        // The listener must be set before any click; the header row (id -1) would also be
        // reported, as key -1.
        listener.onChoiceSelected(action.getTitle().toString(), (int) action.getId());
        getParentFragmentManager().popBackStack();
    }

    public void setListener(ChoiceListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int onProvideTheme()
    {
        return isIconAbsent() ? R.style.Theme_TV_Options : R.style.Theme_TV_GuidedStep;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Bundle args = getArguments();
        // set the selected item
        if (args.containsKey("def_value"))
        {
            // The header row shifts every option down by one: with no icon and def_value 2,
            // position 3 is selected.
            int offset = isIconAbsent() ? 1 : 0;
            setSelectedActionPosition(args.getInt("def_value") + offset);
        }
    }

}
