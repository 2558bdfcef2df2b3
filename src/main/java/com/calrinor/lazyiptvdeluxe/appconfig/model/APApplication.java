/*
 * Gson model for the config's app section, holding its date and info strings.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import com.google.gson.annotations.SerializedName;

public class APApplication {

    @SerializedName(value = "date")
    public String mDate;

    @SerializedName(value = "info")
    public String mInfo;
}
