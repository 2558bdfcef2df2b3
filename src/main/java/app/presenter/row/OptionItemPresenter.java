/*
 * Binds each SettingsSection to a newly created SettingCard by delegating to the card's bind
 * method. It uses the base constructor that takes no long-click listener.
 */
package app.presenter.row;

import android.content.Context;

import app.cards.SettingCard;
import app.iptv.items.SettingsSection;
import app.ui.leanback.BindingPresenter;

public class OptionItemPresenter extends BindingPresenter<SettingsSection, SettingCard> {

    public OptionItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SettingsSection section, SettingCard cardView) {
        cardView.bind(section);
    }

    @Override
    protected SettingCard createItemView() {
        return new SettingCard(getContext());
    }
}
