/*
 * Sends a HEAD request for a stream source and collects into a HeadResponse whether it succeeded,
 * plus its Last-Modified and Content-Length values. The one-argument form builds a fresh 10-second
 * client and sends the Accept-Encoding value from AppHeaders.
 */
package app.http;

import android.text.TextUtils;
import android.util.Pair;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.iptv.prefs.AppHeaders;

import app.model.StreamSource;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HeadRequest {
    public static HeadResponse fetchResponseInfo(StreamSource source, OkHttpClient client, HeaderList headers) {
        // A fresh result reads as unsuccessful, with length 0 and no date, which is what callers
        // get if the request fails before a response arrives.
        HeadResponse result = new HeadResponse();
        Response response = null;
        try {
            Request.Builder builder = new Request.Builder();
            if (headers!=null) {
                for (Pair<String, String> header : headers) {
                    builder.addHeader(header.first, header.second);
                }
            }
            // Added after the passed headers with addHeader, so both user agents are sent if
            // headers already holds one.
            if (!TextUtils.isEmpty(source.getUserAgentRaw())){
                builder.addHeader("User-Agent", source.getUserAgentRaw());
            }
            builder.url(source.url);
            Call call = client.newCall(builder.head().build());
            response = call.execute();
            result.setSuccessful(response.isSuccessful(), response.code());

            // OkHttp matches header names regardless of case, so this finds Last-Modified; a
            // missing header stores null.
            String lastModified = response.header("Last-modified", null);
            result.setLastModified(lastModified);
            String contentLength = response.header("Content-Length", null);
            result.setContentLength(contentLength);

        } catch (Exception e) {
            e.printStackTrace();
            // Keeps the status when the failure came after a response was received.
            if (response!=null) {
                result.setSuccessful(response.isSuccessful(), response.code());
            }
        }
        return result;
    }

    public static OkHttpClient createClient() {
        return createClient(null);
    }

    public static OkHttpClient createClient(Integer timeoutSeconds) {
        // Same settings as Downloader.createClient, but without the TLS 1.2 setup for old API
        // levels.
        int timeout = timeoutSeconds==null?10:timeoutSeconds;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .hostnameVerifier((s, sslSession) -> verifyHost(s, sslSession))
                .followRedirects(true)
                .followSslRedirects(true);

        OkHttpClient client = builder.build();
        return client;
    }

    private static boolean verifyHost(String s, SSLSession sslSession){
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    public static HeaderList defaultEncodingHeaders() {
        HeaderList headers = new HeaderList();
        headers.add(Pair.create("Accept-Encoding", AppHeaders.ACCEPT_ENCODING));
        return headers;
    }


    public static HeadResponse fetchResponseInfo(StreamSource source) {
        return fetchResponseInfo(source, createClient(), defaultEncodingHeaders());
    }
}
