/*
 * Builds two in-memory lookups from the EPG database: a channel map from each comma-separated part
 * of an entry's label to one entry, and an id map keyed by CacheKey.getKey(). build fills both
 * maps, the find methods read them, and clear empties them. build does not clear first, so keys
 * from an earlier build stay unless clear is called before it.
 */
package app.epg.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.database.AppDatabase;

import app.util.TimeTracker;

public class EpgIndex {

	public class EpgMap extends HashMap<String, CacheKey> {}

	private EpgMap channelMap = new EpgMap();
	private EpgMap idMap = new EpgMap();

	public CacheKey findProgram(long epgId, String channelId) {
		CacheKey key = idMap.get(CacheKey.buildKey(epgId, channelId));
		// A hit whose epgId differs from the requested one counts as a miss and gives null.
		if (key != null && key.epgId == epgId) {
			return key;
		}
		return null;
	}

	public CacheKey findById(String id) {
		return idMap.get(id);
	}

	public void build(long now) {
		TimeTracker logger = new TimeTracker("~~SNAPSHOT2");
		logger.elapsedMillis("EpgCrossBuilder prepare");

		List<CacheKey> cacheKeys = AppDatabase.getDatabase().epgDao().getAllEpgEntries();
		HashSet<Long> epgIdsHash = new HashSet<>(AppDatabase.getDatabase().epgDao().getAllIds());

		logger.elapsedMillis("EpgCrossBuilder SQL Request");
		for (CacheKey ck : cacheKeys) {
			String[] keys = ck.label.split(",");
			if (keys != null) {
				for (String key: keys) {
					CacheKey store_key = channelMap.get(key);
					// The lowest version wins for each label part. With entries of version 3 and
					// then 1 both labelled "a", "a" ends up mapped to the version-1 entry; on
					// equal versions the first one seen stays.
					if (store_key == null || ck.version < store_key.version) {
						channelMap.put(key, ck);
					}
				}
			}
			if (epgIdsHash.contains(ck.epgId)) {
				idMap.put(ck.getKey(), ck);
			}
		}
		logger.elapsedMillis("EpgCrossBuilder EndBuild " + channelMap.size());

		// Programs are added after the filtered entries, so where the keys are equal a program
		// replaces the entry.
		for (CacheKey ck: AppDatabase.getDatabase().epgDao().getAllPrograms()) {
			idMap.put(ck.getKey(), ck);
		}

		logger.elapsedMillis("EpgCrossBuilder END");
	}

	public void clear() {
		channelMap.clear();
		idMap.clear();
		System.gc();
	}

	public CacheKey findChannel(String id) {
		return channelMap.get(id);
	}

}
