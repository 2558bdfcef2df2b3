/*
 * Adds a string-to-string key mapping to Universal Image Loader's file name generator contract.
 */
package app.cache.key;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface KeyGenerator extends FileNameGenerator {

    String generate(String originKey);
}
