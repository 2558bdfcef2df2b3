/*
 * Settings categories, each mapped to a title string and an icon drawable through arrays indexed
 * by the constant's ordinal.
 */
package app.iptv.items;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum SettingsSection
{
	infotools,
	interfaces,
	epg,
	parentcontrol,
	sync,
	data,
	player;
	
	/**
	 * Both arrays must list entries in the order the constants are declared; parentcontrol, at
	 * ordinal 3, maps to settings_parentcontrol and its icon.
	 */
	static final int[] titleResIds = new int[]{R.string.settings_infoandtools, R.string.settings_interface, R.string.settings_epg, R.string.settings_parentcontrol, R.string.settings_sync, R.string.settings_data, R.string.settings_player};
	static final int[] iconResIds = new int[]{R.drawable.tv_settings_info, R.drawable.tv_settings_interface, R.drawable.tv_settings_epg, R.drawable.tv_settings_patentcontrol, R.drawable.tv_settings_sync, R.drawable.tv_settings_data, R.drawable.tv_settings_player};
	
	public String getTitle (Context context)
	{
		return context.getString (titleResIds[ordinal()]);
	}
	
	public int getIcon ()
	{
		return iconResIds[ordinal()];
	}
}
