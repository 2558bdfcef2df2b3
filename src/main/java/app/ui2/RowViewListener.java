/*
 * Hooks that take a list, a holder and start and end indexes when a row is bound or unbound; both
 * do nothing by default.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RowViewListener {
	public void onBindRow(RecyclerView listView, RecyclerView.ViewHolder holder, int startIndex, int endIndex) {}
	public void onUnbindRow(RecyclerView listView, RecyclerView.ViewHolder holder, int startIndex, int endIndex) {}
}
