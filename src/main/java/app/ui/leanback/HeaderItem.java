package app.ui.leanback;

import tvwidget.BaseHeaderItem;

public class HeaderItem extends BaseHeaderItem {
	int iconResId;
	
	/**
	 * index is unused; only id, name and icon are kept.
	 */
	public HeaderItem(int index, long id, String name, int iconId){
		super(id, name);
		this.iconResId = iconId;
	}

	public int getIconResId() {
		return iconResId;
	}
}
