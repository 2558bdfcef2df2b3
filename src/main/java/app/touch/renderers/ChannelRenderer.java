/*
 * Binds Playlist items into one of three row layouts chosen by a ChannelView mode. Each row gets
 * the channel name, playlist name, channel icon, status chips and, depending on the mode, an EPG
 * preview. createViewHolder picks the layout from viewMode, and the nested holder looks up its
 * views once. bindView reads the shared viewMode and epgMap fields on every bind, so setEpgMap and
 * setViewMode only show in rows bound afterwards. List mode shows up to three programs, grid mode
 * shows the first one and icons mode shows none; options taps go to the PlaylistChannel renderer,
 * and recycled rows free their icon bitmap.
 */
package app.touch.renderers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramSingleView;
import com.calrinor.lazyiptvdeluxe.widgets.EpgProgramView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;

import app.iptv.images.ChannelView;

import app.epg2.Program;
import app.epg2.PlaylistChannel;
import app.epg2.Playlist;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

import app.iptv.util.ParentControl;

public class ChannelRenderer extends ViewRenderer {
    /**
     * Read both when a holder is created, to choose the layout, and on each bind, to choose the
     * EPG style. Holders inflated before a change keep their old layout while bindView follows the
     * new mode.
     */
    private ChannelView viewMode;
    /**
     * Program lists keyed by channel id. While it stays null every row is bound with no EPG, and
     * the null is passed on to resolveIconUrl.
     */
    private EpgByChannel epgMap;

    public ChannelRenderer(ChannelView viewMode, RendererAdapter adapter) {
        super(Playlist.class, adapter, null);
        this.viewMode = viewMode;
    }

    /**
     * Raises the line count step by step as more programs exist: one program gives 1 line, two
     * give 2, three or more give 3, and programs past the third are ignored. For example, a list
     * of 5 ends with setLines(3) and programs 0, 1 and 2 set.
     */
    private void setListEpg(Playlist item, EpgProgramView view) {
        ArrayList<Program> programs = null;
        if (epgMap != null) {
            programs = epgMap.get(item.channelId);
        }
        // An empty list, a null list or a missing epgMap resets the line count to 0 on a reused
        // view.
        if (programs != null && programs.size() > 0) {
            if (programs.size() > 0) {
                view.setLines(1);
                view.setEpgProgram(programs.get(0));
            }
            if (programs.size() > 1) {
                view.setLines(2);
                view.setEpgProgram2(programs.get(1));
            }
            if (programs.size() > 2) {
                view.setLines(3);
                view.setEpgProgram3(programs.get(2));
            }
        } else {
            view.setLines(0);
        }
    }

    /**
     * Shows only the channel's first program and hides the single-program view with GONE when
     * there is none, so a reused grid cell never keeps an older channel's program.
     */
    private void setGridEpg(Playlist item, ChannelViewHolder holder) {
        ArrayList<Program> programs = null;
        if (epgMap != null) {
            programs = epgMap.get(item.channelId);
        }
        if (programs != null && programs.size() > 0) {
            holder.epgSingle.setVisibility(View.VISIBLE);
            holder.epgSingle.setEpgProgram(programs.get(0));
        } else {
            holder.epgSingle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRecycled(RendererViewHolder holder) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        // Frees the channel icon's bitmap when RecyclerView recycles the row. Every layout must
        // supply icon_channel, since there is no null check here.
        viewHolder.icon.releaseBitmap();
    }

    @Override
    protected ChannelViewHolder createViewHolder(ViewGroup parent) {
        // -1 is only a placeholder; each of the three modes replaces it before inflation.
        int layout = -1;
        switch (viewMode) {
            case list:
                layout = R.layout.touch_renderer_playlistchannelextended_list;
                break;
            case grid:
                layout = R.layout.touch_renderer_playlistchannel_grid;
                break;
            case icons:
                layout = R.layout.touch_renderer_playlistchannel_icons;
                break;
        }
        return new ChannelViewHolder(inflateView(parent, layout), getAdapter());
    }

    /**
     * Takes effect on the next bind only; rows already on screen keep the programs they were bound
     * with.
     */
    public void setEpgMap(EpgByChannel epgMap) {
        this.epgMap = epgMap;
    }

    public void setViewMode(ChannelView viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    protected void bindView(Object object, RendererViewHolder holder) {
        super.bindView(object, holder);
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        Playlist playlist = (Playlist) object;
        Context context = viewHolder.channel.getContext();
        viewHolder.channel.setText(playlist.getPlainName());
        ChipHelper.setTextOrHide(viewHolder.playlist, playlist.playlistName);
        // The icon URL is resolved against the current epgMap, which may be null.
        viewHolder.icon.setChannel(playlist.channelConfig.name, playlist.resolveIconUrl(epgMap));
        viewHolder.icon.setTintEnabled(playlist.normalizeIcon);
        // Icons mode has no case here, so its rows get no EPG at all.
        switch (viewMode) {
            case list:
                setListEpg(playlist, viewHolder.epg);
                break;
            case grid:
                setGridEpg(playlist, viewHolder);
                break;
        }
        ChipHelper.setVisibleOrGone(viewHolder.hiddenChannels, playlist.hidden);
        ChipHelper.setVisibleOrGone(viewHolder.dashboard, playlist.onDashboard);
        ChipHelper.setVisibleOrGone(viewHolder.bookmarkLocal, playlist.bookmarkedLocal);
        ChipHelper.setVisibleOrGone(viewHolder.bookmarkGlobal, playlist.hasGlobalBookmark());
        ChipHelper.setVisibleOrGone(viewHolder.catchup, playlist.hasCatchup());
        ChipHelper.setVisibleOrGone(viewHolder.linked, playlist.hasEpgLink());
        ChipHelper.setVisibleOrGone(viewHolder.parentControl, ParentControl.hasKey(playlist.channelConfig.name));
        ChipHelper.setVisibleOrGone(viewHolder.options, playlist.getCanModify());
        // syncState draws the URL check state into the urlChecker image, using this row's context.
        playlist.syncState.setTouchIcon(context, viewHolder.urlChecker);
    }

    /**
     * Looks up every view once per inflated row. Views absent from the chosen layout come back
     * null, which is why options is checked before use.
     */
    public class ChannelViewHolder extends RendererViewHolder {
        private IconChannelView icon;
        private TextView channel;
        private EpgProgramView epg;
        private EpgProgramSingleView epgSingle;
        private TextView playlist;
        private ImageView options;
        private ImageView urlChecker;
        private View hiddenChannels;
        private View dashboard;
        private View bookmarkLocal;
        private View bookmarkGlobal;
        private View catchup;
        private View linked;
        private View parentControl;

        View.OnClickListener optionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // NO_POSITION is returned when the holder has no adapter position, for example
                // while its row is being removed, and then the tap is dropped.
                int index = getPosition();
                if (index != RecyclerView.NO_POSITION) {
                    Object object = ChannelRenderer.this.getAdapter().getItem(index);
                    if (object instanceof Playlist) {
                        // options are handled by the renderer registered for PlaylistChannel
                        ChannelRenderer.this.getAdapter().getRenderer(RendererAdapter.getTypeId(PlaylistChannel.class))
                                .dispatchItemClick(object, view);
                    }
                }
            }
        };

        public ChannelViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon_channel);
            channel = itemView.findViewById(R.id.channel);
            epg = itemView.findViewById(R.id.epg);
            epgSingle = itemView.findViewById(R.id.epg_single);
            options = itemView.findViewById(R.id.options);
            playlist = itemView.findViewById(R.id.playlist);
            urlChecker = itemView.findViewById(R.id.urlchecker);
            hiddenChannels = itemView.findViewById(R.id.hidden_channels);
            dashboard = itemView.findViewById(R.id.dashboard);
            bookmarkLocal = itemView.findViewById(R.id.bookmark_local);
            bookmarkGlobal = itemView.findViewById(R.id.bookmark_global);
            catchup = itemView.findViewById(R.id.catchup);
            linked = itemView.findViewById(R.id.linked);
            parentControl = itemView.findViewById(R.id.parent_control);
            if (options != null) {
                // This is only the initial state; bindView sets options visibility again from
                // getCanModify on every bind.
                options.setVisibility(ChannelRenderer.this.isEnabled() ? View.VISIBLE : View.GONE);
                options.setOnClickListener(optionsClickListener);
            }
        }
    }
}
