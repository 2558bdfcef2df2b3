/*
 * Shows TextItem entries as plain section headers: createViewHolder inflates the simple header
 * layout, and bindView copies the item's text into its only title view.
 */
package app.touch.renderers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dashboard.TextItem;
import app.list.RendererAdapter;
import app.list.RendererViewHolder;
import app.list.ViewRenderer;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class HeaderRenderer extends ViewRenderer {


    public HeaderRenderer(RendererAdapter rendererAdapter) {

        // Registered for TextItem through the two-argument base constructor, unlike the renderers
        // that pass a third null argument.
        super(TextItem.class, rendererAdapter);


    }

    @Override
    protected void bindView(Object item, RendererViewHolder holder1) {

        HeaderHolder holder = (HeaderHolder) holder1;
        TextItem textItem  = (TextItem) item;
        holder.titleView.setText(textItem.text);

    }

    @Override
    protected RendererViewHolder createViewHolder(ViewGroup viewGroup) {
        return new HeaderHolder(inflateView(viewGroup, R.layout.touch_renderer_simple_header), getAdapter());
    }



    public class HeaderHolder extends RendererViewHolder {


        public TextView titleView;

        public HeaderHolder(View item, RendererAdapter rendererAdapter) {

            // Unlike the other holders here, which use the two-argument constructor, this one
            // passes two extra false flags to RendererViewHolder.
            super(item, rendererAdapter,false,false);

            this.titleView = (TextView) item.findViewById(R.id.title);
        }
    }
}
