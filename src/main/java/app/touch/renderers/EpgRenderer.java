/*
 * Shows an EPG source card for a CounterRecord: an enabled or disabled icon, the name, an optional
 * URL, the item count, a work or refresh status, tag chips, a dashboard marker and a sync-state
 * icon. The URL setting is read once when the renderer is built. The status prefers a pending or
 * running parse job, then the last refresh time, then "never". The options button forwards clicks
 * to the renderer the adapter holds for CounterRecord.
 */
package app.touch.renderers;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;

import app.epg2.CounterRecord;
import app.model.TagSet;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;
import app.util.TimeRangeFormatter;
import app.util.WorkStatusUtils;

public class EpgRenderer extends ViewRenderer {

	/**
	 * Read once in the constructor; a changed setting takes effect only in renderers built
	 * afterwards.
	 */
	private boolean showUrls;

	public EpgRenderer(Class type, RendererAdapter rendererAdapter) {
		super(type, rendererAdapter, null);
		showUrls = AppSettings.isShowSourceUrl();
	}

	@Override
	public void dispatchItemClick(Object item, View view) {
		super.dispatchItemClick(item, view);
	}

	@Override
	protected void dispatchLongClick(Object item, View view) {
		super.dispatchLongClick(item, view);
	}

	@Override
	protected EpgViewHolder createViewHolder(ViewGroup parent) {
		return new EpgViewHolder(inflateView(parent, R.layout.touch_renderer_epg), getAdapter());
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder) {
		EpgViewHolder epgHolder = (EpgViewHolder) holder;
		Context context = epgHolder.titleView.getContext();
		CounterRecord epg = (CounterRecord) item;
		epgHolder.iconView.setImageDrawable(DrawableLoader.getDrawable(context, epg.enabled ? R.drawable.ic_touch_renderer_epg : R.drawable.ic_touch_renderer_epg_disable));
		epgHolder.titleView.setText(epg.name);
		// Passes null in place of the URL when URLs are hidden.
		ChipHelper.setTextOrHide(epgHolder.urlView, showUrls ? epg.urlQuery.url : null);
		// A counter of 0 hides the line. Otherwise the count picks the plural form and is also the
		// format argument: 1 uses the "one" quantity and 5 the "other" quantity in English.
		if (epg.counter == 0) {
			epgHolder.infoView.setVisibility(View.GONE);
		} else {
			epgHolder.infoView.setVisibility(View.VISIBLE);
			epgHolder.infoView.setText(context.getResources().getQuantityString(R.plurals.items, epg.counter, epg.counter));
		}
		// The work name joins a prefix and the local id: local id 7 gives "EpgParseWork7". Only
		// ENQUEUED or RUNNING work counts.
		WorkInfo.State status = WorkStatusUtils.findWorkStatusByName("EpgParseWork" + epg.getLocalId(), WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING);
		if (status != null) {
			ChipHelper.setTextOrHide(epgHolder.statusView, WorkStatusUtils.getStatusLabel(context, status));
		} else if (epg.contentParams.clientLastRefresh > 0) {
			epgHolder.statusView.setText(TimeRangeFormatter.formatShortDateTime(epg.contentParams.clientLastRefresh));
		} else {
			epgHolder.statusView.setText(R.string.never);
		}
		// Cleared first because holders are reused; otherwise chips from earlier items would build
		// up.
		epgHolder.tagsGroup.removeAllViews();
		TagSet tagset = epg.tags;
		if (tagset != null) {
			for (String tagTitle : tagset.getTagList()) {
				epgHolder.tagsGroup.addView(ChipHelper.createPreviewChip(context, R.drawable.ic_chip_tag, tagTitle));

			}
		}
		ChipHelper.setVisibleOrGone(epgHolder.dashboardView, epg.dashboard);
		// The sync state sets the URL checker icon itself.
		epg.syncState.setTouchIcon(context, epgHolder.urlCheckerView);
	}

	public class EpgViewHolder extends RendererViewHolder {
		/**
		 * A field initializer, so it is set before the constructor body attaches it to
		 * optionsView.
		 */
		View.OnClickListener clickListener4 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				if (position != -1) {
					Object item = EpgRenderer.this.getAdapter().getItem(position);
					if (item instanceof CounterRecord) {
						EpgRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(CounterRecord.class)).dispatchItemClick(item, v);
					}
				}
			}
		};

		private TextView urlView;
		private TextView infoView;
		private TextView statusView;
		public ImageView iconView;
		public TextView titleView;
		private ChipGroup tagsGroup;
		private ImageView optionsView;
		private ImageView urlCheckerView;
		private View dashboardView;

		public EpgViewHolder(View view, RendererAdapter adapter) {
			super(view, adapter);
			iconView = (ImageView) view.findViewById(R.id.icon);
			titleView = (TextView) view.findViewById(R.id.title);
			urlView = (TextView) view.findViewById(R.id.url);
			infoView = (TextView) view.findViewById(R.id.info);
			statusView = (TextView) view.findViewById(R.id.status);
			tagsGroup = (ChipGroup) view.findViewById(R.id.tags);
			optionsView = (ImageView) view.findViewById(R.id.options);
			urlCheckerView = (ImageView) view.findViewById(R.id.urlchecker);
			dashboardView = (View) view.findViewById(R.id.dashboard);

			// Not null-checked, so this layout must contain an options view.
			optionsView.setOnClickListener(clickListener4);
		}
	}
}
