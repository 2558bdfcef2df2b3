package com.calrinor.lazyiptvdeluxe.appconfig.model;

import app.annotations.NameAlias;

/**
 * Bound from the "app" config section.
 */
public class APApplication {

    @NameAlias(value = "date")
    public String mDate;

    @NameAlias(value = "info")
    public String mInfo;
}
