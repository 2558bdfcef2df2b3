/*
 * List row presenter with icon headers that gives each bound SelectableRow a reference to its grid
 * view.
 */
package app.ui.leanback;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import app.tv.rows.SelectableRow;

public class ExpandableRowPresenter extends ListRowPresenter {
	public ExpandableRowPresenter() {
		super();
		setHeaderPresenter(new IconRowHeaderPresenter());
		setSelectEffectEnabled(false);
	}

	@Override
	protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
		super.onBindRowViewHolder(vh, item);
		if (item instanceof SelectableRow) {
			ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) vh;
			SelectableRow row = (SelectableRow) item;
			row.setGridView(holder.getGridView());
		}
	}

	@Override
	protected void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
		super.onRowViewSelected(vh, selected);
		// The select effect is one flag on the presenter, so it follows the latest selection event
		// of any row.
		setSelectEffectEnabled(selected);
	}
}
