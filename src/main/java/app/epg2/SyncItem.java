/*
 * Adds a serialized sync id, used as the local id, and a transient check state to the base sync
 * record.
 */
package app.epg2;

import com.google.gson.annotations.SerializedName;
import app.iptv.images.UrlCheckStatus;

public class SyncItem extends app.sync.model.SyncRecord {
	@SerializedName("sync_sid")
	private long syncId;
	/**
	 * Transient, so it is never stored and is reset to idle by resetSyncState or construction.
	 */
	transient public UrlCheckStatus syncState;

	public SyncItem() {
		// 0 is the starting id; isValidSyncId rejects only -1, so 0 counts as valid.
		syncId = 0;
		syncState = UrlCheckStatus.idle;
	}

	@Override
	public long getLocalId()
	{
		return syncId;
	}

	public void resetSyncState() {
		syncState = UrlCheckStatus.idle;
	}

	public void setSyncId(long value) {
		syncId = value;
	}

	public static boolean isValidSyncId(long syncId) {
		return syncId != -1;
	}
}
