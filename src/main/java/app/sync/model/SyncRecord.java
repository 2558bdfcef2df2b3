/*
 * Base sync record holding a sync time whose sign encodes its state, the device id, and a stored
 * or computed content hash used to compare local and remote copies. Subclasses supply the fields
 * that feed the hash and their own id.
 */
package app.sync.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.calrinor.lazyiptvdeluxe.universalsync.ChangeType;

import java.io.Serializable;
import java.util.UUID;

import app.sync.SyncManager;

import app.util.StringUtils;

public class SyncRecord implements Serializable
{

    /* Identifiers */
    @SerializedName("sync_time")
    public long syncTime;

    @SerializedName("sync_androidid")
    private String androidId;

    /* Fields */

    @SerializedName("sync_hashdata")
    private Long hashData;

    public SyncRecord()
    {
        this(SyncManager.getDeviceId(), 0);
    }

    public SyncRecord(String androidId, long syncTime)
    {
        this.syncTime = syncTime;
        this.androidId = androidId;
        hashData = null;
    }

    /**
     * Takes the most significant 64 bits of a name-based UUID built from the string's bytes; null
     * or empty text gives 0.
     */
    public static long hashString(String string)
    {
        if (!TextUtils.isEmpty(string))
        {
            return UUID.nameUUIDFromBytes(string.getBytes()).getMostSignificantBits();
        }
        return 0;
    }

    /**
     * Joins each element's hashCode, or its index when the element is null, then hashes the joined
     * text; a null array gives 0.
     */
    public static long hashArray(Object[] data)
    {
        if (data != null)
        {
            Integer iterator = 0;
            String hd = "";
            String value;
            for (Object item : data)
            {
                value = item != null ? String.valueOf(item.hashCode()) : iterator.toString();
                hd = StringUtils.joinTrimmed(" • ", hd, value);
                iterator = iterator + 1;
            }
            return hashString(hd);
        }
        return 0;
    }

    public static long randomId()
    {
        UUID gid = UUID.randomUUID();
        return gid.getMostSignificantBits();
    }

    /**
     * True when B is null, when both hashes are null, or when both are set and unequal. With
     * getHashData as written here neither value is ever null, so the result reduces to unequal
     * hashes.
     */
    public boolean differs(SyncRecord B)
    {
        boolean result = true;
        if (B != null)
        {
            Long a = getHashData();
            Long b = B.getHashData();
            result = ((a == null) && (b == null))
                    || (a != null && b != null && !(getHashData().equals(B.getHashData())));
        }
        return result;
    }

    public String getAndroidId()
    {
        return androidId;
    }

    /**
     * Uses the stored hash when set. Otherwise it computes one from getHashFields, which returns
     * null in this class and so hashes to 0.
     */
    public Long getHashData()
    {
        if (hashData != null)
        {
            return hashData;
        }
        return hashArray(getHashFields());
    }

    public boolean isSyncable()
    {
        return true;
    }

    public long getLocalId()
    {
        return 0;
    }

    protected Object[] getHashFields()
    {
        return null;
    }

    public JsonElement toJson()
    {
        getHashData();
        Gson gson = new Gson();
        return gson.toJsonTree(this);
    }

    /**
     * Negative sync time means deleted, 0 means inserted and not yet synced, and positive means
     * synchronized at that time; markInserted and markDeleted set 0 and -1.
     */
    public ChangeType getState()
    {
        if (syncTime < 0)
        {
            return ChangeType.deleted;
        }
        else if (syncTime == 0)
        {
            return ChangeType.inserted;
        }
        else return ChangeType.synchronic;
    }

    public void markInserted()
    {
        setSyncTime(0);
    }

    public void markDeleted()
    {
        setSyncTime(-1);
    }

    public void setSyncTime(long syncTime)
    {
        this.syncTime = syncTime;
    }
}
