package app.text;

/**
 * Country code and IP address reported by a geo lookup service; the IP is the empty string when
 * the service does not report one.
 */
public class LowerText {

    private final String text;
    private final String ip;

    /**
     * Both values are stored as given, with no null or empty check here.
     */
    public LowerText(String text, String ip) {
        this.text = text;
        this.ip = ip;
    }

    /**
     * The country code as the service wrote it.
     */
    public String getText() {
        return text;
    }

    public String getIp() {
        return ip;
    }
}
