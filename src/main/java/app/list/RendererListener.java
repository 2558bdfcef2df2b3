/*
 * Receives the row events and bind callbacks that ViewRenderer forwards for the adapter's items,
 * each given the item and its row view.
 */
package app.list;

import android.view.View;

public interface RendererListener {
    void onClick(Object item, View view);
    void onLongClick(Object item, View view);
    void onFocusChanged(Object item, View view, boolean hasFocus, int position);
    void onItemClick(Object item, View view);
    void onBind(Object item, View view);
}
