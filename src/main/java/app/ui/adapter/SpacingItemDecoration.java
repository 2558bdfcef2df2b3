/*
 * Adds spacing around RecyclerView items. Grid edge columns get full spacing on their outer side
 * and half inside, so two neighbouring halves add up to one full gap. The first row gets a full
 * top margin.
 */
package app.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private int spacing;

  public SpacingItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int spanIndex;
    int spanCount;
    // For any non-grid layout, both values are 1, so items are spaced as a single-column list.
    if (parent.getLayoutManager() instanceof GridLayoutManager) {
      spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
      spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    } else {
      spanIndex = 1;
      spanCount = 1;
    }
    int lineIndex = parent.getChildViewHolder(view).getAdapterPosition();

    int left, right;
    // Integer division: an odd spacing such as 15 gives 7, so inner gaps total 14.
    int halfSpacing = spacing / 2;
    if (spanCount > 1) { //Grid
      // With spacing 16 in a 3-column grid, column 0 gets 16 left and 8 right, column 1 gets 8 and
      // 8, and column 2 gets 8 and 16.
      if (spanIndex == 0) { //First element
        left = spacing;
        right = halfSpacing;
      } else if (spanIndex == spanCount - 1) { //Last element
        left = halfSpacing;
        right = spacing;
      } else { //Inline Element
        left = right = halfSpacing;
      }
    } else { //List
      left = right = halfSpacing;
    }
    // Positions below spanCount form the first row and get full top spacing. With 3 columns,
    // positions 0 to 2 get 16 and position 3 gets 8; in a list, only position 0 gets the full
    // value.
    int top = lineIndex >= spanCount ? halfSpacing : spacing;
    int bottom = halfSpacing;
    outRect.set(left, top, right, bottom);
  }
}
