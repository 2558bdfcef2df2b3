/*
 * Binds PlaylistChannel items to PlaylistChannelCard views and hands every card the same
 * presenter-wide state: a selection handler, a set of selected ids, and highlight and compact
 * flags. The setters only store values, so a change affects cards bound afterwards, and cards
 * already bound keep the old values until they are rebound.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.PlaylistChannelCard;
import app.epg.cache.EpgService;
import app.epg2.PlaylistChannel;
import app.ui.leanback.BindingPresenter;

public class FlaggedItemPresenter extends BindingPresenter<PlaylistChannel, PlaylistChannelCard> {
    /**
     * One set is shared by all cards. It is null until setSelectedIds is called.
     */
    private HashSet selectedIds;
    private EpgService selectionHandler = null;
    private boolean highlighted = false;
    private boolean compact = false;

    public FlaggedItemPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(PlaylistChannel item, PlaylistChannelCard cardView) {
        cardView.bind(item, selectionHandler, selectedIds, highlighted, compact);
    }

    public void setSelectionHandler(EpgService handler) {
        selectionHandler = handler;
    }

    @Override
    protected PlaylistChannelCard createItemView() {
        return new PlaylistChannelCard(getContext());
    }

    public void setCompact(boolean value) {
        this.compact = value;
    }

    public void setSelectedIds(HashSet selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setHighlighted(boolean channelHighlightStatus) {
        this.highlighted = channelHighlightStatus;
    }
}
