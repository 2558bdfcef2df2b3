/*
 * Gson model for the update section: an enable flag plus release details in APUpdateBase.
 */
package com.calrinor.lazyiptvdeluxe.appconfig.model;

import com.google.gson.annotations.SerializedName;

public class APUpdate {
    @SerializedName(value = "enable")
    public boolean mEnable;

    @SerializedName(value = "release")
    public APUpdateBase mVersionRelease;

}
