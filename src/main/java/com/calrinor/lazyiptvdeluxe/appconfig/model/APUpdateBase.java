/*
 * Gson model of one release: date, version name and code, description, and the APK download URLs.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import com.google.gson.annotations.SerializedName;

public class APUpdateBase {

    @SerializedName(value = "date")
    public String mDate;

    @SerializedName(value = "version_name")
    public String mVersion;

    /**
     * Boxed, so it stays null when the JSON omits version_code.
     */
    @SerializedName(value = "version_code")
    public Integer mVersionCode;

    @SerializedName(value = "description")
    public String mDescription;

    @SerializedName(value = "apk_urls")
    public String[] mApkUrls;
}
