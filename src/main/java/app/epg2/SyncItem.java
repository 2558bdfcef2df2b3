package app.epg2;

import app.annotations.NameAlias;
import app.iptv.images.UrlCheckStatus;
import app.sync.model.SyncBase;

/**
 * Sync bookkeeping whose local id is syncId. syncState is transient and always starts idle.
 */
public class SyncItem extends SyncBase {
	@NameAlias("sync_sid")
	private long syncId;
	transient public UrlCheckStatus syncState;

	public SyncItem() {
		syncId = 0;
		syncState = UrlCheckStatus.idle;
	}

	@Override
	public long getLocalId()
	{
		return syncId;
	}

	public void setSyncId(long value) {
		syncId = value;
	}

	/**
	 * Only -1 counts as invalid; 0, the default, is accepted.
	 */
	public static boolean isValidSyncId(long syncId) {
		return syncId != -1;
	}
}
