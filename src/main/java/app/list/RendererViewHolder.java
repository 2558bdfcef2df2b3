/*
 * Wires each row view's click, long-click and optional focus-change events back to the
 * ViewRenderer that owns the row's item. Each handler reads the item at the holder's current
 * adapter position and finds its renderer by the type id of the item's class. It then calls that
 * renderer's dispatch method, which forwards to the adapter's RendererListener. Subclasses set up
 * child views in onViewCreated, which runs at the end of construction.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RendererViewHolder extends RecyclerView.ViewHolder {

    private RendererAdapter adapter;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 means the holder is no longer bound to an adapter position, for example while its
            // row is being removed, so the event is dropped.
            if(position == -1) return;
            Object item = adapter.getItem(position);
            ViewRenderer renderer = adapter.getRenderer(RendererAdapter.getTypeId(item.getClass()));
            renderer.dispatchClick(item, v);
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // True is still returned, so the long press is consumed even when it is dropped.
            if(position == -1) return true;
            Object item = adapter.getItem(position);
            ViewRenderer renderer = adapter.getRenderer(RendererAdapter.getTypeId(item.getClass()));
            renderer.dispatchLongClick(item, v);
            return true;
        }
    };

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int position = getAdapterPosition();
            if(position == -1) return;
            Object item = adapter.getItem(position);
            ViewRenderer renderer = adapter.getRenderer(RendererAdapter.getTypeId(item.getClass()));
            renderer.dispatchFocusChange(item, v, hasFocus, position);
        }
    };

    public RendererViewHolder(View itemView, RendererAdapter adapter){
        this(itemView, adapter, true, false);
    }

    public RendererViewHolder(View itemView, RendererAdapter adapter, boolean focusable, boolean focusListener){
        super(itemView);
        this.adapter = adapter;
        itemView.setFocusable(focusable);
        // The row can take focus but not in touch mode, so a tap fires the click directly instead
        // of first taking focus.
        itemView.setFocusableInTouchMode(false);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        if(focusListener){
            itemView.setOnFocusChangeListener(focusChangeListener);

        }
        // This runs inside the constructor, so fields a subclass initializes in its own
        // constructor are not set yet when the override runs.
        onViewCreated(itemView);
    }

    protected void onViewCreated(View itemView){

    }

}
