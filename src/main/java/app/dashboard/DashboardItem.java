/*
 * Wraps a dashboard section together with an optional payload. When the payload's type fits the
 * section (playlist, channel or epg), the item's id and title come from that payload. Otherwise
 * getTitle falls back to the section's own title, and toSnapshot records the section name with the
 * derived id. showMenu pops up the card's option menu and forwards each click, with this item and
 * the clicked menu id, to an ItemActionListener.
 */
package app.dashboard;

import androidx.appcompat.widget.PopupMenu;

import app.menu.MenuHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.model.DashboardSection;

import app.epg2.Channel;
import app.epg2.ChannelRecord;
import app.epg2.Group;
import app.epg2.PlaylistChannel;
import app.epg2.ProviderSettings;

public class DashboardItem extends BaseItem
{
	DashboardSection section;
	Object payload;

	public DashboardItem(DashboardSection section) {
		this(section, null);
	}

	public DashboardItem(DashboardSection section, Object payload)
	{
		super(ItemType.DASHBOARD);
		this.section = section;
		this.payload = payload;
	}

	/**
	 * Returns 0 for any other section, for a null payload, or for a payload of the wrong type.
	 */
	public long getId()
	{
		switch (section)
		{
			case playlist: {
				if (payload != null && payload instanceof Group) {
					// The check is for Group but the cast is to Channel, so Group must
					// stay assignable to Channel.
					return ((Channel)payload).getLocalId();
				}
				break;
			}
			case channel: {
				if (payload != null && payload instanceof PlaylistChannel) {
					return ((PlaylistChannel)payload).getLocalId();
				}
				break;
			}
			case epg: {
				if (payload != null && payload instanceof ProviderSettings) {
					return ((ProviderSettings)payload).getLocalId();
				}
				break;
			}
		}
		return 0;
	}

	/**
	 * Uses the same type checks as getId. When none applies, for example for a settings item, it
	 * returns the section title, which DashboardSection.getTitle upper-cases.
	 */
	public String getTitle(Context context)
	{
		switch (section)
		{
			case playlist: {
				if (payload != null && payload instanceof Group) {
					return ((Channel)payload).name;
				}
				break;
			}
			case channel: {
				if (payload != null && payload instanceof PlaylistChannel) {
					return ((PlaylistChannel)payload).channelConfig.name;
				}
				break;
			}
			case epg: {
				if (payload != null && payload instanceof ProviderSettings) {
					return ((ProviderSettings)payload).name;
				}
				break;
			}
		}
		return getSection().getTitle(context);
	}

	public DashboardSection getSection()
	{
		return this.section;
	}

	public Object getPayload()
	{
		return this.payload;
	}
	
	/**
	 * The menu is shown through MenuPopupHelper with forced icons rather than through
	 * popup.show(). The listener must not be null, because each click calls it.
	 */
	@SuppressLint("RestrictedApi")
	public void showMenu(View anchorView, final Fragment fragment, final ItemActionListener listener)
	{
		Context ctx = anchorView.getContext();
		PopupMenu popup = new PopupMenu(ctx, anchorView);
		final DashboardItem dashboardItem = this;
		popup.inflate(R.menu.option_touch_dashboardcard);
		Menu menu = popup.getMenu();
		MenuHelper.setIconsVisible(menu, true);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				listener.onAction(dashboardItem, item.getItemId());
				// The listener's boolean result is ignored, and false is always returned here.
				return false;
			}
		});
		MenuHelper.setIconsVisible(menu, true);
		MenuPopupHelper menuHelper;
		menuHelper = new MenuPopupHelper(ctx, (MenuBuilder) popup.getMenu(), anchorView);
		menuHelper.setForceShowIcon(true);
		menuHelper.show();
	}

	public interface ItemActionListener
	{
		boolean onAction(DashboardItem item, int actionId);
	}

	/**
	 * dataId is getId(), so it is 0 when the payload does not match the section. typeRecord is the
	 * enum name, which DashboardSection.fromName can turn back into the section.
	 */
	public ChannelRecord toSnapshot()
	{
		ChannelRecord res = new ChannelRecord();
		res.typeRecord = section.getName();
		res.dataId = this.getId();
		return res;
	}
}
