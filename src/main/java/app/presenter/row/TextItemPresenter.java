package app.presenter.row;

import android.content.Context;

import app.cards.WizardLinkCard;
import app.epg2.Channel2;
import app.ui.leanback.BindingPresenter;

/**
 * Shows a Channel2 as a WizardLinkCard; no long-click handling.
 */
public class TextItemPresenter extends BindingPresenter<Channel2, WizardLinkCard> {

    public TextItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(Channel2 channel, WizardLinkCard cardView) {
        cardView.bind(channel);
    }

    @Override
    protected WizardLinkCard createItemView() {
        return new WizardLinkCard(getContext());
    }
}
