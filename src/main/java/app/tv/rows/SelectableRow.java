package app.tv.rows;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.o0OOO0o_2;
import androidx.leanback.widget.super__2;

import app.widget.RowHeader;
import app.widget.Source;

/**
 * Row backed by an adapter whose selection comes from an attached HorizontalGridView; with no view
 * attached every selection-based call is a no-op.
 */
public class SelectableRow extends Source {

    private HorizontalGridView gridView;

    public SelectableRow(RowHeader headerItem, o0OOO0o_2 adapter) {
        super(headerItem, adapter);
    }

    public void removeItem(Object item) {
        if (getAdapter() != null) {
            // Removal needs the concrete super__2 adapter, so a row built with another adapter
            // type fails with ClassCastException here.
            super__2 adapter = (super__2) getAdapter();
            int pos = adapter.OooOo00(item);
            // A negative position means the item is not in the adapter, and nothing is removed.
            if (pos > -1) {
                adapter.OooOo0(pos, 1);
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
        if (index > -1 && getAdapter() != null && index < getAdapter().OooOOOO()) {
            return getAdapter().super__5(index);
        } else {
            return null;
        }
    }

    public void clearItems() {
        o0OOO0o_2 adapter = getAdapter();

        if (adapter != null) {
            adapter.OooO0o(0, adapter.OooOOOO());
        }
    }

    public void removeSelectedItem() {
        int index = getSelectedIndex();
        if (index > -1 && getAdapter() != null && index < getAdapter().OooOOOO()) {
            super__2 adapter = (super__2) getAdapter();
            adapter.OooOo0(index, 1);
        }
    }

    public void moveSelectedItem(int direction) {
        int index = getSelectedIndex();
        if (index > -1 && getAdapter() != null && index < getAdapter().OooOOOO()) {
            super__2 adapter = (super__2) getAdapter();
            // The selected index and direction are passed straight through; this method does no
            // range check on the target.
            adapter.OooOo0o(index, direction);
        }
    }

    public void setGridView(HorizontalGridView gridView) {
        this.gridView = gridView;
    }
}
