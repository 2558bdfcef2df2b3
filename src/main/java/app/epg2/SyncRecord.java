/*
 * Adds a Gson-serialized sync id, random at construction and replaceable through setSid, which
 * serves as the local id, plus a transient sync state that starts idle.
 */
package app.epg2;

import com.google.gson.annotations.SerializedName;

import app.iptv.images.UrlCheckStatus;


public class SyncRecord extends app.sync.model.SyncRecord {
    public transient UrlCheckStatus syncState = UrlCheckStatus.idle;

    @SerializedName("sync_sid")
    private long syncSid = randomId();

    @Override
    public long getLocalId() {
        return syncSid;
    }

    public void setSid(long sid) {
        syncSid = sid;
    }
}
