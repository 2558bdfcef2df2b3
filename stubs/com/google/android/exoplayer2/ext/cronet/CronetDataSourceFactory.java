// Stand-in for ExoPlayer's Cronet extension (extension-cronet 2.14.2, CronetDataSourceFactory),
// which is not served here: it hands on to DefaultHttpDataSource.Factory with the same timeouts and
// user agent.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSourceFactory implements HttpDataSource.Factory {

    private final DefaultHttpDataSource.Factory factory;

    /**
     * The engine, executor and redirect flag are ignored, so these sources never go through
     * Cronet, which the real factory uses whenever its engine is available.
     */
    public CronetDataSourceFactory(CronetEngineWrapper cronetEngineWrapper, Executor executor,
            int connectTimeoutMs, int readTimeoutMs, boolean resetTimeoutOnRedirects, String userAgent) {
        factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(connectTimeoutMs)
                .setReadTimeoutMs(readTimeoutMs);
    }

    @Override
    public HttpDataSource createDataSource() {
        return factory.createDataSource();
    }

    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return factory.getDefaultRequestProperties();
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
        factory.setDefaultRequestProperties(defaultRequestProperties);
        return this;
    }
}
