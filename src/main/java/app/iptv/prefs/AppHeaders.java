package app.iptv.prefs;

/**
 * Header values the app sends with its own requests (playlist and EPG downloads, HEAD checks).
 */
public final class AppHeaders {
	/**
	 * The app's own user agent, as in BaseApplication.getDefaultHeaders.
	 */
	public static final String USER_AGENT = "LazyIptvDeluxe";

	/**
	 * Asks for the file as stored, so a HEAD reply's Content-Length is the size of the file
	 * itself.
	 */
	public static final String ACCEPT_ENCODING = "identity";
}
