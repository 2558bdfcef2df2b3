/*
 * Fills dashboard cards for the parental control, sync, channel, playlist, EPG and other sections
 * into one shared card layout. The constructor loads the theme colour arrays and layout params,
 * works out the channel card colour, and registers a sync-status listener against the fragment.
 * bindView picks the background by section and sets a section icon for every section except
 * channel. A switch then fills the title and description from the section or its payload, and the
 * text colour is applied last. Each sync-state change posts a task that rebinds the whole adapter,
 * but only while the fragment is added.
 */
package app.touch.renderers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncStatus;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import app.dashboard.DashboardItem;
import app.epg.cache.ChannelIdList;
import androidx.core.graphics.ColorUtils;
import app.iptv.images.IconBackground;
import app.iptv.prefs.AppSettings;
import app.iptv.prefs.ThemeUtils;
import app.iptv.util.ParentControl;
import app.lifecycle.bridge.ValueConsumer;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ScreenLayout;
import app.list.ViewRenderer;
import app.model.DashboardSection;
import app.epg2.CounterRecord;
import app.epg2.Playlist;
import app.epg2.Group;
import app.util.ChipHelper;

/**
 * Dashboard cards. Background and text colours come from theme arrays indexed by DashboardSection
 * ordinal, except that channel cards use channelColor as their background.
 */
public class DashboardRenderer extends ViewRenderer {

	/**
	 * Static, so every instance shares it and each loadThemeValues call replaces it;
	 * createViewHolder applies it to the root of each new card.
	 */
	private static RelativeLayout.LayoutParams itemLayoutParams;
	private ChannelIdList epgSource;
	private int[] cardColors;
	private int[] textColors;
	/**
	 * Used only for channel cards: the theme's colorSecondary (or dashboard_channel as the
	 * fallback), lightened toward white in the constructor.
	 */
	private int channelColor;
	/**
	 * Read from AppSettings on each loadThemeValues call and applied only to channel card icons;
	 * all other sections force a transparent icon background.
	 */
	private IconBackground iconBackground;
	/**
	 * Kept so that refreshColors and bindView can reach resources and strings after construction.
	 */
	private Context context;
	private Handler handler;
	private Fragment fragment;

	/**
	 * refreshTask and updateListener are field initializers, so they are already set when the body
	 * runs. The handler is created before the listener is registered because accept posts through
	 * it.
	 */
	public DashboardRenderer(Context context, RendererAdapter rendererAdapter, ScreenLayout screenLayout, Fragment fragment) {
		super(DashboardItem.class, rendererAdapter, screenLayout);
		loadThemeValues(context);
		this.fragment = fragment;
		this.handler = new Handler();
		SyncStatus.getInstance().observe(fragment, updateListener);
		channelColor = ThemeUtils.resolveColorAttr(context,R.attr.colorSecondary, R.color.dashboard_channel);
		// Blends 15% white into the colour, channel by channel: a component of 64 becomes 64*0.85
		// + 255*0.15 ≈ 92, so the channel card stands out from the themed secondary colour.
		channelColor = ColorUtils.blendARGB(channelColor,Color.WHITE, 0.15f);
	}

	private void loadThemeValues(Context context) {
		this.context = context;
		// Layout params come from the screen layout, using the card decoration dimension converted
		// to pixels.
		itemLayoutParams = getScreenLayout()
				.createLayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.touch_card_item_decoration));
		int cardColorsResId = ThemeUtils.resolveAttrResourceId(context, R.attr.arrayDashboardCardColors);
		int textColorsResId = ThemeUtils.resolveAttrResourceId(context, R.attr.arrayDashboardTextColors);
		// Both arrays need an entry for every DashboardSection ordinal that reaches getBackgroundColor
		// or getTextColor. Otherwise the lookup throws ArrayIndexOutOfBoundsException.
		cardColors = context.getResources().getIntArray(cardColorsResId);
		textColors = context.getResources().getIntArray(textColorsResId);
		iconBackground = AppSettings.getModeIconBackground();
	}

	/**
	 * The channel section skips the array and returns the blended channelColor. Every other
	 * section indexes cardColors by its ordinal.
	 */
	public int getBackgroundColor(DashboardSection channelType) {
		if (channelType == DashboardSection.channel) {
			return channelColor;
		}
		return cardColors[channelType.ordinal()];
	}

	/**
	 * Has no channel special case, so textColors still needs an entry at the channel ordinal.
	 */
	public int getTextColor(DashboardSection channelType) {
		return textColors[channelType.ordinal()];
	}

	/**
	 * Rereads the arrays, layout params and icon background from the stored context. channelColor
	 * is set only in the constructor and stays as it is.
	 */
	public void refreshColors() {
		loadThemeValues(context);
	}
	/**
	 * Suministra el EpgSource a utilizar para obtener los iconos de los canales
	 */
	public void setEpgSource(ChannelIdList iconsEpgSource) {
		this.epgSource = iconsEpgSource;
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder) {
		DashboardViewHolder dashboardViewHolder = (DashboardViewHolder) holder;
		DashboardItem dashboardItem = (DashboardItem) item;
		DashboardSection section = dashboardItem.getSection();
		// Suffix for the count lines: a playlist sortOrder of 12 gives "12", then a space, then
		// the channels string.
		String channels = " " + context.getString(R.string.channels);
		dashboardViewHolder.containerView.setBackgroundColor(getBackgroundColor(section));
		// Non-channel sections first get their own icon on a transparent background. The
		// parentcontrol case below may then replace that icon.
		if (section != DashboardSection.channel) {
			dashboardViewHolder.iconView.setModeIconBackground(IconBackground.transparent);
			dashboardViewHolder.iconView.setResource(section.getIconId());
		}
		switch (section) {
		// Three states: disabled shows the off icon with "not_use"; enabled and locked shows the
		// on icon with "on"; enabled and unlocked shows the off icon with "off".
		case parentcontrol : {
			dashboardViewHolder.titleView.setText(section.getTitle(context));
			if (ParentControl.isEnabled()) {
				if (ParentControl.isLocked()) {
					dashboardViewHolder.iconView.setResource(R.drawable.ic_dashboard_parentalcontrol_on);
					dashboardViewHolder.descriptionView.setText(R.string.on);
				} else {
					dashboardViewHolder.iconView.setResource(R.drawable.ic_dashboard_parentalcontrol_off);
					dashboardViewHolder.descriptionView.setText(R.string.off);
				}
			} else {
				dashboardViewHolder.iconView.setResource(R.drawable.ic_dashboard_parentalcontrol_off);
				dashboardViewHolder.descriptionView.setText(R.string.not_use);
			}
		}
		break;
		case sync : {
			// Both texts come from SyncStatus, not from the item's payload, so they change only
			// when updateListener triggers a rebind.
			dashboardViewHolder.titleView.setText( SyncStatus.getStatusText(context));
			dashboardViewHolder.descriptionView.setText( SyncStatus.getSyncDetail(context));
		}
		break;

		case channel : {
			// The payload is cast to Playlist. The icon is drawn from the channel config name and
			// an icon URL resolved against the list passed to setEpgSource.
			Playlist channel = (Playlist) dashboardItem.getPayload();
			if (channel != null) {
				dashboardViewHolder.titleView.setText(channel.getDisplayName());
				dashboardViewHolder.descriptionView.setText(channel.playlistName);
				dashboardViewHolder.iconView.setModeIconBackground(iconBackground);
				dashboardViewHolder.iconView.setChannel(channel.channelConfig.name, channel.resolveIconUrlFromMap( epgSource));
			}
		}
		break;
		case playlist : {
			Group playlist = (Group) dashboardItem.getPayload();
			if (playlist != null) {
				dashboardViewHolder.titleView.setText(playlist.name);
				// The description is the group's sortOrder followed by the channels suffix.
				ChipHelper.setTextOrHide(dashboardViewHolder.descriptionView, playlist.sortOrder + channels);
			}
		}
		break;
		case epg : {
			CounterRecord epg = (CounterRecord) dashboardItem.getPayload();
			if (epg != null) {
				dashboardViewHolder.titleView.setText(epg.name);
				// The description is the EPG record's counter followed by the channels suffix.
				ChipHelper.setTextOrHide(dashboardViewHolder.descriptionView, epg.counter + channels);
			}
		}
		break;

		default: {
			// Sections without their own case take both title and subtitle from the section
			// itself.
			dashboardViewHolder.titleView.setText(section.getTitle(context));
			ChipHelper.setTextOrHide(dashboardViewHolder.descriptionView, section.getSubtitle(context));
		}
		break;

		}
		// The text colour is applied after the switch so that every section, including those with
		// payloads, gets its theme text colour.
		int textColor = getTextColor(section);
		dashboardViewHolder.titleView.setTextColor(textColor);
		if (dashboardViewHolder.descriptionView != null) {
			dashboardViewHolder.descriptionView.setTextColor(textColor);
		}
	}

	@Override
	protected RendererViewHolder createViewHolder(ViewGroup parent) {
		DashboardViewHolder holder = new DashboardViewHolder(inflateView(parent, R.layout.touch_renderer_dashboard), getAdapter());
		holder.rootView.setLayoutParams(itemLayoutParams);
		return holder;
	}
	/**
	 * Rebinds every item so that the sync card picks up the new status and detail texts.
	 */
	Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			getAdapter().notifyDataSetChanged();
		}
	};
	ValueConsumer<SyncStatus.SyncState> updateListener = new ValueConsumer<SyncStatus.SyncState>() {

		@Override
		public void accept(SyncStatus.SyncState value) {
			// The value itself is ignored. Posting only while the fragment is added keeps the
			// adapter from being refreshed after the fragment has been detached.
			if(fragment.isAdded()) {
				handler.post(refreshTask);
			}

		}
	};
	public class DashboardViewHolder extends RendererViewHolder {

		public View rootView;
		public View containerView;
		public TextView titleView;
		public TextView descriptionView;
		public IconChannelView iconView;

		public DashboardViewHolder(View view, RendererAdapter adapter) {
			super(view, adapter);
			rootView = view.findViewById(R.id.root);
			containerView = view.findViewById(R.id.container);
			titleView = (TextView) view.findViewById(R.id.title);
			descriptionView = (TextView) view.findViewById(R.id.description);
			iconView = (IconChannelView) view.findViewById(R.id.icon);
		}
	}

}
