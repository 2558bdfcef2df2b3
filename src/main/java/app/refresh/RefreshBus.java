/*
 * Publishes a shared map of refresh events, each with an optional payload, to observers through
 * one lazily created RefreshBus. put and remove change the current map and republish it through
 * persist. Off the main thread the map is also kept in pendingMap, so a later put can extend it
 * even before getValue shows the posted map.
 */
package app.refresh;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.HashMap;

import app.lifecycle.bridge.ObservableLiveData;

public class RefreshBus  extends ObservableLiveData<RefreshEventMap> {

    private static RefreshBus instance;

    private static volatile RefreshEventMap pendingMap;

    public static void remove(RefreshEvent event) {
        RefreshEventMap refreshEventMap = getInstance().getValue();
        if (refreshEventMap != null) {
            refreshEventMap.remove(event);
        }
        persist(refreshEventMap);
    }

    public static void post(RefreshEvent event) {
        put(event, null);
    }

    /**
     * Example: two background puts, refreshUI and then refreshEpgs. The second put finds getValue
     * still null, takes pendingMap, and observers receive both keys in one map.
     */
    public synchronized static void put(RefreshEvent event, Object object) {
        RefreshEventMap refreshEventMap = getInstance().getValue();
        if (refreshEventMap == null) {
            refreshEventMap = pendingMap;
        }
        if (refreshEventMap == null) {
            refreshEventMap = new RefreshEventMap();
        }
        refreshEventMap.put(event, object);
        persist(refreshEventMap);
    }

    public static boolean contains(RefreshEvent event) {
        HashMap map = getInstance().getValue();
        return (map != null && map.containsKey(event));
    }

    private static void persist(RefreshEventMap postMap) {
        if (FileUtils.isMainThread()) {
            getInstance().setValue(postMap);
        }
        else {
            pendingMap = postMap;
            getInstance().postValue(postMap);
        }
    }

    public static RefreshBus getInstance() {
        if (instance == null) {
            instance = new RefreshBus();
        }
        return instance;
    }

}
