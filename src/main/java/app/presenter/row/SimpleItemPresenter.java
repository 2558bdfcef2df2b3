package app.presenter.row;

import android.content.Context;

import app.cards.ToolCard;
import app.iptv.items.DashboardItem;
import app.ui.leanback.BindingPresenter;

/**
 * Shows a DashboardItem as a ToolCard; it takes no long-click listener.
 */
public class SimpleItemPresenter extends BindingPresenter<DashboardItem, ToolCard> {

    public SimpleItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(DashboardItem item, ToolCard cardView) {
        cardView.bind(item);
    }

    @Override
    protected ToolCard createItemView() {
        return new ToolCard(getContext());
    }
}
