package app.ui2;

import androidx.leanback.widget.oo0o0Oo_2;

/**
 * {@link PresenterSelector} that always returns the same presenter.
 */
public final class SingleSelector extends PresenterSelector {
	private final oo0o0Oo_2 presenter;

	public SingleSelector(oo0o0Oo_2 presenter) {
		this.presenter = presenter;
	}

	@Override
	public oo0o0Oo_2 getPresenter(Object item) {
		return presenter;
	}

	/**
	 * Returns a new one-element array on each call, holding the presenter even if it is null.
	 */
	@Override
	public oo0o0Oo_2[] getPresenters() {
		return new oo0o0Oo_2[]{presenter};
	}
}
