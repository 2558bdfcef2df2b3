/*
 * Tracks a set of selected items and shows its size in the title of an attached ActionMode. Items
 * are kept in a HashSet, so equality follows equals and hashCode, duplicates collapse, and
 * getSelected and visitSelected see no fixed order. Every mutating method calls updateMessage,
 * which does nothing until attach supplies a mode; detach finishes that mode, drops it and clears
 * the selection.
 */
package app.selection;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectionTracker<A> {
    private ActionMode listener;
    private HashSet<A> selected;
    private boolean attached;

    public interface SelectionVisitor {
        void onDone();

        void onItem(Object item);
    }

    public SelectionTracker() {
        attached = false;
        selected = new HashSet<>();
    }

    public void toggle(A item) {
        if (selected.contains(item))
            selected.remove(item);
        else
            selected.add(item);

        updateMessage();
    }

    public List<A> getSelected() {
        // Returns a fresh copy, so callers can change the list without touching the selection.
        return new ArrayList<>(selected);
    }

    /**
     * Flips each item on its own rather than selecting all: with {a} selected, toggleAll([a, b])
     * leaves {b}.
     */
    public void toggleAll(List<A> items) {
        for (A item : items)
            if (selected.contains(item))
                selected.remove(item);
            else
                selected.add(item);

        updateMessage();
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isSelected(A item) {
        return selected.contains(item);
    }

    public void attach(ActionMode listener) {
        this.listener = listener;
        attached = true;
        updateMessage();
    }

    public void visitSelected(SelectionVisitor visitor) {
        for (A item : selected)
            visitor.onItem(item);

        visitor.onDone();
    }

    public void setSelected(List<A> items) {
        selected.clear();
        selected.addAll(items);
        updateMessage();
    }

    public void updateMessage() {
        if (listener != null) {
            // With two items the title reads Selected 2 items; an empty set shows the no-selection
            // text instead.
            if (selected.size() > 0)
                listener.setTitle(String.format("Selected %1$d items", selected.size()));
            else
                listener.setTitle("No selected items");
        }
    }

    public void clearSelection() {
        selected.clear();
        updateMessage();
    }

    public void replaceListener(ActionMode listener) {
        // Clearing first means the new mode starts with an empty selection and a title reporting
        // none.
        selected.clear();
        attach(listener);
    }

    public void detach() {
        if (listener != null)
            listener.finish();
        listener = null;
        selected.clear();
        attached = false;
    }
}
