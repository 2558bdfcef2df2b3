package app.epg2;

import app.annotations.NameAlias;

import app.iptv.images.UrlCheckStatus;

import app.sync.model.SyncEntity;

/**
 * Each instance draws a random local id at creation; setSid overrides it, for example when
 * restoring a stored row.
 */
public class SyncRecord extends SyncEntity {
    public transient UrlCheckStatus syncState = UrlCheckStatus.idle;

    @NameAlias("sync_sid")
    private long syncSid = randomId();

    @Override
    public long getLocalId() {
        return syncSid;
    }

    public void setSid(long sid) {
        syncSid = sid;
    }
}
