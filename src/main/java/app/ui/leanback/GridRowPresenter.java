package app.ui.leanback;

import androidx.leanback.widget.VerticalGridPresenter;

public class GridRowPresenter extends VerticalGridPresenter {
	public GridRowPresenter() {
		this(3);
	}

	/**
	 * The argument sets the column count despite its name; zoom factor 2 with no focus dimming.
	 */
	public GridRowPresenter(int numberOfRows) {
		super(2, false);
		setNumberOfColumns(numberOfRows);
	}
}
