/*
 * Gson-bound ads settings. getVast chooses a per-country VAST URL when the string from
 * LowerTextCache is a key in the countries map, and the default otherwise.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import android.text.TextUtils;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

import app.text.LowerTextCache;

public class APAds {

    @SerializedName(value = "enable")
    private boolean mEnable;

    @SerializedName(value = "period_mins")
    private int mPeriodMin;

    @SerializedName(value = "period_clicks")
    private int mPeriodClicks;

    @SerializedName(value = "default_vast")
    private String mDefaultVast;

    @SerializedName(value = "countries")
    private HashMap<String, String> mCountriesVast;

    public int getPeriodClick() {
        return mPeriodClicks;
    }

    public int getPeriodMin() {
        return mPeriodMin;
    }

    /**
     * Example: with countries {"de": "u1"} and cached text "de", this returns "u1". If the cached
     * text is empty, absent from the map or mapped to an empty string, it returns default_vast,
     * which may itself be null.
     */
    public String getVast() {

        String vastUrl = mDefaultVast;
        String lowerText = LowerTextCache.getLowerText();
        if (mCountriesVast != null && !TextUtils.isEmpty(lowerText)) {
            String vastUrlByCountry = mCountriesVast.get(lowerText);
            if (!TextUtils.isEmpty(vastUrlByCountry)) {
                vastUrl = vastUrlByCountry;
            }
        }

        return vastUrl;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
