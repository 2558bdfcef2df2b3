/*
 * Creates a new ToolCard for each view and fills it by calling the card's bind with the
 * AddCardItem. The presenter keeps no state of its own.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.ToolCard;
import app.iptv.items.AddCardItem;
import app.ui.leanback.BindingPresenter;

/**
 * Shows a AddCardItem as a ToolCard; it takes no long-click listener.
 */
public class SimpleItemPresenter extends BindingPresenter<AddCardItem, ToolCard> {

    public SimpleItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(AddCardItem item, ToolCard cardView) {
        cardView.bind(item);
    }

    @Override
    protected ToolCard createItemView() {
        return new ToolCard(getContext());
    }
}
