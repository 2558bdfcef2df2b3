/*
 * Renders Playlist bookmarks with the playlist channel row, then retints each icon from
 * normalizeIcon, overriding the tint set by the base bind. Elements must also be PlaylistChannel
 * instances, because the base bind casts them.
 */
package app.ui.list;

import app.epg2.Playlist;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;

public class FavoriteChannelAdapter extends PlaylistChannelAdapter {

    public FavoriteChannelAdapter(RendererAdapter adapter) {
        super(Playlist.class, adapter, false);
    }

    @Override
    protected void bindView(Object element, RendererViewHolder holder) {
        super.bindView(element, holder);

        final Playlist bookmark = (Playlist) element;
        ChannelHolder channelHolder = (ChannelHolder)holder;
        channelHolder.setIconActive(bookmark.normalizeIcon);
    }

}
