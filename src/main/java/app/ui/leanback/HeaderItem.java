/*
 * Leanback header item that also carries an icon drawable resource id.
 */
package app.ui.leanback;

public class HeaderItem extends androidx.leanback.widget.HeaderItem {
	int iconResId;
	
	public HeaderItem(int index, long id, String name, int iconId){
		super(id, name);
		this.iconResId = iconId;
	}

	public int getIconResId() {
		return iconResId;
	}
}
