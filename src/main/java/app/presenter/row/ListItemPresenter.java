/*
 * Binds each FolderNode to a newly created FolderCard by delegating to the card's bind method. The
 * long-click listener is passed on to the BindingPresenter base.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.FolderCard;
import app.epg2.FolderNode;
import app.ui.leanback.BindingPresenter;

public class ListItemPresenter extends BindingPresenter<FolderNode, FolderCard> {

    public ListItemPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(FolderNode folder, FolderCard cardView) {
        cardView.bind(folder);
    }

    @Override
    protected FolderCard createItemView() {
        return new FolderCard(getContext());
    }
}
