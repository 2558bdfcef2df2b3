package app.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Reference to a profile by id; 0 is the default.
 */
public class ProfileRef implements Serializable
{
	public ProfileRef() {
		this(0);
	}

	public ProfileRef(long profileId)
	{
		this.profileId = profileId;
	}

	@SerializedName("id_profile")
	public long profileId;
}
