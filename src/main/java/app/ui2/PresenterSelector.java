/*
 * Base for picking a presenter per item; getPresenters returns null unless overridden.
 */
package app.ui2;

import androidx.leanback.widget.Presenter;

public abstract class PresenterSelector {
	public abstract Presenter getPresenter(Object item);

	public Presenter[] getPresenters() {
		return null;
	}
}
