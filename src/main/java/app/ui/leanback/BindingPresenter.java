/*
 * Base presenter for Leanback cards: subclasses create the card in createItemView and fill it in
 * onBindItem, while the final framework callbacks cast the item and view to the type parameters
 * and delegate.
 */
package app.ui.leanback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

abstract public class BindingPresenter<O, V extends BaseCardView> extends Presenter {
	private final Context context;
	private OnItemLongClickListener itemListener;
	/**
	 * Reads the item from the view tag set in onBindViewHolder and returns true to consume the
	 * long press.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			itemListener.onItemLongClick(v, v.getTag());
			return true;
		}
	};

	public BindingPresenter(Context context) {
		this(context, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onBindViewHolder(ViewHolder holder, Object item) {
		O link = (O) item;
		V view = (V) holder.view;
		onBindItem(link, view);
		// Tag and listener are attached only when a listener was given, so the shared listener
		// never sees a null itemListener.
		if (itemListener != null) {
			view.setTag(item);
			view.setOnLongClickListener(longClickListener);
		}
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup parent) {
		V view = createItemView();
		return new ViewHolder(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onUnbindViewHolder(ViewHolder holder) {
		onItemViewRecycled((V) holder.view);
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	public BindingPresenter(Context context, OnItemLongClickListener itemListener) {
		super();
		this.context = context;
		this.itemListener = itemListener;
	}

	public abstract void onBindItem(O item, V view);

	protected abstract V createItemView();

	public static interface OnItemLongClickListener {
		public void onItemLongClick(View view, Object item);
	}

	/**
	 * Default does nothing; subclasses override it to release view state on unbind.
	 */
	public void onItemViewRecycled(V view) { }
}
