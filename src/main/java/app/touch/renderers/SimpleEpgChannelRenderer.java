/*
 * Shows a compact channel row for a Slot item: the icon is built from the entry's url and
 * password, the name shows the entry's url, and the info line shows the slot's label. Recycling
 * releases the icon's bitmap.
 */
package app.touch.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import app.epg2.Slot;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

public class SimpleEpgChannelRenderer extends ViewRenderer {

	public SimpleEpgChannelRenderer(Class type, RendererAdapter rendererAdapter) {
		// Passes no screen layout to the base renderer.
		super(type, rendererAdapter, null);
	}

	@Override
	protected void onRecycled(RendererViewHolder holder) {
		SimpleEpgChannelViewHolder channelViewHolder = (SimpleEpgChannelViewHolder) holder;
		// Releases the channel icon's bitmap once the row's view is recycled.
		channelViewHolder.iconView.releaseBitmap();
	}

	@Override
	protected SimpleEpgChannelViewHolder createViewHolder(ViewGroup parent) {
		return new SimpleEpgChannelViewHolder(inflateView(parent, R.layout.touch_renderer_epgchannel_simple), getAdapter());
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder) {
		super.bindView(item, holder);
		SimpleEpgChannelViewHolder channelViewHolder = (SimpleEpgChannelViewHolder) holder;
		Slot epgEntry = (Slot) item;
		// As in EpgChannelRenderer, the icon takes entry.url and entry.password, and the name view
		// also shows entry.url.
		channelViewHolder.iconView.setChannel(epgEntry.entry.url, epgEntry.entry.password);
		channelViewHolder.channelNameView.setText(epgEntry.entry.url);
		// The slot's label is shown as it is, with no hiding when it is empty.
		channelViewHolder.infoView.setText(epgEntry.label);
	}

	public class SimpleEpgChannelViewHolder extends RendererViewHolder {

		private IconChannelView iconView;
		private TextView channelNameView;
		private TextView infoView;

		public SimpleEpgChannelViewHolder(View view, RendererAdapter adapter) {
			super(view, adapter);
			iconView = (IconChannelView) view.findViewById(R.id.icon_channel);
			channelNameView = (TextView) view.findViewById(R.id.channel);
			infoView = (TextView) view.findViewById(R.id.info);
		}
	}
}
