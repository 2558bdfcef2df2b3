// Stand-in for Google Cast's SessionProvider (play-services-cast-framework): a provider of sessions
// of one category; none exists here, since no cast device exists.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
