/*
 * Gson model for one name and URL pair, used for the wizard entries in AppConfig.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import com.google.gson.annotations.SerializedName;

public class APNameUrl {

    @SerializedName(value = "name")
    public String mName;

    @SerializedName(value = "url")
    public String mUrl;
}
