/*
 * Holds a transient URL check status, idle by default.
 */
package app.epg2;

import app.iptv.images.UrlCheckStatus;

public class StateHolder {
    public transient UrlCheckStatus state = UrlCheckStatus.idle;

}
