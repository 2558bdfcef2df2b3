/*
 * Binds dashboard items to DashboardCard views and colours each card by its section. The two
 * colour arrays are resolved once from theme attributes in the constructor, then indexed by the
 * section's ordinal on every bind.
 */
package app.presenter.row;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.cards.DashboardCard;
import app.dashboard.DashboardItem;
import app.iptv.prefs.ThemeUtils;
import app.model.DashboardSection;
import app.ui.leanback.BindingPresenter;

public class DashboardCardPresenter extends BindingPresenter<DashboardItem, DashboardCard> {
    private int[] cardColors;
    private int[] textColors;

    public DashboardCardPresenter(Context context) {
        super(context);

        cardColors = context.getResources().getIntArray(ThemeUtils.resolveAttrResourceId(context, R.attr.arrayDashboardCardColors));
        textColors = context.getResources().getIntArray(ThemeUtils.resolveAttrResourceId(context, R.attr.arrayDashboardTextColors));
    }

    @Override
    public void onBindItem(DashboardItem item, DashboardCard cardView) {
        final DashboardSection section = item.getSection();
        // Each array needs one entry per DashboardSection, in declaration order. A shorter theme
        // array throws ArrayIndexOutOfBoundsException; for example, ordinal 3 needs at least four
        // colours.
        cardView.bind(item, cardColors[section.ordinal()], textColors[section.ordinal()]);
    }

    @Override
    protected DashboardCard createItemView() {
        return new DashboardCard(getContext());
    }
}
