package app.tv.rows;

import androidx.leanback.widget.o0OOO0o_2;

import app.widget.RowHeader;

/**
 * Selectable row that also carries a fixed row and column index set once at construction.
 */
public class PositionedRow extends SelectableRow {

    private int rowIndex;
    private int columnIndex;

    public PositionedRow(RowHeader headerItem, o0OOO0o_2 adapter, int rowIndex, int columnIndex) {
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
