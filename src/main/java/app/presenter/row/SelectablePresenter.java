/*
 * Binds ConnectionInfo items to EpgChannelCard views and gives each card the same EpgWorkManager.
 * The handler is null until setSelectionHandler is called, so cards bound earlier receive null.
 * Changing the handler does not update cards already on screen until they are rebound.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.EpgChannelCard;
import app.epg.cache.EpgWorkManager;
import app.epg2.ConnectionInfo;
import app.ui.leanback.BindingPresenter;

public class SelectablePresenter extends BindingPresenter<ConnectionInfo, EpgChannelCard> {
    private EpgWorkManager selectionHandler = null;

    public SelectablePresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(ConnectionInfo item, EpgChannelCard cardView) {
        cardView.bind(item, selectionHandler);
    }

    public void setSelectionHandler(EpgWorkManager handler) {
        selectionHandler = handler;
    }

    @Override
    protected EpgChannelCard createItemView() {
        return new EpgChannelCard(getContext());
    }
}
