/*
 * Base class for a renderer tied to one data class. It takes its adapter type id from the data
 * class it was built for, creates holders, binds items and forwards row events to the adapter's
 * RendererListener. Subclasses override createViewHolder and usually bindView, then register the
 * instance with RendererAdapter.registerRenderer. Each dispatch method does nothing when the
 * adapter or its listener is missing.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewRenderer {

    private RendererAdapter adapter;
    private ScreenLayout screenLayout;
    private int type;
    /**
     * Only stored and exposed through the getter and setter; nothing in this class reads it to
     * skip binding or dispatch.
     */
    private boolean enabled;

    public ViewRenderer(Class dataClass, RendererAdapter adapter){
        this(dataClass, adapter, null);
    }

    public ViewRenderer(Class dataClass, RendererAdapter adapter, ScreenLayout screenLayout){
        this(dataClass, adapter, screenLayout, true);
    }

    public ViewRenderer(Class dataClass, RendererAdapter adapter, ScreenLayout screenLayout, boolean enabled){
        type = RendererAdapter.getTypeId(dataClass);
        this.adapter = adapter;
        this.screenLayout = screenLayout;
        this.enabled = enabled;
        // init runs inside the constructor, so subclass fields are not yet initialized when an
        // override runs.
        init();
    }

    public void init(){

    }

    protected void dispatchFocusChange(Object item, View view, boolean hasFocus, int position) {
        if(adapter!= null && adapter.getListener() != null) {
            adapter.getListener().onFocusChanged(item, view, hasFocus, position);
        }
    }

    protected void dispatchLongClick(Object item, View view) {
        if(adapter!= null && adapter.getListener() != null) {
            adapter.getListener().onLongClick(item, view);
        }
    }

    protected void dispatchClick(Object item, View view) {
        if(adapter!= null && adapter.getListener() != null) {
            adapter.getListener().onClick(item, view);
        }
    }

    /**
     * Public, unlike the other dispatch methods, and not called by RendererViewHolder, so
     * subclasses or callers must fire item clicks themselves.
     */
    public void dispatchItemClick(Object item, View view) {
        if(adapter!= null && adapter.getListener() != null) {
            adapter.getListener().onItemClick(item, view);
        }
    }

    protected RendererViewHolder createViewHolder(ViewGroup parent){
        // Returns null; subclasses must override this to supply the holder for their rows.
        return null;
    }

    public View inflateView(ViewGroup parent, int res){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent supplies layout params but the view is not added to
        // it here.
        return layoutInflater.inflate(res, parent, false);
    }

    protected void bindView(Object item, RendererViewHolder rendererViewHolder) {
        if(adapter!= null && adapter.getListener() != null) {
            // The default binding only notifies the listener with the row view, so overrides
            // should call super to keep the onBind callback.
            adapter.getListener().onBind(item, rendererViewHolder.itemView);
        }
    }

    protected void onRecycled(RendererViewHolder rendererViewHolder) {

    }

    public int getType() {
        return type;
    }

    public RendererAdapter getAdapter() {
        return this.adapter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ScreenLayout getScreenLayout() {
        return this.screenLayout;
    }
}
