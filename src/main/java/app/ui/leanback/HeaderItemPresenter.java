/*
 * Inflates a header view that sits at 0.4 alpha and goes to full alpha while focused. On bind it
 * shows or hides its icon container and delimiter according to the row type.
 */
package app.ui.leanback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.tv.rows.BasicRow;
import app.res.DrawableLoader;
import androidx.leanback.widget.DividerRow;
import androidx.leanback.widget.Row;

/**
 * Header presenter with three layouts: BasicRow is an unfocusable titled header, DividerRow is
 * only a delimiter, and any other item must be a Row.
 */
public class HeaderItemPresenter extends RowHeaderPresenter {

	private float unfocusedAlpha = 0.4f;
	private float focusedAlpha = 1f;

	public HeaderItemPresenter(Context context) {}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder holder, Object o)
	{
		View root = holder.view;
		// Both views are set on every bind because holders are reused across row types.
		View icon = root.findViewById(R.id.header_container);
		View delim = root.findViewById(R.id.delimeter);
		if (o instanceof BasicRow) {
			root.setFocusable(false);
			icon.setVisibility(View.VISIBLE);
			delim.setVisibility(View.VISIBLE);
			// The header item must be this package's HeaderItem or the cast throws.
			HeaderItem headerItem = (HeaderItem) ((BasicRow) o).getHeaderItem();
			ImageView icon_ = (ImageView) root.findViewById(R.id.header_icon);
			// An id of -1 hides the icon, so a titled header can have no icon.
			if (headerItem.iconResId > -1) {
				icon_.setVisibility(View.VISIBLE);
				icon_.setImageDrawable(DrawableLoader.getDrawable(root.getContext(), headerItem.getIconResId()));
			}
			else {
				icon_.setVisibility(View.GONE);				
			}
			TextView textView = root.findViewById(R.id.header_label);
			textView.setText(headerItem.getName());
		}
		else if (o instanceof DividerRow) {
			root.setFocusable(false);
			icon.setVisibility(View.GONE);
			delim.setVisibility(View.VISIBLE);
		}
		else {
			// Only ordinary rows are focusable, so focus and the alpha change skip titles and
			// dividers. Their icon is always loaded, so their HeaderItem needs a real icon id.
			root.setFocusable(true);
			icon.setVisibility(View.VISIBLE);
			delim.setVisibility(View.GONE);
			Row header = (Row) o;
			HeaderItem headerItem = (HeaderItem) header.getHeaderItem();
			root.setFocusable(true);
			ImageView icon_ = (ImageView) root.findViewById(R.id.header_icon);
			icon_.setVisibility(View.VISIBLE);
			icon_.setImageDrawable(DrawableLoader.getDrawable(root.getContext(), headerItem.getIconResId()));
			TextView textView = root.findViewById(R.id.header_label);
			textView.setText(headerItem.getName());
		}
	}

	@Override
	public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent)
	{
		Context ctx = parent.getContext();
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout params on the layout's root are not applied.
		View rootView = inflater.inflate(R.layout.tv_icon_header_item, null);
		rootView.setAlpha(unfocusedAlpha);
		rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rootView.setAlpha(focusedAlpha);
				}
				else {
					rootView.setAlpha(unfocusedAlpha);
				}
			}
		});
		return new RowHeaderPresenter.ViewHolder(rootView);
	}

	/**
	 * Left empty so the parent's select-level handling does not run; alpha is driven only by the
	 * focus listener.
	 */
	@Override
	protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder vh)
	{
	}

	/**
	 * Nothing to release on unbind.
	 */
	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder vh) {}
}
