/*
 * Holds one set of connection details with tags and creation and expiry times.
 */
package app.epg2;

import android.text.TextUtils;

import app.model.TagSet;
import app.util.StringUtils;

public class ConnectionInfo {
	public String name;
	public String url;
	public String user;
	public String password;
	public TagSet tags;
	public Long createdAt;
	public Long expiresAt;

	public ConnectionInfo(Long timestamp) {
		createdAt = timestamp;
		tags = new TagSet();
	}

	public boolean isValid() {
		// Only name and url are required; user, password and expiry may be empty.
		return (!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(url));
	}

	@Override
	public String toString() {
		return StringUtils.joinTrimmed(", ", name, url, user, password);
	}
}
