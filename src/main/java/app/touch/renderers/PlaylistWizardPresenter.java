/*
 * Renders list rows for Timeshift items in a wizard-style layout. createViewHolder inflates the
 * row and caches its child views in a WizardViewHolder, and bindView fills those views from one
 * item. The id set given to the constructor is kept by reference and checked on every bind to
 * decide whether the saved sign shows, so changes the caller makes to it appear when rows are
 * rebound. bindView expects only holders made by createViewHolder and items that are Timeshift
 * instances; anything else fails its casts.
 */
package app.touch.renderers;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

import app.epg2.Timeshift;

import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import app.util.ChipHelper;

public class PlaylistWizardPresenter extends ViewRenderer {
    /**
     * May be null, in which case no row ever shows the saved sign.
     */
    private HashSet<Integer> selectedIds;

    public PlaylistWizardPresenter(Class cls, RendererAdapter rendererAdapter, HashSet<Integer> ids) {
        super(cls, rendererAdapter, null);
        this.selectedIds = ids;
    }

    @Override // app.list.ViewRenderer
    public void dispatchItemClick(Object obj, View v) {
        super.dispatchItemClick(obj, v);
    }

    @Override // app.list.ViewRenderer
    protected void dispatchLongClick(Object obj, View v) {
        super.dispatchLongClick(obj, v);
    }

    @Override
    protected WizardViewHolder createViewHolder(ViewGroup parent) {
        return new WizardViewHolder(inflateView(parent, R.layout.touch_renderer_wizard_item), getAdapter());
    }

    @Override
    protected void bindView(Object item, RendererViewHolder holder) {
        // Both casts assume the adapter routes only Timeshift items and this renderer's own
        // holders here; other types throw ClassCastException.
        WizardViewHolder vh = (WizardViewHolder) holder;
        Context context = vh.titleView.getContext();
        Timeshift tm = (Timeshift) item;

        vh.iconView.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_renderer_playlist));

        vh.titleView.setText(tm.url);
        ChipHelper.setTextOrHide(vh.urlView, tm.urlQuery.url);
        ChipHelper.setTextOrHide(vh.descriptionView, tm.name);
        ChipHelper.setTextOrHide(vh.infoView, tm.details);
        ChipHelper.setVisibleOrGone(vh.newSignView, tm.tags.hasTag("new"));
        // The saved sign shows only when the set exists and holds the hash of this item's
        // urlQuery, not of tm.url.
        ChipHelper.setVisibleOrGone(vh.savedSignView, selectedIds != null && selectedIds.contains(tm.urlQuery.urlHash()));

        // Holders are recycled between items, so chips from the previously bound item must be
        // removed first or tags would pile up across binds.
        vh.tagsGroup.removeAllViews();
        for (String t : tm.tags.getTagList()) {
            vh.tagsGroup.addView(ChipHelper.createPreviewChip(context, R.drawable.ic_chip_tag, t));
        }

        // The item's state object draws its own icon into the checker view, so this class does not
        // decide which icon appears.
        tm.state.setTouchIcon(context, vh.urlCheckerView);

    }

    /**
     * Looks up every child view once per inflated row, so each bind only sets values instead of
     * searching the view tree again.
     */
    public  class WizardViewHolder extends RendererViewHolder {

        public ImageView iconView;
        public TextView titleView;
        private TextView urlView;
        private ChipGroup tagsGroup;
        private TextView infoView;
        private TextView descriptionView;
        private ImageView urlCheckerView;
        private View newSignView;
        private View savedSignView;

        public WizardViewHolder(View itemView, RendererAdapter adapter) {
            super(itemView, adapter);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            urlView = itemView.findViewById(R.id.url);
            tagsGroup = itemView.findViewById(R.id.tags);
            infoView = itemView.findViewById(R.id.info);
            descriptionView = itemView.findViewById(R.id.description);
            urlCheckerView = itemView.findViewById(R.id.urlchecker);
            newSignView = itemView.findViewById(R.id.sign_new);
            savedSignView = itemView.findViewById(R.id.sign_saved);
        }
    }
}
