/*
 * Row header presenter that draws an icon left of the standard header label when the row carries
 * this package's HeaderItem.
 */
package app.ui.leanback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.res.DrawableLoader;
import androidx.leanback.widget.Row;
public class IconRowHeaderPresenter extends RowHeaderPresenter {
	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		super.onBindViewHolder(viewHolder, item);
		Context context = viewHolder.view.getContext();
		// Every item must be a Row, or this cast throws; headers without a HeaderItem get
		// no icon.
		Row rowItem = (Row) item;
		if (rowItem.getHeaderItem() instanceof HeaderItem) {
			HeaderItem header = (HeaderItem) rowItem.getHeaderItem();
			TextView textView = (TextView) viewHolder.view.findViewById(R.id.row_header);
			// Bounds are set by hand because setCompoundDrawables draws with the drawable's
			// existing bounds; the square side comes from a dimension resource.
			Drawable icon = DrawableLoader.getDrawable(context, header.iconResId);
			int imageSize = context.getResources().getDimensionPixelSize(R.dimen.tv_rowheader_icon_size);
			icon.setBounds(0, 0, imageSize, imageSize);
			textView.setCompoundDrawables(icon, null, null, null);
			// A 5 dp gap, converted to pixels, separates icon and label.
			textView.setCompoundDrawablePadding(FileUtils.dpToPx(context, 5.0f));
		}
	}
}
