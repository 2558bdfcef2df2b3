package app.ui2;

import androidx.leanback.widget.oo0o0Oo_2;

public abstract class PresenterSelector {
	public abstract oo0o0Oo_2 getPresenter(Object item);

	/**
	 * Null unless a subclass overrides it, so callers must handle null.
	 */
	public oo0o0Oo_2[] getPresenters() {
		return null;
	}
}
