package app.iptv.net;

import app.iptv.prefs.AppSettings;

/**
 * HTTP settings the players use for their requests.
 */
public final class HttpSettings {
	/**
	 * The user agent from the settings, or the app default when the user set none.
	 */
	public static String getUserAgent() {
		// Not cached here. Each call reads the setting again, so a change applies to the next
		// request.
		return AppSettings.getPlayerUserAgent();
	}
}
