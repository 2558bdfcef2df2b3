/*
 * Holds the fields of one cached EPG match and derives its lookup key from the EPG id's hash plus
 * a suffix.
 */
package app.epg.cache;

import app.util.StringUtils;

public class CacheKey {

    public String label;
    public String tag;
    public long epgId;
    public int version;
    public long startTime;
    public String keySuffix;

    public static String buildKey(Long epgId, String qualifier) {
        return StringUtils.joinTrimmed(":", String.valueOf(epgId.hashCode()), qualifier);
    }

    public String getKey() {
        return buildKey(epgId, keySuffix);
    }
}
