/*
 * Static helpers that fetch URLs with OkHttp: text and JSON bodies, files streamed to disk with
 * optional progress reports, and HEAD status checks for stream sources. Each call builds its
 * request from a list of name/value header pairs, adding a source's own user agent where one is
 * set. It then runs the request synchronously on a client from createClient, which below API 22 is
 * set up for TLS 1.2. Failures are caught, so callers get null or a negative status code instead
 * of an exception. Because execute() blocks, these methods must not run on the main thread.
 */
package app.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import app.iptv.prefs.AppHeaders;

import app.model.StreamSource;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public class Downloader {

    public static String getString(String url){
        // Sends the app's default User-Agent with the default 10-second timeout.
        return getString(url, defaultHeaders());
    }

    public static File downloadFile(String url, ArrayList<Pair<String, String>> headers, File file){
        return downloadFileWithProgress(url, headers, file, null);
    }

    public static String getString(String url, ArrayList<Pair<String, String>> headers){
        return getStringWithTimeout(url, headers, 10);
    }

    public static OkHttpClient defaultClient() {
        return createClient(null);
    }

    public static int checkStatus(StreamSource source, OkHttpClient client) {
        return checkStatus(source, client, null);
    }

    /**
     * Returns the HTTP status of a HEAD request, or -3 for an unknown host, -2 for a timeout and
     * -1 for any other failure, so callers can tell network errors from server codes.
     */
    public static int checkStatus(StreamSource source, OkHttpClient client, ArrayList<Pair<String, String>> headers) {
        try {
            Request.Builder builder = new Request.Builder();
            if (headers!=null){
                for (Pair<String, String> header : headers) {
                    builder.addHeader(header.first, header.second);
                }
            }
            // addHeader appends, so a User-Agent in headers and the source's own are both sent.
            if (!TextUtils.isEmpty(source.getUserAgentRaw())){
                builder.addHeader("User-Agent", source.getUserAgentRaw());
            }
            builder.url(source.url);
            // FORCE_NETWORK keeps a cached response from answering the check.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            Call call = client.newCall(builder.head().build());
            Response response = call.execute();
            return response.code();
        } catch (UnknownHostException e){
            e.printStackTrace();
            return -3;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return -2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static File downloadFile(StreamSource source, File file) {
        // Without a source user agent, no headers are sent at all, not even the default one.
        if (!TextUtils.isEmpty(source.getUserAgentRaw())){
            ArrayList<Pair<String, String>> headers = new ArrayList<>();
            headers.add(Pair.create("User-Agent", source.getUserAgentRaw()));
            return downloadFile(source.url, headers, file);
        } else {
            return downloadFile(source.url, null, file);
        }

    }
    public static OkHttpClient createClient(Integer timeoutSeconds) {
        // Null means 10 seconds, applied alike to connect, read and write.
        int timeout = timeoutSeconds==null?10:timeoutSeconds;
        // Host names are checked with the platform's default HTTPS verifier, and redirects are
        // followed, including those between http and https.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .hostnameVerifier((s, sslSession) -> verifyHost(s, sslSession))
                .followRedirects(true)
                .followSslRedirects(true);
        // Below API 22 TLS 1.2 may be disabled by default on the platform, so it is switched on
        // explicitly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder = enableTls12(builder);
        }
        return builder.build();
    }

    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source select the platform defaults.
            sslContext.init(null, null, null);
            builder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));

            // Connection specs are tried in order: TLS 1.2 with modern ciphers, then the
            // compatible set, then cleartext so plain http URLs still work.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);

            builder.connectionSpecs(specs);
        } catch (Exception exc) {
            // On failure the builder is returned as it stands, so a client is still built with
            // whatever was already set.
            Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
        }

        return builder;
    }

    private static boolean verifyHost(String s, SSLSession sslSession){
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

    public static ArrayList<Pair<String, String>> refererHeaders(String userAgent, String referer) {
        // Empty values are skipped, so two empty arguments give an empty list and no extra
        // headers.
        ArrayList<Pair<String, String>> headers = new ArrayList<>();
        if (!TextUtils.isEmpty(userAgent)){
            headers.add(Pair.create("User-Agent", userAgent));
        }
        if (!TextUtils.isEmpty(referer)){
            headers.add(Pair.create("Referer", referer));
        }
        return headers;
    }

    public static ArrayList<Pair<String, String>> defaultHeaders() {
        ArrayList<Pair<String, String>> headers = new ArrayList<>();
        headers.add(Pair.create("User-Agent", AppHeaders.USER_AGENT));
        return headers;
    }

    public static JSONObject getJson(String url){
        return getJson(url, defaultHeaders());
    }

    public static JSONObject getJson(String url, ArrayList<Pair<String, String>> headers){
        // Returns null for a failed request, an empty body or text that is not a JSON object.
        String jsonString = getString(url, headers);
        if (!TextUtils.isEmpty(jsonString)){
            try {
                return new JSONObject(jsonString);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public interface ProgressListener {
        void onProgress(long size, long downloadedSize);
    }

    public static File downloadFileWithProgress(String url, ArrayList<Pair<String, String>> headers, File file, ProgressListener listener){
        try {
            // Any old file is removed first, so an earlier download is not taken for this one's
            // result.
            if (file.exists()){
                file.delete();
            }
            // Uses the default 10-second client; the read timeout limits each read, not the whole
            // transfer.
            OkHttpClient client = defaultClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            if (headers!=null) {
                for (Pair<String, String> header : headers) {
                    builder.addHeader(header.first, header.second);
                }
            }
            Request request = builder.build();
            try (Response response = client.newCall(request).execute()) {

            if (response.isSuccessful()){
                ResponseBody body = response.body();

                // contentLength is -1 when the server sends no length, so listeners must handle an
                // unknown total.
                long size = body.contentLength();
                long totalSize = 0;
                long len;

                Source source = body.source();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {

                Buffer sinkBuffer = sink.buffer();
                // Each read moves at most 8192 bytes into the sink's buffer, and emit writes them
                // to the file; e.g. a 20000-byte body read as 8192, 8192 and 3616 reports progress
                // of 8192, 16384 and 20000.
                while((len = source.read(sinkBuffer, 8192L)) != -1L) {
                    sink.emit();
                    totalSize += len;
                    if (listener!=null) listener.onProgress(size, totalSize);
                }
                sink.flush();
                sink.close();
                source.close();

                // An empty body counts as a failure and yields null.
                if (file.length()>0){
                    return file;
                }
                }
            }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringWithTimeout(String url, ArrayList<Pair<String, String>> headers, int timeout) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // With null or empty headers the request carries only OkHttp's own defaults.
            if (headers!=null && headers.size()>0){
                for (Pair<String, String> header : headers) {
                    builder.addHeader(header.first, header.second);
                }
            }
            Request request = builder.build();
            // A new client is built per call so that each call gets its own timeout in seconds.
            OkHttpClient client = createClient(timeout);
            try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()){
                // Only 2xx responses return a body; other codes and failures give null.
                return response.body().string();
            }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
