package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives a RecyclerView.ViewHolder holder as it stands.
 */
public interface ViewHolderCallback {

	void onViewHolder(RecyclerView.ViewHolder holder);

}
