/*
 * Binds Playlist items to PlaylistChannelExtendedCard views with a selection handler, selected
 * ids, and highlight and compact flags shared by all cards. The setters affect only cards bound
 * after the call.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.PlaylistChannelExtendedCard;
import app.epg.cache.EpgService;
import app.epg2.Playlist;
import app.ui.leanback.BindingPresenter;

public class FlaggedSetPresenter extends BindingPresenter<Playlist, PlaylistChannelExtendedCard> {
    /**
     * Null until setSelectedIds is called, so cards bound before then receive null.
     */
    private HashSet selectedIds;
    private EpgService selectionHandler = null;
    /**
     * No method here changes highlighted or compact, so every card receives false for both.
     */
    private boolean highlighted = false;
    private boolean compact = false;

    public FlaggedSetPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(Playlist item, PlaylistChannelExtendedCard cardView) {
        cardView.bind(item, selectionHandler, selectedIds, highlighted, compact);
    }

    public void setSelectionHandler(EpgService handler) {
        selectionHandler = handler;
    }

    @Override
    protected PlaylistChannelExtendedCard createItemView() {
        return new PlaylistChannelExtendedCard(getContext());
    }

    public void setSelectedIds(HashSet selectedIds) {
        this.selectedIds = selectedIds;
    }

}
