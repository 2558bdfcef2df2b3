/*
 * Chooses a presenter by the item's runtime class, climbing superclasses until a registered class
 * is found.
 */
package app.ui2;

import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClassPresenterSelector extends PresenterSelector {
	public ClassPresenterSelector() {
	}

	/**
	 * Adds a Presenter for the given class, replacing any Presenter added before for it.
	 */
	public ClassPresenterSelector addClassPresenter(Class<?> cls,
			Presenter presenter) {
		presenterMap.put(cls, presenter);
		// The list keeps each presenter once, in the order added, so getPresenters has no
		// duplicates when one presenter serves several classes.
		if (!presenters.contains(presenter)) {
			presenters.add(presenter);
		}
		return this;
	}

	@Override
	public Presenter getPresenter(Object item) {
		// For an item of class B extending A where only A is registered, B misses and A's
		// presenter is returned. If no class up to Object is registered, the result is null.
		Class<?> cls = item.getClass();
		Object presenter = null;
		for (; presenter == null && cls != null; cls = cls.getSuperclass()) {
			presenter = presenterMap.get(cls);
			if ((presenter instanceof PresenterSelector)) {
				Presenter p = ((PresenterSelector) presenter).getPresenter(item);
				if (p != null) return p;
			}
		}
		return (Presenter) presenter;
	}

	@Override
	public Presenter[] getPresenters() {
		return presenters.toArray(new Presenter[presenters.size()]);
	}


	private final ArrayList<Presenter> presenters = new ArrayList<Presenter>();
	private final HashMap<Class<?>,Object> presenterMap = new HashMap<Class<?>,Object>();
}
