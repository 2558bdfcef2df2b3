package app.ui.leanback;

import androidx.leanback.widget.VerticalGridPresenter;

public class GridRowPresenter extends VerticalGridPresenter {
	public GridRowPresenter() {
		this(3);
	}

	/**
	 * The argument sets the column count; zoom factor 2 with no focus dimming.
	 */
	public GridRowPresenter(int numberOfColumns) {
		super(2, false);
		setNumberOfColumns(numberOfColumns);
	}
}
