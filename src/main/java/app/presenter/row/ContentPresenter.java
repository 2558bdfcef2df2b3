package app.presenter.row;

import android.content.Context;

import app.cards.WizardCardView;
import app.epg2.Playlist2;
import app.ui.leanback.BindingPresenter;

/**
 * Shows Playlist2 sources as WizardCardView cards; long clicks go to the given listener.
 */
public class ContentPresenter extends BindingPresenter<Playlist2, WizardCardView> {

    public ContentPresenter(Context context, OnItemLongClickListener longClickListener) {
        super(context, longClickListener);
    }

    @Override
    public void onBindItem(Playlist2 item, WizardCardView cardView) {
        cardView.bindData(item);
    }

    @Override
    protected WizardCardView createItemView() {
        return new WizardCardView(getContext());
    }
}
