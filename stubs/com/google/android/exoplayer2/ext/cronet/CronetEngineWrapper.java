// Stand-in for ExoPlayer's Cronet extension (extension-cronet 2.14.2, CronetEngineWrapper), which is
// not served here: it holds no Cronet engine; CronetDataSourceFactory hands on to the platform HTTP
// stack instead.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

public final class CronetEngineWrapper {

    public CronetEngineWrapper(Context context) {
    }
}
