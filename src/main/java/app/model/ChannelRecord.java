package app.model;

import java.io.Serializable;

import app.annotations.NameAlias;

/**
 * Channel data. The constructor sets gidChannel and iconUrl to ""; name and lowerName stay null.
 */
public class ChannelRecord implements Serializable
{
	public ChannelRecord() {
		this.gidChannel = "";
		this.iconUrl = "";
	}
	@NameAlias("name")
	public String name;

	@NameAlias("name_low")
	public String lowerName;

	@NameAlias("gid_channel")
	public String gidChannel;

	@NameAlias("icon_url")
	public String iconUrl;
}
