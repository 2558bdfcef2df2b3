/*
 * Expandable row presenter with shadows off whose presenter-wide select effect follows each row
 * selection event.
 */
package app.ui.leanback;

import androidx.leanback.widget.RowPresenter;

public class ConfigurableRowPresenter extends ExpandableRowPresenter {
	public ConfigurableRowPresenter() {
		super();
		setShadowEnabled(false);
		setSelectEffectEnabled(false);
	}

	@Override
	protected void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
		super.onRowViewSelected(vh, selected);
		setSelectEffectEnabled(selected);
	}
}
