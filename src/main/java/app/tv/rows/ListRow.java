/*
 * Plain-list row type that only forwards its header and adapter to SelectableRow.
 */
package app.tv.rows;

import androidx.leanback.widget.ObjectAdapter;

import androidx.leanback.widget.HeaderItem;

public class ListRow extends SelectableRow {

    public ListRow(HeaderItem headerItem, ObjectAdapter adapter) {
        super(headerItem, adapter);
    }
}
