/*
 * Channel entry serialized by Gson under the given JSON keys.
 */
package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChannelRecord implements Serializable
{
	/**
	 * Only gidChannel and iconUrl start as empty strings; name and lowerName stay null.
	 */
	public ChannelRecord() {
		this.gidChannel = "";
		this.iconUrl = "";
	}
	@SerializedName("name")
	public String name;

	@SerializedName("name_low")
	public String lowerName;

	@SerializedName("gid_channel")
	public String gidChannel;

	@SerializedName("icon_url")
	public String iconUrl;
}
