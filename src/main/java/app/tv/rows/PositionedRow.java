/*
 * SelectableRow that also holds a row index and a column index, set once in the constructor and
 * exposed read-only, since there are no setters.
 */
package app.tv.rows;

import androidx.leanback.widget.ObjectAdapter;

import androidx.leanback.widget.HeaderItem;

public class PositionedRow extends SelectableRow {

    private int rowIndex;
    private int columnIndex;

    public PositionedRow(HeaderItem headerItem, ObjectAdapter adapter, int rowIndex, int columnIndex) {
        super(headerItem, adapter);
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

}
