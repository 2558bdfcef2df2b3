/*
 * Lists the dashboard sections and maps each one, by its ordinal, to title, subtitle and icon
 * resources held in four parallel arrays. Lookups by ordinal or by name return null instead of
 * throwing. Helpers derive a section's display text and whether it is primary or clickable.
 */
package app.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.res.DrawableLoader;

import app.util.StringUtils;

public enum DashboardSection
{
	premium,
	sync,
	parentcontrol,
	settings,
	bookmarks,
	history,

	listplaylist,
	playlist,
	listepg,
	epg,
	channel,

	wizard,
	notifications,
	
	search_channel,
	search_program;
	
	/**
	 * Each array has one entry per constant in declaration order, 15 in all. Adding, removing or
	 * reordering a constant therefore needs the same change in all four arrays.
	 */
	private static final int[] titleIds = {R.string.premium, R.string.sync, R.string.parentcontrol, R.string.settings, R.string.bookmarks, R.string.history, R.string.playlists, R.string.empty, R.string.epgs, R.string.empty, R.string.empty, R.string.wizards, R.string.notifications, R.string.search, R.string.search };
	private static final int[] subtitleIds = {R.string.version, R.string.empty, R.string.empty, R.string.of_app, R.string.of_use, R.string.of_view, R.string.manager, R.string.empty, R.string.manager, R.string.empty, R.string.empty, R.string.manager, R.string.manager, R.string.of_channels, R.string.of_program };
	private static final int[] iconIds = {R.drawable.ic_dashboard_premium, R.drawable.ic_dashboard_sync, R.drawable.ic_dashboard_parentalcontrol_off, R.drawable.ic_dashboard_settings, R.drawable.ic_dashboard_bookmarks, R.drawable.ic_dashboard_history, R.drawable.ic_dashboard_playlist, R.drawable.ic_dashboard_playlist, R.drawable.ic_dashboard_epg, R.drawable.ic_dashboard_epg, R.drawable.ic_dashboard_channel, R.drawable.ic_dashboard_wizard, R.drawable.ic_dashboard_notifications, R.drawable.ic_dashboard_search_channel, R.drawable.ic_dashboard_search_program};
	private static final int[] tvIconIds = {R.drawable.ic_dashboard_premium, R.drawable.tv_dashboard_sync, R.drawable.tv_dashboard_parentalcontrol_off, R.drawable.ic_dashboard_settings, R.drawable.tv_dashboard_bookmarks, R.drawable.tv_dashboard_history, R.drawable.tv_dashboard_playlist, R.drawable.tv_dashboard_playlist, R.drawable.tv_dashboard_epg, R.drawable.tv_dashboard_epg, R.drawable.ic_dashboard_channel, R.drawable.tv_dashboard_wizard, R.drawable.ic_dashboard_notifications, R.drawable.tv_dashboard_search, R.drawable.tv_dashboard_search};

	/**
	 * An index outside 0..14, including a negative one, throws inside the try and yields null.
	 */
	public static DashboardSection fromOrdinal(int ordinal)
	{
		try {
			return DashboardSection.values()[ordinal];
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null or unknown name makes valueOf throw; the stack trace is printed and null is returned.
	 */
	public static DashboardSection fromName(String name)
	{
		try {
			return DashboardSection.valueOf(name);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True only for premium, sync, parentcontrol and settings, the constants declared up to
	 * settings, so the result depends on declaration order.
	 */
	public boolean isPrimary()
	{
		return this.ordinal() <= settings.ordinal();
	}

	public boolean isClickable()
	{
		return this != playlist && this != epg  && this != channel && this != sync && this != parentcontrol;
	}
	
	public int getIconId()
	{
		return iconIds[this.ordinal()];
	}

	public int getTvIconId()
	{
		return tvIconIds[this.ordinal()];
	}

	/**
	 * Always uses the TV icon set; getIconId is not consulted here.
	 */
	public Drawable getIcon(Context ctx)
	{
		int iconId = getTvIconId();
		return DrawableLoader.getDrawable(ctx, iconId);
	}

	public String getTitle(Context ctx)
	{
		return ctx.getString(titleIds[this.ordinal()]).toUpperCase();
	}

	public String getName()
	{
		return this.toString();
	}

	public String getSubtitle(Context ctx)
	{
		return ctx.getString(subtitleIds[this.ordinal()]);
	}
	
	/**
	 * Sections whose subtitle is the manager string show the title alone. The rest append the
	 * subtitle; for example, settings gives its title plus the of_app text. Both forms then pass
	 * through capitalizeLowerCase.
	 */
	public String getFullTitle(Context context)
	{
		String res;
		if (subtitleIds[this.ordinal()] != R.string.manager) {
			res = getTitle(context) + " " + getSubtitle(context);
			res = StringUtils.capitalizeLowerCase(res);
		} else {
			res = StringUtils.capitalizeLowerCase(getTitle(context));
		}
		return res;
	}
}
