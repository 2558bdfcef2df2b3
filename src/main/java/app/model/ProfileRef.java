package app.model;

import java.io.Serializable;

import app.annotations.NameAlias;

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

	@NameAlias("id_profile")
	public long profileId;
}
