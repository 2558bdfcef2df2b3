/*
 * Shows a channel row for a ConnectionInfo item: the name and icon come from its url and password
 * fields, and up to three programs are looked up in a map given through setProgramMap. Recycling
 * releases the icon's bitmap. The options button resolves the row's current item and forwards the
 * click to whichever renderer the adapter holds for ConnectionInfo.
 */
package app.touch.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;

import app.epg2.Program;
import app.epg2.ConnectionInfo;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

public class EpgChannelRenderer extends ViewRenderer {

	/**
	 * Null until setProgramMap is called; until then every row shows zero program lines.
	 */
	private EpgByChannel programsByChannel;

	public EpgChannelRenderer(Class type, RendererAdapter rendererAdapter) {
		// Passes no screen layout to the base renderer.
		super(type, rendererAdapter, null);
	}

	@Override
	protected void onRecycled(RendererViewHolder holder) {
		EpgChannelViewHolder channelViewHolder = (EpgChannelViewHolder) holder;
		// Releases the channel icon's bitmap once the row's view is recycled.
		channelViewHolder.iconView.releaseBitmap();
	}

	@Override
	protected EpgChannelViewHolder createViewHolder(ViewGroup parent) {
		return new EpgChannelViewHolder(inflateView(parent, R.layout.touch_renderer_epgchannel), getAdapter());
	}

	/**
	 * Only stores the map; rows take it into account the next time they are bound.
	 */
	public void setProgramMap(EpgByChannel programs) {
		this.programsByChannel = programs;
	}

	@Override
	protected void bindView(Object item, RendererViewHolder holder) {
		super.bindView(item, holder);
		EpgChannelViewHolder channelViewHolder = (EpgChannelViewHolder) holder;
		ConnectionInfo connection = (ConnectionInfo) item;
		// Both the name text and the icon's first argument take connection.url; the icon's second
		// argument is connection.password.
		channelViewHolder.channelNameView.setText(connection.url);
		channelViewHolder.iconView.setChannel(connection.url, connection.password);
		bindPrograms(connection, channelViewHolder.epgView);
	}

	// Shows up to three programs of the channel; zero lines when none are known
	private void bindPrograms(ConnectionInfo connection, EpgProgramView programView) {
		if (programsByChannel != null) {
			// The map is keyed by connection.expiresAt.
			ArrayList<Program> programs = programsByChannel.get(connection.expiresAt);
			if (programs != null && programs.size() > 0) {
				// The last setLines call wins, so two programs give 2 lines. An empty list is
				// treated like a missing one and gives zero lines.
				if (programs.size() > 0) {
					programView.setLines(1);
					programView.setEpgProgram(programs.get(0));
				}
				if (programs.size() > 1) {
					programView.setLines(2);
					programView.setEpgProgram2(programs.get(1));
				}
				// With five programs, only indexes 0 to 2 are shown and the rest are ignored.
				if (programs.size() > 2) {
					programView.setLines(3);
					programView.setEpgProgram3(programs.get(2));
				} 
				return;
			} 
		} 
		// Reached when no map is set, or when the map has no list or an empty list for this
		// channel.
		programView.setLines(0);
	}

	public class EpgChannelViewHolder extends RendererViewHolder {

		private IconChannelView iconView;
		private TextView channelNameView;
		private EpgProgramView epgView;
		private ImageView optionsView;

		public EpgChannelViewHolder(View view, RendererAdapter adapter) {
			super(view, adapter);
			iconView = (IconChannelView) view.findViewById(R.id.icon_channel);
			channelNameView = (TextView) view.findViewById(R.id.channel);
			epgView = (EpgProgramView) view.findViewById(R.id.epg);
			optionsView = (ImageView) view.findViewById(R.id.options);
			// Null-checked, so layouts without an options view still bind.
			if (optionsView != null) {
				optionsView.setOnClickListener(clickListener3);
			}
		}
		
		/**
		 * A field initializer, so it is set after super() and before the constructor body attaches
		 * it.
		 */
		View.OnClickListener clickListener3 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				// -1 is RecyclerView's NO_POSITION, returned when the holder no longer maps to an
				// adapter item.
				if (position != -1) {
					Object item = EpgChannelRenderer.this.getAdapter().getItem(position);
					if (item instanceof ConnectionInfo) {
						// The click goes to the renderer registered for the ConnectionInfo type
						// id, not necessarily to this instance.
						EpgChannelRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(ConnectionInfo.class)).dispatchItemClick(item, v);
					}
				}
			}
		};
	}
}
