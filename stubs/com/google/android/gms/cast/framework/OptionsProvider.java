// Stand-in for Google Cast's OptionsProvider (play-services-cast-framework): the app's provider of
// Cast options, named in the manifest for the Cast framework to read.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {

    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
