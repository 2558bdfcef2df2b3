/*
 * Binds CounterRecord items to EpgCard views together with one shared set of selected items. The
 * set starts null and is replaced by setSelectedItems, which affects only cards bound after the
 * call.
 */
package app.presenter.row;

import android.content.Context;

import java.util.HashSet;

import app.cards.EpgCard;
import app.epg2.CounterRecord;
import app.ui.leanback.BindingPresenter;

public class SelectableItemPresenter extends BindingPresenter<CounterRecord, EpgCard> {
    private HashSet selectedItems;

    public SelectableItemPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(CounterRecord item, EpgCard cardView) {
        cardView.bind(item, selectedItems);
    }

    public void setSelectedItems(HashSet selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    protected EpgCard createItemView() {
        return new EpgCard(getContext());
    }
}
