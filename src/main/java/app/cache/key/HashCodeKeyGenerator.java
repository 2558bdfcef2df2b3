/*
 * Turns a key into the decimal text of its String hashCode, which may be negative.
 */
package app.cache.key;

public class HashCodeKeyGenerator implements KeyGenerator {

    @Override
    public String generate(String originKey) {
        return String.valueOf(originKey.hashCode());
    }
}
