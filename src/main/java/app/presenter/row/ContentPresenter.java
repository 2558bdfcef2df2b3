package app.presenter.row;

import android.content.Context;

import app.cards.WizardCardView;
import app.epg2.Wizard;
import app.ui.leanback.BindingPresenter;

/**
 * Shows Wizard sources as WizardCardView cards; long clicks go to the given listener.
 */
public class ContentPresenter extends BindingPresenter<Wizard, WizardCardView> {

    public ContentPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(Wizard item, WizardCardView cardView) {
        cardView.bindData(item);
    }

    @Override
    protected WizardCardView createItemView() {
        return new WizardCardView(getContext());
    }
}
