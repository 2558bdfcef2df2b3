/*
 * Holds a mixed list of items and picks a ViewRenderer for each row by the item's runtime class.
 * Renderers register under the hash code of their data class, and getItemViewType computes the
 * same value from each item. That shared value lets onCreateViewHolder and onBindViewHolder find
 * the matching renderer. Each list-editing method changes the backing ArrayList and then issues
 * the matching notify call. Click, focus and bind events flow from holders through renderers to
 * the single RendererListener stored here.
 */
package app.list;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RendererAdapter extends RecyclerView.Adapter<RendererViewHolder> {

    private RendererListener listener;

    /**
     * This is the backing list. getItems returns this same instance, so edits made through it skip
     * the notify calls.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Keyed by the type id from getTypeId, with at most one renderer per key.
     */
    private SparseArray<ViewRenderer> renderers;

    public RendererAdapter(){
        new SparseArray<>();
        renderers = new SparseArray<>();
        // Stable ids are off, since getItemId gives equal-hash items a shared id.
        setHasStableIds(false);
    }

    /**
     * Type ids are class hash codes, so an item matches only a renderer registered for its exact
     * class, not one registered for a superclass.
     */
    public static int getTypeId(Class clazz){
        return clazz.hashCode();
    }

    public int indexOf(Object item){
        if(item == null)return -1;
        return items.indexOf(item);
    }

    /**
     * Null is rejected with -1. Otherwise the item is appended and its position returned; with
     * three items already present, the new one lands at 3.
     */
    public int addItem(Object item){
        if(item == null) return -1;
        items.add(item);
        int sizePos = getItemCount() - 1;
        notifyItemInserted(sizePos);
        return sizePos;
    }

    public void addItemAt(Object item, int index){
        // An index equal to the size appends, and any other out-of-range index is silently
        // ignored. Null items are not rejected here.
        if(index < 0 || index > items.size()) return;
        items.add(index, item);
        notifyItemInserted(index);
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List itemList){
        if(itemList == null) return;
        int sizePos = items.size();
        items.addAll(itemList);
        // The inserted range starts at the old size: 5 items plus 3 new ones gives inserted
        // positions 5 to 7.
        notifyItemRangeInserted(sizePos, itemList.size());
    }

    public RendererListener getListener() {
        return this.listener;
    }

    public Object getItem(int position){
        // Returns null for out-of-range positions, including the -1 that comes from a holder no
        // longer bound to a position.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public ArrayList getItems(){
        return items;
    }

    public ViewRenderer getRenderer(int viewType) {
        return renderers.get(viewType);
    }

    @Override
    public RendererViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewRenderer renderer = getRenderer(viewType);
        if(renderer == null){
            // Fails fast when an item's class has no registered renderer, because a holder must be
            // created.
            throw new RuntimeException("onCreateViewHolder: ViewRenderer not found: "+viewType);
        }
        // The base ViewRenderer.createViewHolder returns null, so every registered renderer has to
        // override it.
        return renderer.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RendererViewHolder holder, int position) {
        int type = getItemViewType(position);
        final ViewRenderer renderer = getRenderer(type);
        if (renderer != null) {
            // A missing renderer leaves the holder unbound instead of throwing.
            renderer.bindView(items.get(position), holder);
        }
    }

    @Override
    public void onViewRecycled(RendererViewHolder holder) {
        super.onViewRecycled(holder);
        // When getAdapterPosition() is -1, getItemViewType returns -1, no renderer is found and the recycle hook
        // is skipped.
        int type = getItemViewType(holder.getAdapterPosition());
        final ViewRenderer renderer = getRenderer(type);
        if (renderer != null) {
            renderer.onRecycled(holder);
        }
    }

    public void updateItem(Object item){
        if(item == null) return;
        // The item is matched by equals, so the first equal item is the one refreshed.
        final int index = items.indexOf(item);
        if(index >= 0){
            notifyItemChanged(index);
        }
    }

    @Override
    public long getItemId(int position) {
        if (items != null && position < items.size()) {
            Object item = this.items.get(position);
            return item.hashCode();
        }
        return position;
    }

    public void removeItemAt(int index) {
        // The index must be valid; ArrayList.remove throws IndexOutOfBoundsException otherwise.
        items.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemViewType(int position) {
        if(position != -1){
            // Any position other than -1 is assumed to be in range. -1 maps to type -1.
            return getTypeId(this.items.get(position).getClass());
        }else{
            return -1;
        }
    }

    /**
     * Null is ignored. Each data class can be registered once, and a second renderer for the same
     * type throws.
     */
    public void registerRenderer(ViewRenderer renderer){
        if(renderer != null){
            final int type = renderer.getType();
            final ViewRenderer vr = renderers.get(type);
            if(vr != null){
                throw new RuntimeException("registerRenderer: ViewRenderer already exist with this type: "+type);
            }
            renderers.put(type, renderer);
        }
    }

    public void removeItem(Object item){
        if(item == null) return;
        int index = items.indexOf(item);
        if(index > -1){
            // Removes the first equal item, then refreshes the whole list instead of sending a
            // single-row removal.
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void moveItem(int fromPosition, int toPosition){
        // Adjacent swaps move the item one step at a time while the items in between keep their
        // order. Moving 1 to 4 in [a,b,c,d,e] swaps (1,2), (2,3) and (3,4), giving [a,c,d,e,b].
        if(fromPosition < toPosition){
            for(int i = fromPosition; i<toPosition; i++){
                Collections.swap(items, i, i+1);
            }
        }else{
            for(int i = fromPosition; i>toPosition ; i--){
                Collections.swap(items, i, i-1);
            }
        }
        // One move notification covers the whole shift, matching a single drag step from
        // ItemTouchCallback.onMove.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

}
