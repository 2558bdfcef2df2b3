/*
 * Renders SearchProgram results as extended programme rows with channel icon, time range, title, a
 * live marker and a notification marker. The notification marker comes from an id set that is
 * loaded from the notification table on a background thread when the renderer is constructed.
 * Until that load finishes the set is null and no row shows the marker, and rows bound earlier
 * only change when they are bound again. The options button forwards clicks to the renderer
 * registered for SearchProgram, and recycling releases the channel icon's bitmap.
 */
package app.touch.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.AppDatabase;
import app.epg2.NotificationRecord;
import app.epg2.SearchProgram;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;
import app.util.TimeRangeFormatter;
import app.util.ChipHelper;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.HashSet;
import java.util.concurrent.Executors;

public class SearchProgramRenderer extends ViewRenderer {



	/**
	 * Written by the background task in loadFavourites and read on the UI thread by isFavourite;
	 * each reload replaces the whole set.
	 */
	private HashSet<Long> favouriteIds;

	public SearchProgramRenderer(RendererAdapter rendererAdapter) {
		super(SearchProgram.class, rendererAdapter,null);
		loadFavourites();
	}

	@Override
	protected void onRecycled(RendererViewHolder holder) {
		((EpgProgramHolder) holder).channelIcon.releaseBitmap();
	}

	// Loads the ids from the database off the UI thread
	public void loadFavourites() {
		// Each call submits to a new cached pool, so the query never runs on the calling thread.
		Executors.newCachedThreadPool().submit(new Runnable() {
			@Override
			public void run() {
				// Only the field is replaced; the adapter is not told, so visible rows keep their
				// old marker until they are rebound.
				favouriteIds = AppDatabase.getDatabase().notificationDao().getSidSet();
			}
		});
	}

	@Override
	protected EpgProgramHolder createViewHolder(ViewGroup viewGroup) {
		return new EpgProgramHolder( inflateView(viewGroup, R.layout.touch_renderer_epgprogramextended),getAdapter());
	}

	/**
	 * Builds the hash that NotificationRecord uses from the search query and start time and looks
	 * it up in the loaded set; a null program or a set not yet loaded gives false.
	 */
	public boolean isFavourite(SearchProgram searchProgram) {
		if(searchProgram!=null && favouriteIds!=null) {
			return favouriteIds.contains(NotificationRecord.channelHash(searchProgram.searchQuery, searchProgram.startTime));
		}
		return false;
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder1) {
		super.bindView(item,holder1);

		EpgProgramHolder holder =  (EpgProgramHolder)  holder1;
		SearchProgram program = (SearchProgram) item;
		// The icon is set from searchQuery and searchTitle rather than from a channel config.
		holder.channelIcon.setChannel(program.searchQuery,program.searchTitle);
		ChipHelper.setTextOrHide(holder.channelName,program.searchQuery);
		// Start and end times are formatted together into one range string.
		holder.timeView.setText(TimeRangeFormatter.formatDateRange(program.startTime,program.endTime));
		holder.programTitleView.setText(program.title);
		// The program's channelName fills the description line, while searchQuery fills the
		// channel line above it.
		ChipHelper.setTextOrHide(holder.programDescriptionView,program.channelName);
		ChipHelper.setVisibleOrGone(holder.liveSignView, program.isLive());
		ChipHelper.setVisibleOrGone(holder.notificationSignView,isFavourite(program));



	}

	public class EpgProgramHolder extends RendererViewHolder {

		private IconChannelView channelIcon;
		private TextView programDescriptionView;
		private TextView channelName;
		private TextView timeView;
		private TextView programTitleView;
		private ImageView optionsButton;
		private View notificationSignView;
		/**
		 * Resolves the position at click time, ignores -1, and forwards the item to the renderer
		 * registered for SearchProgram.
		 */
		android.view.View.OnClickListener clickListener10 = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View param1) {
				int position = getPosition();
				if(position!=-1) {
					Object item = SearchProgramRenderer.this.getAdapter().getItem(position);
					if (item instanceof SearchProgram) {
						SearchProgramRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(SearchProgram.class)).dispatchItemClick(item, param1);
					}
				}

			}
		};
		private View liveSignView;


		public EpgProgramHolder(View itemView, RendererAdapter rendererAdapter) {

			super(itemView, rendererAdapter);

			this.channelIcon = (IconChannelView) itemView.findViewById(R.id.icon_channel);
			this.channelName = (TextView) itemView.findViewById(R.id.channel);
			this.timeView = (TextView) itemView.findViewById(R.id.time);
			this.programTitleView = (TextView) itemView.findViewById(R.id.program_title);
			this.programDescriptionView = (TextView) itemView.findViewById(R.id.program_description);
			this.optionsButton = (ImageView) itemView.findViewById(R.id.options);
			this.liveSignView  = itemView.findViewById(R.id.sign_live);
			this.notificationSignView = itemView.findViewById(R.id.sign_notification);

			// Layouts without an options view get no listener.
			if ( optionsButton!=null) optionsButton.setOnClickListener(clickListener10);

		}
	}

}
