package com.calrinor.lazyiptvdeluxe.appconfig.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrinor.lazyiptvdeluxe.BaseApplication;

import app.annotations.NameAlias;

import app.iptv.prefs.AppSettings;

import app.iptv.prefs.ServerEndpoints;

import net.Downloader;

import app.util.StringUtils;

/**
 * Root of the app config, read from the remote URLs or from the bundled asset.
 */
public class AppConfig {

    public static String ASSET_FILENAME = "internal_config.json";


    @NameAlias(value = "app")
    public APApplication mApplication;

    @NameAlias(value = "wizard")
    public APNameUrl[] mWizard;

    @NameAlias(value = "ads")
    public APAds mAds;

    @NameAlias(value = "update")
    public APUpdate mUpdate;

    public static AppConfig downloadExternal() {
        // Tries the URLs in order. The first non-empty body is used even if it fails to parse, in
        // which case the result is null.
        String[] urls = ServerEndpoints.CONFIG_URLS;
        for (String url : urls) {
            String json = Downloader.fetchText(url);
            if (!TextUtils.isEmpty(json)) {
                return AppConfig.getInstance(json);
            }
        }
        return null;
    }

    public static AppConfig getInstance(String jsonString) {
        AppConfig appConfig = null;
        try {
            // Parse errors are caught and yield null; a null or empty string also leaves the
            // result null.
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

    /**
     * Records the update time when updates are enabled but always returns null.
     */
    public APUpdateBase getUpdate() {

        if (mUpdate != null && mUpdate.mEnable) {
            AppSettings.setUpdateTime(BaseApplication.now());
        }

        return null;
    }
}
