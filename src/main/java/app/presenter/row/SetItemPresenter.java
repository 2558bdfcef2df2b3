/*
 * Binds Channel items to PlaylistCard views along with a shared HashSet supplied through setItems.
 * Unlike HashSetPresenter, the set is not a constructor argument, so it stays null until setItems
 * runs. It is passed to the card's bind rather than bindSigned.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.PlaylistCard;
import app.epg2.Channel;
import app.ui.leanback.BindingPresenter;

public class SetItemPresenter extends BindingPresenter<Channel, PlaylistCard> {
    private HashSet items;

    public SetItemPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(Channel channel, PlaylistCard cardView) {
        cardView.bind(channel, items);
    }

    public void setItems(HashSet items) {
        this.items = items;
    }

    @Override
    protected PlaylistCard createItemView() {
        return new PlaylistCard(getContext());
    }
}
