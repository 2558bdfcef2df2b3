/*
 * Wraps one presenter and returns it for every item whatever its type. getPresenters builds a new
 * one-element array on each call, so callers may change that array freely.
 */
package app.ui2;

import androidx.leanback.widget.Presenter;

/**
 * {@link PresenterSelector} that always returns the same presenter.
 */
public final class SingleSelector extends PresenterSelector {
	private final Presenter presenter;

	public SingleSelector(Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Presenter getPresenter(Object item) {
		return presenter;
	}

	@Override
	public Presenter[] getPresenters() {
		return new Presenter[]{presenter};
	}
}
