// Stand-in for Play services' Scope (play-services-base): an OAuth 2.0 scope URI.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
