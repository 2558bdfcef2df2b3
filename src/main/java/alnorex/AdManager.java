/*
 * Rate-limits ads from the cached config: checkAndGetVast reads a shared record of the last ad
 * time and the calls since, returns the config's vast when a time or count rule passes and resets
 * the record, else increments it, then stores it through saveRecord.
 */
package alnorex;

import com.calrinor.lazyiptvdeluxe.appconfig.model.APAds;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.lifecycle.bridge.ObservableLiveData;
import app.updater.AppConfigCache;

public class AdManager extends ObservableLiveData<AdRecord> {

    private static AdManager instance = null;

    public static AdManager getSharedInstance() {
        if(instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static String checkAndGetVast() {
        String vast = null;
        APAds ads = AppConfigCache.getAds();
        if(ads != null && ads.isEnable()) {
            AdRecord saved = AdManager.getSharedInstance().getValue();
            // With no record yet the count starts at 0, so the time rule cannot pass on the first
            // call.
            if(saved == null) {
                saved = new AdRecord(0L, 0);
            }
            long now = System.currentTimeMillis();
            long last = saved.getTimestamp();
            long count = saved.getCount();

            //Check by time
            boolean passed = false;
            if(ads.getPeriodMin() > 0 && count > 0 && (now - last) > (ads.getPeriodMin() * 60000L)) {
                passed = true;
            }

            //Check by Count
            if(ads.getPeriodClick() > 0 && (count + 1) >= ads.getPeriodClick()) {
                passed = true;
            }

            //If any condition met, return vast
            if(passed) {
                saved.reset(now);
                vast = ads.getVast();
            } else {
                saved.increment();
            }
            AdManager.saveRecord(saved);
        }
        return vast;
    }

    /**
     * setValue is used on the main thread and postValue from any other thread.
     */
    public static void saveRecord(AdRecord record) {
        if(FileUtils.isMainThread()) {
            AdManager.getSharedInstance().setValue(record);
        } else {
            AdManager.getSharedInstance().postValue(record);
        }
    }
}
