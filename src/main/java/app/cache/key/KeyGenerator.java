package app.cache.key;

/**
 * Turns an original cache key into the string actually used for lookup; equal inputs must give
 * equal outputs.
 */
public interface KeyGenerator {

    String generateKey(String originKey);
}
