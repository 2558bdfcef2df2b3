/*
 * Renders PlaylistChannel rows in one of three layouts chosen by the ChannelView mode. List rows
 * show up to three programme lines, grid cells show one programme, and icon cells show none. The
 * mode is read when a holder is inflated and again when it is bound, so holders that already exist
 * keep the layout they were built with. Programme data comes from the EpgByChannel map given to
 * setProgramMap, which also resolves channel icons, and the EPG views stay empty until it is set.
 * Each bind also toggles a row of status markers from the channel's flags, and recycling a holder
 * releases its icon bitmap.
 */
package app.touch.renderers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.epg.cache.EpgByChannel;
import app.epg2.PlaylistChannel;
import app.epg2.Program;
import app.iptv.images.ChannelView;
import app.iptv.images.IconBackground;
import app.iptv.util.ParentControl;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;
import app.util.ChipHelper;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramSingleView;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

public class PlaylistChannelRenderer extends ViewRenderer {
	/**
	 * Background style handed to every channel icon on each bind.
	 */
	private IconBackground modeIcon;
	/**
	 * Passed to setTintEnabled on every channel icon.
	 */
	private boolean compactIcons;
	/**
	 * Null until setProgramMap is called; while null, list rows get zero lines and grid cells hide
	 * their programme view.
	 */
	private EpgByChannel programMap;
	private ChannelView layoutMode;
	private boolean showNumbers;

	public PlaylistChannelRenderer(ChannelView layoutMode, boolean showNumbers, boolean compactIcons, IconBackground modeIcon, RendererAdapter rendererAdapter) {
		super(PlaylistChannel.class, rendererAdapter,null);
		this.layoutMode = layoutMode;
		this.showNumbers = showNumbers;
		this.modeIcon = modeIcon;
		this.compactIcons = compactIcons;

	}

	// Shows up to three upcoming programs of the channel
	private void fillEpgLines(PlaylistChannel logo, EpgProgramView epgProgram) {

		// A missing map, a channel without an entry, or an empty list all fall through to
		// setLines(0) at the end.
		if ( programMap!=null ) {
			ArrayList<Program> programs = this.programMap.get(logo.channelId);
			if (programs != null && programs.size() > 0) {
				if (programs.size() > 0) {
					// The line count is raised step by step, so it ends at the number of
					// programmes, capped at three. For example, two programmes give setLines(2)
					// with slots one and two filled, and slot three is not touched.
					epgProgram.setLines(1);
					epgProgram.setEpgProgram(programs.get(0));
				}
				if (programs.size() > 1) {
					epgProgram.setLines(2);
					epgProgram.setEpgProgram2(programs.get(1));
				}
				if (programs.size() > 2) {
					epgProgram.setLines(3);
					epgProgram.setEpgProgram3(programs.get(2));
				}

				// Returning here skips the reset to zero lines that handles the empty cases.
				return;
			}
		}
		epgProgram.setLines(0);
	}

	/**
	 * Shows only the first programme and hides the whole view when there is none, so a reused grid
	 * cell never keeps another channel's programme.
	 */
	private void fillSingleEpg(PlaylistChannel logo, PlaylistChannelHolder logoHolder) {
		if ( programMap!=null ) {
			ArrayList<Program> programs = this.programMap.get(logo.channelId);
			if (programs != null && programs.size()>0) {
				logoHolder.epgSingleView.setVisibility(View.VISIBLE);
				logoHolder.epgSingleView.setEpgProgram(programs.get(0));
				return;
			}
		}
		logoHolder.epgSingleView.setVisibility(View.GONE);
	}

	/**
	 * Frees the icon bitmap when the holder is recycled, before it is bound to another channel.
	 */
	@Override
	protected void onRecycled(RendererViewHolder holder) {
		((PlaylistChannelHolder)holder).channelIcon.releaseBitmap();
	}

	public void setProgramMap(EpgByChannel programMap) {
		this.programMap = programMap;
	}

	/**
	 * Only affects holders created afterwards and the EPG branch bindView takes; holders already
	 * inflated keep their layout.
	 */
	public void setLayoutMode(ChannelView layoutMode) {
		this.layoutMode = layoutMode;
	}




	@Override
	protected PlaylistChannelHolder createViewHolder(ViewGroup viewGroup) {

		// Each mode maps to its own layout, and the holder looks up all its views by id in
		// whichever layout is inflated.
		int layoutId=  -1;
		switch ( layoutMode ) {
			case list : 	layoutId = R.layout.touch_renderer_playlistchannel_list; break;
			case grid: 		layoutId = R.layout.touch_renderer_playlistchannel_grid; break;
			case icons : 	layoutId = R.layout.touch_renderer_playlistchannel_icons; break;
			default : 		layoutId = -1; break;
		}

		return new PlaylistChannelHolder( inflateView(viewGroup,layoutId),getAdapter());
	}


	@Override
	protected void bindView(Object item, RendererViewHolder holder1) {
		// The base binding runs first, and the channel-specific views are filled after it.
		super.bindView(item,holder1);

		PlaylistChannelHolder holder = (PlaylistChannelHolder) holder1;

		PlaylistChannel logo = (PlaylistChannel) item;
		Context context = holder.channelName.getContext();

		// The showNumbers flag is passed to getPrefixedName, which builds the shown name.
		holder.channelName.setText(logo.getPrefixedName(showNumbers));
		// The icon URL is resolved through the programme map, which may still be null at this
		// point.
		holder.channelIcon.setChannel(logo.channelConfig.name,logo.resolveIconUrl(programMap));
		holder.channelIcon.setModeIconBackground(this.modeIcon);
		holder.channelIcon.setTintEnabled(this.compactIcons);

		// The icon mode has no programme view, so only list and grid fill EPG data.
		switch(layoutMode) {
			case list: {
				fillEpgLines(logo,holder.epgView);
				break;
			}
			case grid: {
				fillSingleEpg(logo,holder);
				break;
			}
			default:

		}

		// Each marker follows one channel flag and is removed from the layout when off, so absent
		// markers take no space.
		ChipHelper.setVisibleOrGone(holder.hiddenChannelsView, logo.hidden);
		ChipHelper.setVisibleOrGone(holder.dashboardView, logo.onDashboard);
		ChipHelper.setVisibleOrGone(holder.localBookmarkView , logo.bookmarkedLocal);
		ChipHelper.setVisibleOrGone(holder.globalBookmarkView,logo.hasGlobalBookmark());
		ChipHelper.setVisibleOrGone(holder.catchupView,logo.hasCatchup());

		ChipHelper.setVisibleOrGone(holder.linkedView,logo.hasEpgLink());
		// The parental-control marker is looked up by channel name, not by channel id.
		ChipHelper.setVisibleOrGone(holder.parentControlView, ParentControl.hasKey(logo.channelConfig.name));

		// Invisible rather than gone, so the row keeps its layout either way; the button shows
		// only while the renderer is enabled and the channel can be modified.
		ChipHelper.setVisibleOrInvisible(holder.optionsButton, isEnabled() && logo.getCanModify());
		logo.syncState.setTouchIcon(context,holder.urlCheckerView);

	}



	public class PlaylistChannelHolder
			extends RendererViewHolder {


		private IconChannelView channelIcon;


		private TextView channelName;

		private EpgProgramView epgView;

		private ImageView optionsButton;

		/**
		 * Resolves the adapter position at click time, ignores -1, and sends the item to whatever
		 * renderer the adapter has registered for PlaylistChannel instead of calling this instance
		 * directly.
		 */
		android.view.View.OnClickListener clickListener11 = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View param1) {
				int position = getPosition();
				if(position!=-1) {
					Object item = PlaylistChannelRenderer.this.getAdapter().getItem(position);
					if (item instanceof PlaylistChannel) {
						PlaylistChannelRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(PlaylistChannel.class)).dispatchItemClick(item, param1);
					}
				}

			}
		};
		private ImageView urlCheckerView;
		private View hiddenChannelsView;
		private View dashboardView;
		private EpgProgramSingleView epgSingleView;
		private View localBookmarkView;
		private View globalBookmarkView;
		private View catchupView;
		private View linkedView;
		private View parentControlView;

		public PlaylistChannelHolder(View itemView, RendererAdapter rendererAdapter) {

			super(itemView, rendererAdapter);


			this.channelIcon = (IconChannelView) itemView.findViewById(R.id.icon_channel);
			this.channelName = (TextView) itemView.findViewById(R.id.channel);
			this.epgView = (EpgProgramView) itemView.findViewById(R.id.epg);
			this.epgSingleView = (EpgProgramSingleView) itemView.findViewById(R.id.epg_single);
			ChipGroup tagGroup = (ChipGroup) itemView.findViewById(R.id.tags);
			this.optionsButton = (ImageView) itemView.findViewById(R.id.options);
			this.urlCheckerView = (ImageView) itemView.findViewById(R.id.urlchecker);
			this.hiddenChannelsView = itemView.findViewById(R.id.hidden_channels);
			this.dashboardView = itemView.findViewById(R.id.dashboard);
			this.localBookmarkView = itemView.findViewById(R.id.bookmark_local);
			this.globalBookmarkView = itemView.findViewById(R.id.bookmark_global);
			this.catchupView = itemView.findViewById(R.id.catchup);
			this.linkedView = itemView.findViewById(R.id.linked);
			this.parentControlView = itemView.findViewById(R.id.parent_control);

			// Layouts without an options view get no listener.
			if (optionsButton != null) this.optionsButton.setOnClickListener(clickListener11);


		}

	}
}
