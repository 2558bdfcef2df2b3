/*
 * Holds one dashboard section's ordering record, which Gson maps from JSON under snake_case keys.
 * Its local id comes from the section type and data id instead of the random sync id, and
 * toTypeObject resolves the type string to a DashboardSection.
 */
package app.epg2;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;
import app.model.DashboardSection;
import app.model.ProfileRef;
import app.util.StringUtils;

public class ChannelRecord extends SyncRecord {
    @SerializedName("type_record")
    public String typeRecord;

    @SerializedName("order_user")
    public int orderUser;

    @SerializedName("order_user_tv")
    public int orderUserTv;

    @SerializedName("data_id")
    public long dataId;

    @SerializedName("comment")
    public long comment;

    @SerializedName("profile_con")
    public ProfileRef profileConfig;

    public ChannelRecord() {
        profileConfig = new ProfileRef();
    }

    /**
     * Returns null after printing the trace when the JSON cannot be mapped. Gson runs the no-arg
     * constructor, so profileConfig stays a fresh ProfileRef when the JSON omits it.
     */
    public static ChannelRecord fromJson(JsonElement idNameMap) {
        try {
            Gson g = new Gson();
            return g.fromJson(idNameMap, ChannelRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getLocalId() {
        // Two records with the same type and data id share one id.
        return hashString(StringUtils.concatNonEmpty(typeRecord, String.valueOf(dataId)));
    }

    @Override
    protected Object[] getHashFields() {
        // orderUserTv and profileConfig are left out of the hash fields.
        return new Object[]{typeRecord, dataId, orderUser, comment};
    }

    public DashboardSection toTypeObject() {
        return DashboardSection.fromName(typeRecord);
    }

    public ChannelRecord(String typeRecord, int order) {
        this.typeRecord = typeRecord;
        this.dataId = 0L;
        this.comment = 0L;
        this.orderUser = order;
        this.orderUserTv = 0;
        this.profileConfig = new ProfileRef();
    }
}
