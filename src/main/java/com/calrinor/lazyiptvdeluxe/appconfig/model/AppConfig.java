/*
 * Gson model of the whole app configuration, built either from a bundled asset file or from the
 * first remote endpoint that returns text. getInstance does the parsing for both paths and yields
 * null when the JSON can't be parsed.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.BaseApplication;

import com.google.gson.annotations.SerializedName;

import app.iptv.prefs.AppSettings;

import app.iptv.prefs.ServerEndpoints;

import app.http.Downloader;

import app.util.StringUtils;

public class AppConfig {

    public static String ASSET_FILENAME = "internal_config.json";


    @SerializedName(value = "app")
    public APApplication mApplication;

    @SerializedName(value = "wizard")
    public APNameUrl[] mWizard;

    @SerializedName(value = "ads")
    public APAds mAds;

    @SerializedName(value = "update")
    public APUpdate mUpdate;

    /**
     * Tries each URL in ServerEndpoints.configUrls in order and parses the first non-empty body. A
     * body that then fails to parse still ends the loop and returns null; the next URL is not
     * tried.
     */
    public static AppConfig downloadExternal() {
        String[] urls = ServerEndpoints.configUrls;
        for (String url : urls) {
            String json = Downloader.getString(url);
            if (!TextUtils.isEmpty(json)) {
                return AppConfig.getInstance(json);
            }
        }
        return null;
    }

    /**
     * Gson exceptions are caught here, so callers must handle a null result.
     */
    public static AppConfig getInstance(String jsonString) {
        AppConfig appConfig = null;
        try {
            appConfig = new Gson().fromJson(jsonString, AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    public static AppConfig getInternal(Context context) {
        String jsonString = StringUtils.readAssetText(context, ASSET_FILENAME);
        return AppConfig.getInstance(jsonString);
    }

    public APAds getAds() {
        return mAds;
    }

    public APUpdateBase getUpdate() {

        if (mUpdate != null && mUpdate.mEnable) {
            // Records the current time as the update time only when the update section is present
            // and enabled.
            AppSettings.setUpdateTime(BaseApplication.now());
        }

        return null;
    }
}
