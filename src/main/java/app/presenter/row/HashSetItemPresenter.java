/*
 * Binds Movie items to EpgCard views through bindSummary and hands every card the same HashSet
 * given to the constructor. The set is held by reference, so the caller's later changes show the
 * next time cards are bound.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.EpgCard;
import app.epg2.Movie;
import app.ui.leanback.BindingPresenter;

public class HashSetItemPresenter extends BindingPresenter<Movie, EpgCard> {

    HashSet items;

    public HashSetItemPresenter(Context context, HashSet items) {
        super(context);
        this.items = items;
    }

    @Override
    public void onBindItem(Movie item, EpgCard cardView) {
        cardView.bindSummary(item, items);
    }

    @Override
    protected EpgCard createItemView() {
        return new EpgCard(getContext());
    }
}
