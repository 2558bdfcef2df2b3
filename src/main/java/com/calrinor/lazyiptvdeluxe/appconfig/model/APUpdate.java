package com.calrinor.lazyiptvdeluxe.appconfig.model;

import app.annotations.NameAlias;

/**
 * Bound from the "update" section; "release" holds the build details.
 */
public class APUpdate {
    @NameAlias(value = "enable")
    public boolean mEnable;

    @NameAlias(value = "release")
    public APUpdateBase mVersionRelease;

}
