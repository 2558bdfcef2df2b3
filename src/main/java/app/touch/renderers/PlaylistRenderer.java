/*
 * Renders playlist source rows: title, optional URL, tag chips, dashboard, internal EPG, catchup
 * and refresh chips, and a URL check icon. Whether URLs appear is read from AppSettings once in
 * the constructor, so a later settings change needs a new renderer. bindView rebuilds the tag
 * chips on every bind and turns the refresh interval into whole hours. Taps on the options icon go
 * to the renderer registered for Channel.
 */
package app.touch.renderers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;

import app.epg2.Channel;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

public class PlaylistRenderer extends ViewRenderer {
    /**
     * Cached at construction and not re-read when binding.
     */
    private boolean showUrls;

    /**
     * bindView casts every item to Channel, so cls must be Channel or a subtype.
     */
    public PlaylistRenderer(Class cls, RendererAdapter adapter) {
        super(cls, adapter, null);
        this.showUrls = AppSettings.isShowSourceUrl();
    }

    @Override
    public void dispatchItemClick(Object object, View view) {
        super.dispatchItemClick(object, view);
    }

    @Override
    protected void dispatchLongClick(Object object, View view) {
        super.dispatchLongClick(object, view);
    }

    @Override
    protected PlaylistViewHolder createViewHolder(ViewGroup parent) {
        return new PlaylistViewHolder(inflateView(parent, R.layout.touch_renderer_playlist),
                getAdapter());
    }

    @Override
    protected void bindView(Object object, RendererViewHolder holder) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        Context context = viewHolder.title.getContext();
        Channel channel = (Channel) object;

        viewHolder.title.setText(channel.name);
        // With URLs turned off, null is passed instead of the URL.
        ChipHelper.setTextOrHide(viewHolder.url, showUrls ? channel.urlQuery.url : null);

        // Clears the chips left by the previous item on a reused row; without this, tags would
        // pile up across binds.
        viewHolder.tags.removeAllViews();
        for (String tag : channel.tags.getTagList()) {
            viewHolder.tags.addView(ChipHelper.createPreviewChip(context, R.drawable.ic_chip_tag, tag));
        }

        ChipHelper.setVisibleOrGone(viewHolder.dashboard, channel.dashboard);
        // An internalEpgId of -1 marks a channel without an internal EPG.
        ChipHelper.setVisibleOrGone(viewHolder.internalEpg, channel.internalEpgId != -1);
        ChipHelper.setVisibleOrGone(viewHolder.catchup, channel.hasCatchupOverride());


        if (channel.refreshTime > 0) {
            ChipHelper.setVisibleOrGone(viewHolder.refresh, true);
            // Integer division truncates to whole hours: 7200 gives "2h", 5400 gives "1h", and any
            // value below 3600 shows "0h".
            long hours = channel.refreshTime / 3600;
            ChipHelper.setTextOrHide(viewHolder.refreshValue, hours + "h");
        } else {
            ChipHelper.setVisibleOrGone(viewHolder.refresh, false);
            // Both the chip and its value are reset, so a recycled row keeps no old interval.
            ChipHelper.setTextOrHide(viewHolder.refreshValue, null);
        }

        channel.syncState.setTouchIcon(context, viewHolder.urlChecker);
    }

    public class PlaylistViewHolder extends RendererViewHolder {
        public TextView title;
        private TextView url;
        private ChipGroup tags;
        private ImageView options;
        private ImageView urlChecker;
        private View dashboard;
        private View refresh;
        public TextView refreshValue;
        private View catchup;
        private View internalEpg;

        View.OnClickListener optionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A holder without an adapter position, for example during removal, ignores the
                // tap.
                int index = getPosition();
                if (index != RecyclerView.NO_POSITION) {
                    Object object = PlaylistRenderer.this.getAdapter().getItem(index);
                    if (object instanceof Channel) {
                        PlaylistRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(Channel.class))
                                .dispatchItemClick(object, view);
                    }
                }
            }
        };

        public PlaylistViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            url = (TextView) itemView.findViewById(R.id.url);
            tags = (ChipGroup) itemView.findViewById(R.id.tags);
            options = (ImageView) itemView.findViewById(R.id.options);
            urlChecker = (ImageView) itemView.findViewById(R.id.urlchecker);
            dashboard = itemView.findViewById(R.id.dashboard);
            refresh = itemView.findViewById(R.id.refresh);
            refreshValue = (TextView) itemView.findViewById(R.id.refresh_value);
            catchup = itemView.findViewById(R.id.catchup);
            internalEpg = itemView.findViewById(R.id.internalepg);
            // There is no null check, so the layout must contain an options view.
            options.setOnClickListener(optionsClickListener);
        }
    }
}
