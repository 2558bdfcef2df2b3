/*
 * Carries a row id, title, subtitle, position and label across a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, because fields are read back by sequence, not
 * by name. CREATOR rebuilds instances through that constructor.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {

    public Long rowId;
    public String title;
    public String subtitle;
    public Integer position;
    public String label;

    public ParcelItem(long rowId, String title, String subtitle, Integer position, String label) {
        this.rowId = rowId;
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rowId and position are unboxed when written, so both must be non-null.
        dest.writeLong(rowId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(position);
        dest.writeString(label);
    }

    /**
     * Reads back in the exact order writeToParcel wrote.
     */
    protected ParcelItem(Parcel in) {
        rowId = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        position = in.readInt();
        label = in.readString();
    }

    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {

        @Override
        public ParcelItem createFromParcel(Parcel source) {
            return new ParcelItem(source);
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };
}
