/*
 * Creates a new WizardLinkCard for each view and fills it through the card's bind with the
 * WizardLink. The presenter holds no state, so it adds nothing beyond the item itself.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.WizardLinkCard;
import app.epg2.WizardLink;
import app.ui.leanback.BindingPresenter;

/**
 * Shows a WizardLink as a WizardLinkCard; no long-click handling.
 */
public class TextItemPresenter extends BindingPresenter<WizardLink, WizardLinkCard> {

    public TextItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(WizardLink channel, WizardLinkCard cardView) {
        cardView.bind(channel);
    }

    @Override
    protected WizardLinkCard createItemView() {
        return new WizardLinkCard(getContext());
    }
}
