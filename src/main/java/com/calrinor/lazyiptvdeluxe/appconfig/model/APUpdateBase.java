package com.calrinor.lazyiptvdeluxe.appconfig.model;

import app.annotations.NameAlias;

/**
 * Release details; version_code is an Integer, so it stays null when the key is absent.
 */
public class APUpdateBase {

    @NameAlias(value = "date")
    public String mDate;

    @NameAlias(value = "version_name")
    public String mVersion;

    @NameAlias(value = "version_code")
    public Integer mVersionCode;

    @NameAlias(value = "description")
    public String mDescription;

    @NameAlias(value = "apk_urls")
    public String[] mApkUrls;
}
