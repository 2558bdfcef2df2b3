/*
 * Row linked to an optional header item whose time it reports; selectable unless a subclass says
 * otherwise.
 */
package app.ui2;

public class EpgRow {
	private int flags = INIT_HEADER_ITEM;

	private HeaderItem epgIndex;
	private long cachedTime = -1;

	public EpgRow() {}

	public EpgRow(HeaderItem headerItem) {
		setEpgIndex(headerItem);
	}

	public final void setEpgIndex(HeaderItem headerItem) {
		epgIndex = headerItem;
	}

	public final HeaderItem getEpgIndex() {
		return epgIndex;
	}

	/**
	 * While INIT_HEADER_ITEM is set in flags, as it is from construction, the time comes from the
	 * header item, or -1 when there is none. Otherwise cachedTime is returned.
	 */
	public final long getCachedTime() {
		// while the flag is set the value is taken from the header item
		if ((flags & INIT_HEADER_ITEM) == INIT_HEADER_ITEM) {
			HeaderItem epgIndex = getEpgIndex();
			return  epgIndex != null ? epgIndex.getTime() : -1;
		}
		return cachedTime;
	}

	public boolean isSelectable() {
		return true;
	}


	static final int INIT_HEADER_ITEM = 0x1;
}
