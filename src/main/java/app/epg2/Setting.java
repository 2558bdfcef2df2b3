/*
 * Stores one named setting holding a string and a long value as a sync record. Its local id comes
 * from hashing the key, so the same key always maps to the same record.
 */
package app.epg2;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class Setting extends SyncRecord {
	@SerializedName("key_setting")
	public String key;
	@SerializedName("value_string")
	public String valueString;
	@SerializedName("value_long")
	public long valueLong;

	// ===== Builder =====
	public static final class Builder {
		/**
		 * build returns this same instance, so setters called after build still change the
		 * returned Setting.
		 */
		private Setting setting;
		public Builder() {
			setting = new Setting();
		}
		public Builder setKey(String key) { setting.key = key; return this; }
		/**
		 * Unboxes the Long, so passing null throws.
		 */
		public Builder setValueLong(Long valueLong) { setting.valueLong = valueLong; return this; }
		public Builder setValueString(String valueString) { setting.valueString = valueString; return this; }
		public Setting build() { return setting; }
	}

	public static Setting fromJson(JsonElement node) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(node, Setting.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static long hashKey(String key) {
		return SyncRecord.hashString(key);
	}

	@Override
	public long getLocalId() {
		// Derived from the key, not stored, so a null or changed key changes the id.
		return hashKey(key);
	}

	@Override
	protected Object[] getHashFields() {
		// The key is left out because it already determines the id.
		return new Object[] {valueString, valueLong};
	}
}
