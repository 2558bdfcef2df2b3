/*
 * Renders DashboardCard entries as simple rows. createViewHolder inflates the simple layout and
 * caches the title, description, info and icon views, and bindView copies the card's fields into
 * them. The title is always set, while subtitle and hint go through ChipHelper.setTextOrHide.
 */
package app.touch.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dashboard.DashboardCard;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;
import app.util.ChipHelper;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class SimpleItemRenderer extends ViewRenderer {



    public SimpleItemRenderer(RendererAdapter rendererAdapter) {

        // Registered for DashboardCard through the two-argument base constructor.
        super(DashboardCard.class, rendererAdapter);


    }

    @Override
    protected void bindView(Object item, RendererViewHolder holder1) {

        SimpleItemHolder holder = (SimpleItemHolder)  holder1;
        DashboardCard dashboardCard = (DashboardCard) item;
        holder.titleView.setText(dashboardCard.title);
        ChipHelper.setTextOrHide(holder.descriptionView, dashboardCard.subtitle);
        ChipHelper.setTextOrHide(holder.infoView,dashboardCard.hint);
        // The icon, its background and its visibility are all set on every bind, so a reused
        // holder never keeps the previous card's image.
        holder.iconView.setImageDrawable(dashboardCard.icon);
        // iconSelected becomes the view background and is drawn behind the icon drawable.
        holder.iconView.setBackground(dashboardCard.iconSelected);
        // A null icon removes the view from layout, so a card without an icon leaves no empty gap
        // for it.
        holder.iconView.setVisibility(dashboardCard.icon==null? View.GONE : View.VISIBLE);

    }

    @Override
    protected RendererViewHolder createViewHolder(ViewGroup viewGroup) {
        return new SimpleItemHolder(inflateView(viewGroup, R.layout.touch_renderer_simple), getAdapter());
    }



    public class SimpleItemHolder extends RendererViewHolder {


        public TextView titleView;
        public TextView descriptionView;
        public TextView infoView;
        public ImageView iconView;

        public SimpleItemHolder(View item, RendererAdapter rendererAdapter) {
            super(item, rendererAdapter);
            this.titleView = (TextView) item.findViewById(R.id.title);
            this.descriptionView = (TextView) item.findViewById(R.id.description);
            this.infoView = (TextView) item.findViewById(R.id.info);
            this.iconView = (ImageView) item.findViewById(R.id.icon);

        }
    }
}
