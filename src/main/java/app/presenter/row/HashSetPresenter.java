/*
 * Binds Timeshift items to PlaylistCard views through bindSigned and passes every card the HashSet
 * supplied at construction. The set is held by reference, so changes the caller makes to it appear
 * when cards are rebound.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.PlaylistCard;
import app.epg2.Timeshift;
import app.ui.leanback.BindingPresenter;

public class HashSetPresenter extends BindingPresenter<Timeshift, PlaylistCard> {

    HashSet items;

    public HashSetPresenter(Context context, HashSet items) {
        super(context);
        this.items = items;
    }

    @Override
    public void onBindItem(Timeshift item, PlaylistCard cardView) {
        cardView.bindSigned(item, items);
    }

    @Override
    protected PlaylistCard createItemView() {
        return new PlaylistCard(getContext());
    }
}
