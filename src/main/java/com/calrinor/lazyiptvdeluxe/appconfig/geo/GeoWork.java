/*
 * Background worker that works out the device's country code by querying up to three JSON web
 * services in a fixed order, and stores the first usable answer in LowerTextCache. Each fetch
 * helper downloads one endpoint and reads its fields. On a missing field, an empty value or any
 * exception it returns null, so the caller just moves on to the next service. lookupCountry runs
 * this chain on the caller's thread and returns the result. doWork runs the same chain under
 * WorkManager.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.geo;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.text.LowerText;
import app.text.LowerTextCache;

import app.http.Downloader;

import org.json.JSONObject;

public class GeoWork extends Worker {

    public static String IP_GEOLOCATION_URL = "https://api.ipgeolocationapi.com/geolocate";
    public static String IP_API_URL         = "http://ip-api.com/json";
    public static String IFCONFIG_URL       = "https://ifconfig.co/json";

    public GeoWork(
            Context context,
            WorkerParameters workerParams
    ) {
        super(context, workerParams);
    }

    private static LowerText fetchIpGeolocation() {
        try {
            // Reads "query" as the address and "countryCode" as the code. getString throws when a
            // key is absent, and the catch turns that into a null result.
            JSONObject json = Downloader.getJson(IP_API_URL);
            if (json != null) {
                String ip = json.getString("query");
                String cc2 = json.getString("countryCode");
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(cc2)) {
                    return new LowerText(cc2, ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static LowerText fetchIfconfig() {
        try {
            JSONObject json = Downloader.getJson(IFCONFIG_URL);
            if (json != null) {
                // Same pattern with the keys "ip" and "country_iso"; both must be non-empty for a
                // result.
                String ip = json.getString("ip");
                String cc2 = json.getString("country_iso");
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(cc2)) {
                    return new LowerText(cc2, ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static LowerText fetchIpApi() {
        try {
            JSONObject json = Downloader.getJson(IP_GEOLOCATION_URL);
            if (json != null) {
                // Only a country code is read here, so the result carries an empty string where
                // the other fetchers put an address.
                String cc2 = json.getString("alpha2");
                if (!TextUtils.isEmpty(cc2)) {
                    return new LowerText(cc2, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the three fetchers in order and caches only the first non-null result. If all three
     * fail, it returns null and leaves the cache untouched.
     */
    public static LowerText lookupCountry() {
        LowerText res = fetchIpGeolocation();
        if (res != null) {
            LowerTextCache.getInstance().setLowerText(res);
        } else {
            res = fetchIfconfig();
            if (res != null) {
                LowerTextCache.getInstance().setLowerText(res);
            } else {
                res = fetchIpApi();
                if (res != null) {
                    LowerTextCache.getInstance().setLowerText(res);
                }
            }
        }
        return res;
    }

    @Override
    public Result doWork() {

        LowerText lowerTextGeo = fetchIpGeolocation();
        if (lowerTextGeo != null) {
            LowerTextCache.getInstance().setLowerText(lowerTextGeo);
        } else {
            LowerText lowerTextFetched = fetchIfconfig();
            if (lowerTextFetched != null) {
                LowerTextCache.getInstance().setLowerText(lowerTextFetched);
            } else {
                lowerTextFetched = fetchIpApi();
                if (lowerTextFetched != null) {
                    LowerTextCache.getInstance().setLowerText(lowerTextFetched);
                }
            }
        }

        // Success is reported even when every service failed, so WorkManager will not retry this
        // work.
        return Result.success();
    }
}
