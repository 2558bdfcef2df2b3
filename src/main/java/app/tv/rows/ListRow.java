package app.tv.rows;

import androidx.leanback.widget.o0OOO0o_2;

import app.widget.RowHeader;

/**
 * Selectable row type returned by the RowFactory named-row helpers.
 */
public class ListRow extends SelectableRow {

    public ListRow(RowHeader headerItem, o0OOO0o_2 adapter) {
        super(headerItem, adapter);
    }
}
