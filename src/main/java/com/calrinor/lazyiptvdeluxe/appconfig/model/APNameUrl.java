package com.calrinor.lazyiptvdeluxe.appconfig.model;

import app.annotations.NameAlias;

/**
 * One name and URL pair from the "wizard" list.
 */
public class APNameUrl {

    @NameAlias(value = "name")
    public String mName;

    @NameAlias(value = "url")
    public String mUrl;
}
