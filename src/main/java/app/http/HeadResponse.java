/*
 * Holds the result of a HEAD request and turns the raw Content-Length and Last-Modified header
 * strings into numbers, the length when set and the date when read.
 */
package app.http;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HeadResponse {

    private boolean successful = false;
    private String lastModified = null;
    private long contentLength = 0;

    public boolean isSuccessful() {
        return successful;
    }

    public void setContentLength(String contentLength) {
        try {
            // A null or non-numeric header makes parseLong throw, which leaves the length at 0.
            this.contentLength = Long.parseLong(contentLength);
        } catch (Exception e){
            e.printStackTrace();
            this.contentLength = 0;
        }
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setSuccessful(boolean successful, int code) {
        this.successful = successful;
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public long getLastModifiedMillis() {
        try {
            // Parses the HTTP date format in Locale.US so English day and month names are
            // understood; a null or malformed value returns 0.
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            return formatter.parse(this.lastModified).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
