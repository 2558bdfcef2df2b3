package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives a RecyclerView.o000OOo_2 holder as it stands.
 */
public interface ViewHolderCallback {

	void onViewHolder(RecyclerView.o000OOo_2 holder);

}
