/*
 * Binds each GroupItem to a newly created PlaylistGroupCard and leaves all rendering to the card's
 * bind method. The long-click listener is passed on to the BindingPresenter base.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.PlaylistGroupCard;
import app.iptv.items.GroupItem;
import app.ui.leanback.BindingPresenter;

public class PlainItemPresenter extends BindingPresenter<GroupItem, PlaylistGroupCard> {

    public PlainItemPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(GroupItem group, PlaylistGroupCard cardView) {
        cardView.bind(group);
    }

    @Override
    protected PlaylistGroupCard createItemView() {
        return new PlaylistGroupCard(getContext());
    }
}
