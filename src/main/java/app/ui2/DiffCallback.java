package app.ui2;

/**
 * Compares items of an old and a new list of objects.
 */
public abstract class DiffCallback<Value> {

	/**
	 * Decides whether two objects represent the same row or item.
	 */
	public abstract boolean areItemsTheSame(
			Value oldItem, Value newItem);

	/**
	 * Checks whether two rows or items have the same data.
	 */
	public abstract boolean areContentsTheSame(
			Value oldItem, Value newItem);

	/**
	 * Returns the payload describing how two rows or items differ; null by default.
	 */
	public Object getChangePayload(
			Value oldItem, Value newItem) {
		// Returning null means no partial change data is offered for this pair.
		return null;
	}
}
