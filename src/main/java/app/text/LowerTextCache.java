package app.text;

/**
 * Holds the last country lookup in memory for the running process.
 */
public class LowerTextCache {

    private static LowerTextCache instance = null;

    /**
     * Volatile, so a lookup stored from one thread is seen by readers on another without locking.
     */
    private volatile LowerText lowerText;

    /**
     * Synchronized, so two threads calling at once never create separate caches.
     */
    public static synchronized LowerTextCache getInstance() {
        if (instance == null) {
            instance = new LowerTextCache();
        }
        return instance;
    }

    public void setLowerText(LowerText lowerText) {
        this.lowerText = lowerText;
    }

    /**
     * Returns the cached country code, or null before any lookup has succeeded.
     */
    public static String getLowerText() {
        LowerText saved = getInstance().lowerText;
        return saved != null ? saved.getText() : null;
    }
}
