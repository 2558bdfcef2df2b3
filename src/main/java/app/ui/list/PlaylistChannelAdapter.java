/*
 * Renders playlist channel rows. Each bind fills a ChannelHolder with the channel icon and number,
 * the current EPG program or the channel name, bookmark and catch-up markers, and a selected state
 * for the channel now playing. Program data comes from the EpgByChannel given to
 * setProgramsByChannel. The playing channel comes from the navigator held by PlayerStateHolder.
 * Binding sets visibility and selection explicitly, so a reused row does not keep the previous
 * channel's state.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.widgets.ExtendedProgressView;
import com.calrinor.lazyiptvdeluxe.widgets.IconChannelView;

import java.util.ArrayList;

import app.epg.cache.EpgByChannel;

import app.iptv.images.IconBackground;

import app.player.PlayerStateHolder;
import app.player.PlaylistNavigator;

import app.epg2.PlaylistChannel;
import app.epg2.Program;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

public class PlaylistChannelAdapter extends ViewRenderer {

    /**
     * Programs keyed by channel id. While this is null, rows show only the channel name.
     */
    private EpgByChannel programsByChannel;
    /**
     * Icon tint flag. FavoriteChannelAdapter passes false and retints each row itself.
     */
    private boolean showIcons;

    public PlaylistChannelAdapter(Class cls, RendererAdapter adapter, boolean showIcons) {
        super(cls, adapter, null);
        this.showIcons = showIcons;
    }

    @Override
    protected void onRecycled(RendererViewHolder holder) {
        // Release the channel icon of the recycled holder.
        ChannelHolder channelHolder = (ChannelHolder) holder;
        // The next bind sets the icon again, so the bitmap can be freed when the holder is
        // recycled.
        channelHolder.channelIcon.releaseBitmap();
    }

    @Override
    protected ChannelHolder createViewHolder(ViewGroup parent) {
        return new ChannelHolder(inflateView(parent, R.layout.touch_renderer_player_playlistchannel), getAdapter());
    }

    /**
     * Only rows bound after this call use the new data; rows already shown keep their old program
     * text.
     */
    public void setProgramsByChannel(EpgByChannel programsByChannel) {
        this.programsByChannel = programsByChannel;
    }

    @Override
    protected void bindView(Object element, RendererViewHolder holder) {
        super.bindView(element, holder);

        ChannelHolder channelHolder = (ChannelHolder) holder;
        PlaylistChannel playlistChannel = (PlaylistChannel) element;

        // Channel Designator
        channelHolder.channelIcon.setChannel(playlistChannel.channelConfig.name, playlistChannel.resolveIconUrl(programsByChannel));
        channelHolder.channelIcon.setModeIconBackground(IconBackground.transparent);
        channelHolder.channelIcon.setTintEnabled(showIcons);

        channelHolder.channelNumber.setText(String.valueOf(playlistChannel.channelNumber));
        bindCurrentProgram(playlistChannel, channelHolder);

        //
        // See if channel has bookmark or catchup features.
        //
        ChipHelper.setVisibleOrGone(channelHolder.bookmarkIcon, playlistChannel.bookmarkedLocal);
        ChipHelper.setVisibleOrGone(channelHolder.catchupIcon, playlistChannel.hasCatchup());

        //
        // Checks currently selected channel and sets active flag...
        //
        PlaylistNavigator navigator = PlayerStateHolder.getInstance().getValue();
        // Starts false, so a reused holder loses the highlight when its new channel is not playing
        // or there is no navigator.
        boolean isChannelCurrent = false;
        if (navigator != null) {
            PlaylistChannel currentChannel = navigator.currentItem;
            // Channels are matched by local id rather than by reference, so an equal channel
            // object from another list still counts as current.
            if (currentChannel != null && currentChannel.getLocalId() == playlistChannel.getLocalId()) {
                isChannelCurrent = true;
            }
        }
        channelHolder.itemView.setSelected(isChannelCurrent);
    }

    /**
     * Treats the first entry of the channel's listing as the current program and shows its time
     * range, title and progress. With no EPG data or an empty listing, the time field shows the
     * display name, and the title and progress views are hidden.
     */
    private void bindCurrentProgram(PlaylistChannel playlistChannel, ChannelHolder channelHolder) {
        if (programsByChannel != null) {
            ArrayList listingByTime = (ArrayList) programsByChannel.get(playlistChannel.channelId);
            if (listingByTime != null && listingByTime.size() > 0) {

                // Current program...
                Program program = (Program) listingByTime.get(0);
                // Shows again the views that an earlier fallback bind on this holder may have
                // hidden.
                channelHolder.programTime.setVisibility(View.VISIBLE);
                channelHolder.programTitle.setVisibility(View.VISIBLE);
                channelHolder.progressBar.setVisibility(View.VISIBLE);
                channelHolder.programTime.setText(program.getTimeRangeText());
                channelHolder.programTitle.setText(program.title);
                channelHolder.progressBar.setProgress(program.getProgressPercent());
                return;
            }
        }

        channelHolder.programTime.setText(playlistChannel.getDisplayName());
        channelHolder.programTitle.setVisibility(View.GONE);
        channelHolder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public class ChannelHolder extends RendererViewHolder {

        private IconChannelView channelIcon;
        private TextView channelNumber;
        private TextView programTime;
        private TextView programTitle;
        private ExtendedProgressView progressBar;
        private View bookmarkIcon;
        private View catchupIcon;

        public ChannelHolder(View view, RendererAdapter adapter) {
            super(view, adapter, true, true);
            channelIcon = (IconChannelView) view.findViewById(R.id.icon_channel);
            programTime = (TextView) view.findViewById(R.id.programtime);
            programTitle = (TextView) view.findViewById(R.id.programtitle);
            progressBar = (ExtendedProgressView) view.findViewById(R.id.progress);
            channelNumber = (TextView) view.findViewById(R.id.numberchannel);
            bookmarkIcon = (View) view.findViewById(R.id.bookmark_local);
            catchupIcon = (View) view.findViewById(R.id.catchup);
        }

        /**
         * Lets a subclass change the icon tint after the base bind has set it from showIcons.
         */
        public void setIconActive(boolean active) {
            channelIcon.setTintEnabled(active);
        }
    }

}
