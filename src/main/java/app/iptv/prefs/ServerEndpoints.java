/*
 * Public constant arrays listing configuration URLs to fetch and NTP host names for time queries.
 */
package app.iptv.prefs;

public final class ServerEndpoints {
	public static final String[] configUrls = {
		"http://config.example/app_config",
		"https://config-mirror.example/app/master/config.json"
	};

	public static final String[] ntpServers = {
		"pool.ntp.org",
		"time.windows.com",
		"time.cloudflare.com",
		"ntp.ru"
	};
}
