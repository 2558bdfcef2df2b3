/*
 * Holds the display data of one dashboard card in public fields: two icons, a title, a subtitle, a
 * hint and an opaque tag.
 */
package app.dashboard;

import android.graphics.drawable.Drawable;

public class DashboardCard extends BaseItem
{
	public DashboardCard(Drawable icon, Drawable iconSelected, String title, String subtitle, Object tag)
	{
		this(icon, iconSelected, title, subtitle, null, tag, null);
	}

	/**
	 * The reserved argument is never stored. The short constructor passes null for it and for the
	 * hint.
	 */
	public DashboardCard(Drawable icon, Drawable iconSelected, String title, String subtitle, String hint, Object tag, Integer reserved)
	{
		super(BaseItem.ItemType.DUMMY);
		this.icon = icon;
		this.iconSelected = iconSelected;
		this.title = title;
		this.subtitle = subtitle;
		this.tag = tag;
		this.hint = hint;
	}

	public Drawable icon;
	public Drawable iconSelected;
	public String title;
	public String subtitle;
	public String hint;
	public Object tag;
}
