/*
 * Sets each PositionedRow's grid row count before the parent binds it.
 */
package app.ui.leanback;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import app.tv.rows.PositionedRow;

public class GridRowRenderer extends ExpandableRowPresenter {
	@Override
	protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
		PositionedRow row = (PositionedRow) item;
		// With 5 items and a column index of 6 the grid gets one row; with 6 or more items it gets
		// getRowIndex rows.
		if (row.getAdapter().size() >= row.getColumnIndex()) {
			((ListRowPresenter.ViewHolder) vh).getGridView().setNumRows(row.getRowIndex());
		}
		else {
			((ListRowPresenter.ViewHolder) vh).getGridView().setNumRows(1);
		}
		super.onBindRowViewHolder(vh, item);
	}
}
