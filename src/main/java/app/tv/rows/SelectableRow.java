package app.tv.rows;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.ArrayObjectAdapter;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

/**
 * Row backed by an adapter whose selection comes from an attached HorizontalGridView; with no view
 * attached every selection-based call is a no-op.
 */
public class SelectableRow extends ListRow {

    private HorizontalGridView gridView;

    public SelectableRow(HeaderItem headerItem, ObjectAdapter adapter) {
        super(headerItem, adapter);
    }

    public void refreshItem(Object item) {
        if (getAdapter() != null) {
            // Redrawing needs the concrete ArrayObjectAdapter adapter, so a row built with another adapter
            // type fails with ClassCastException here.
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
            int pos = adapter.indexOf(item);
            // A negative position means the item is not in the adapter, and nothing is redrawn.
            if (pos > -1) {
                adapter.notifyArrayItemRangeChanged(pos, 1);
            }
        }
    }

    public int getSelectedIndex() {
        if (gridView != null) {
            return gridView.getSelectedPosition();
        } else {
            // -1 doubles as "no view attached" and is rejected by every caller's index > -1 check.
            return -1;
        }
    }

    public Object getSelectedItem() {
        int index = getSelectedIndex();
        // The upper bound guards against a selection left pointing past the end after items were
        // removed.
        if (index > -1 && getAdapter() != null && index < getAdapter().size()) {
            return getAdapter().get(index);
        } else {
            return null;
        }
    }

    public void refreshItems() {
        ObjectAdapter adapter = getAdapter();

        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, adapter.size());
        }
    }

    public void refreshSelectedItem() {
        int index = getSelectedIndex();
        if (index > -1 && getAdapter() != null && index < getAdapter().size()) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
            adapter.notifyArrayItemRangeChanged(index, 1);
        }
    }

    public void removeSelectedItems(int count) {
        int index = getSelectedIndex();
        if (index > -1 && getAdapter() != null && index < getAdapter().size()) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
            // The selected index and count are passed straight through; this method does no
            // range check on the target.
            adapter.removeItems(index, count);
        }
    }

    public void setGridView(HorizontalGridView gridView) {
        this.gridView = gridView;
    }
}
