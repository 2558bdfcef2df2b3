/*
 * Static builders that wrap an item list in a new ArrayObjectAdapter driven by the given
 * PresenterSelector and attach it, under a header, to a ListRow, PositionedRow or SelectableRow.
 * The overloads differ only in whether the header is built from a title and id or passed in
 * ready-made, and in which row type comes back.
 */
package app.tv.rows;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.List;

import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.HeaderItem;

public class RowFactory {

    public static ListRow createNamedRow(PresenterSelector presenter, String header, List items) {
        // The header id defaults to 0 for rows that need only a title.
        return createRowWithId(presenter, header, items, 0);
    }

    public static ListRow createRowWithId(PresenterSelector presenter, String header, List items, long id) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (items != null) {
            // Inserting at index 0 of the fresh, empty adapter keeps the list's order; a null list
            // leaves the row empty rather than failing.
            listRowAdapter.addAll(0, items);
        }
        return new ListRow(new HeaderItem(id, header), listRowAdapter);
    }

    public static ListRow createRowWithParams(PresenterSelector presenter, List items, HeaderItem headerItem) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (items != null) {
            listRowAdapter.addAll(0, items);
        }
        return new ListRow(headerItem, listRowAdapter);
    }

    public static PositionedRow createGridRow(PresenterSelector presenter, String header, List items) {
        // Fixed placement: header id 0, row index 2, column index 5.
        return createPositionedRowWithId(presenter, header, items, 0, 2, 5);
    }

    public static PositionedRow createPositionedRow(PresenterSelector presenter, List items, HeaderItem headerItem, int rowIndex, int columnIndex) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (items != null) {
            listRowAdapter.addAll(0, items);
        }
        return new PositionedRow(headerItem, listRowAdapter, rowIndex, columnIndex);
    }

    public static PositionedRow createPositionedRowWithId(PresenterSelector presenter, String header, List items, long id, int rowIndex, int columnIndex) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (items != null) {
            listRowAdapter.addAll(0, items);
        }
        return new PositionedRow(new HeaderItem(id, header), listRowAdapter, rowIndex, columnIndex);
    }


    /**
     * Returns the base type; its adapter is a ArrayObjectAdapter, so removal and moving work on it.
     */
    public static SelectableRow createSelectableRow(PresenterSelector presenter, List items, HeaderItem headerItem) {
        // Each call builds its own adapter, so rows made by separate calls never share one.
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (items != null) {
            listRowAdapter.addAll(0, items);
        }
        return new SelectableRow(headerItem, listRowAdapter);
    }
}
