/*
 * Guided step for reordering a list of parcelled items. Clicking an item toggles a move mode and
 * swaps its icon for a move marker. While that mode is on, each focus change swaps the held row
 * with the newly focused one, in both the actions and the items list, so the two stay
 * index-aligned. The Apply button passes the reordered items to the listener and closes the step;
 * Cancel only closes it.
 */
package app.tv.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.DrawableLoader;

import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import model.ParcelItem;

public class ReorderOptionsStep extends BaseSettingsStep
{
    /**
     * True while an item is held for moving; each click on an item row flips it.
     */
    private boolean reordering;
    /**
     * The last focused position, used as the source of the next swap; -1 means none yet.
     */
    private int lastPosition = -1;
    private OrderListener orderListener;
    private ArrayList<ParcelItem> items;

    /**
     * Items match by id, but their contents never count as equal, so matched rows are always
     * rebound.
     */
    DiffCallback<GuidedAction> diffCallback = new DiffCallback<GuidedAction>()
    {
        @Override
        public boolean areItemsTheSame(GuidedAction oldItem, GuidedAction newItem)
        {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(GuidedAction oldItem, GuidedAction newItem)
        {
            return false;
        }
    };

    public interface OrderListener
    {
        void onOrderChanged(ArrayList<ParcelItem> items);
    }

    public static ReorderOptionsStep newInstance(String title, String breadcrumb, String instructions, int icon, ArrayList<ParcelItem> items)
    {
        ReorderOptionsStep frag = new ReorderOptionsStep();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", breadcrumb);
        args.putString("breadcrumb", instructions);
        args.putInt("icon", icon);
        args.putParcelableArrayList("array", items);
        frag.setArguments(args);
        return frag;
    }

    private boolean isDescriptionAbsent()
    {
        return !getArguments().containsKey("desc");
    }

    @Override
    public void onGuidedActionFocused(GuidedAction action)
    {
        // Example: a held row at 2 with focus moving to 3 swaps rows 2 and 3 and sets lastPosition
        // to 3, so the held item follows the focus.
        int index = getSelectedActionPosition();
        if (reordering && lastPosition > -1 && lastPosition != index)
        {
            List<GuidedAction> actions = getActions();
            setActionsDiffCallback(diffCallback);
            Collections.swap(actions, lastPosition, index);
            // items is swapped in parallel so that getItemIcon(items.get(index)) and the Apply
            // result match the rows shown.
            Collections.swap(items, lastPosition, index);
            setActionsDiffCallback(null);
            setActions(actions);
        }

        // This is updated even when not reordering, so that a move begins from the row that was
        // focused last.
        lastPosition = index;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        final FragmentActivity activity = getActivity();
        Bundle args = getArguments();

        // This list is swapped in place and is the same list later handed to the listener on
        // Apply.
        items = args.getParcelableArrayList("array");

        for (ParcelItem item : items)
        {
            actions.add(new GuidedAction.Builder(activity)
                   .id(item.rowId)
                   .title(item.title)
                   .description(item.subtitle)
                   .icon(getItemIcon(item))
                   .build());
        }
    }

    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState)
    {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(-1)
                .title(getString(R.string.apply))
                .build());
        actions.add(new GuidedAction.Builder(getActivity())
                .id(-2)
                .title(getString(R.string.cancel))
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        Bundle args = getArguments();

        Integer icon = args.getInt("icon", 0);
        Drawable drawable = null;

        // An icon argument of 0 means no guidance icon.
        if (icon != 0) drawable = DrawableLoader.getDrawable(getActivity(), icon);

        return new GuidanceStylist.Guidance(
                isDescriptionAbsent() ? "" : args.getString("title", ""),
                args.getString("desc", ""),
                args.getString("breadcrumb", ""),
                drawable);

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action)
    {
        int rowId = (int) action.getId();
        switch (rowId)
        {
            // There is no break, so Apply reports the order and then falls through to the Cancel
            // close.
            case -1:
                // The order listener must be set before Apply is clicked.
                orderListener.onOrderChanged(items);
            case -2:
                getParentFragmentManager().popBackStack();
                break;
            default:
                // Leaving move mode restores the item's own icon; entering it shows the move
                // marker; the row is then redrawn.
                int index = getSelectedActionPosition();
                if (reordering)
                {
                    action.setIcon(getItemIcon(items.get(index)));
                }
                else
                {
                    action.setIcon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_order_move));
                }
                notifyActionChanged(index);
                reordering = !reordering;
                break;
        }
    }

    public Drawable getItemIcon(ParcelItem item)
    {
        // A non-null position is used as the item's drawable resource id; otherwise the generic
        // item icon is used.
        return item.position != null ?
                DrawableLoader.getDrawable(getActivity(), item.position.intValue()) :
                DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_order_item);
    }

    public void setOrderListener(OrderListener orderListener)
    {
        this.orderListener = orderListener;
    }

    @Override
    public int onProvideTheme()
    {
        return isDescriptionAbsent() ? R.style.Theme_TV_Options : R.style.Theme_TV_GuidedStep;
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // Each new fragment starts with move mode off.
        reordering = false;
    }
}
