/*
 * Translates RecyclerView touch gestures handled by ItemTouchHelper into calls on a TouchListener.
 * Long-press drag and swipe are both switched on, but the directions each row allows come from the
 * listener's canDrag and canSwipe answers for that row's adapter position. Each drag step is
 * reported as onItemMoved, a swipe as onItemDismissed, and onDragFinished runs when the gesture's
 * view is cleared. That can be followed by a full adapter refresh posted to the list.
 */
package app.list;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final TouchListener listener;
    /**
     * When true, clearView posts a notifyDataSetChanged after every finished gesture; it is set
     * only through the two-argument constructor.
     */
    private boolean notifyOnClear;

    public interface TouchListener{
        boolean canSwipe(int adapterPosition);
        boolean canDrag(int adapterPosition);
        void onItemDismissed(int position);
        void onItemMoved(int fromPosition, int toPosition);
        void onDragFinished();
    }

    public ItemTouchCallback(TouchListener listener){
        this(listener, false);
    }

    public ItemTouchCallback(TouchListener listener, boolean notifyOnClear){
        this.listener = listener;
        this.notifyOnClear = notifyOnClear;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int swipeFlags;
        // getAdapterPosition() is used as the adapter position passed to the listener.
        final int position = viewHolder.getAdapterPosition();
        int dragFlags = 0;
        if(listener.canDrag(position)){
            // Dragging is allowed in all four directions, so the same callback works for vertical
            // lists and for grids.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        if(listener.canSwipe(viewHolder.getAdapterPosition())) {
            // START and END follow the layout direction, so swiping works in both left-to-right
            // and right-to-left layouts.
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }else{
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void clearView(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onDragFinished();
        if(notifyOnClear){
            // The refresh is posted rather than called directly, so it runs after clearView and
            // ItemTouchHelper's own cleanup have returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // This is called once for each position step the dragged row crosses. Returning true tells
        // ItemTouchHelper the move was accepted, so the listener must reorder its data to match,
        // for example with RendererAdapter.moveItem.
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Removing the item and notifying the adapter is left to the listener.
        listener.onItemDismissed(position);
    }
}
