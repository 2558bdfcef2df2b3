package app.tv.rows;

import androidx.leanback.widget.super__2;

import java.util.List;

import app.widget.ItemPresenter;
import app.widget.RowHeader;

public class RowFactory {

    /**
     * Uses id 0 for the header, so rows made this way share that id.
     */
    public static ListRow createNamedRow(ItemPresenter presenter, String header, List items) {
        return createRowWithId(presenter, header, items, 0);
    }

    public static ListRow createRowWithId(ItemPresenter presenter, String header, List items, long id) {
        super__2 listRowAdapter = new super__2(presenter);
        // A null list yields an empty adapter rather than an error.
        if (items != null) {
            listRowAdapter.OooOOo(0, items);
        }
        return new ListRow(new RowHeader(id, header), listRowAdapter);
    }

    /**
     * The caller supplies the header, so no id or title is built here.
     */
    public static ListRow createRowWithParams(ItemPresenter presenter, List items, RowHeader headerItem) {
        super__2 listRowAdapter = new super__2(presenter);
        if (items != null) {
            listRowAdapter.OooOOo(0, items);
        }
        return new ListRow(headerItem, listRowAdapter);
    }

    public static PositionedRow createGridRow(ItemPresenter presenter, String header, List items) {
        // Fixed placement: id 0, row index 2, column index 5.
        return createPositionedRowWithId(presenter, header, items, 0, 2, 5);
    }

    public static PositionedRow createPositionedRow(ItemPresenter presenter, List items, RowHeader headerItem, int rowIndex, int columnIndex) {
        super__2 listRowAdapter = new super__2(presenter);
        if (items != null) {
            listRowAdapter.OooOOo(0, items);
        }
        return new PositionedRow(headerItem, listRowAdapter, rowIndex, columnIndex);
    }

    public static PositionedRow createPositionedRowWithId(ItemPresenter presenter, String header, List items, long id, int rowIndex, int columnIndex) {
        super__2 listRowAdapter = new super__2(presenter);
        if (items != null) {
            listRowAdapter.OooOOo(0, items);
        }
        return new PositionedRow(new RowHeader(id, header), listRowAdapter, rowIndex, columnIndex);
    }


    /**
     * Returns the base type; its adapter is a super__2, so removal and moving work on it.
     */
    public static SelectableRow createSelectableRow(ItemPresenter presenter, List items, RowHeader headerItem) {
        super__2 listRowAdapter = new super__2(presenter);
        if (items != null) {
            listRowAdapter.OooOOo(0, items);
        }
        return new SelectableRow(headerItem, listRowAdapter);
    }
}
