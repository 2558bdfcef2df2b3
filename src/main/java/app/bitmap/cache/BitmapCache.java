/*
 * Declares a string-keyed store of Bitmap values with lookup, insertion, removal, key listing and
 * clearing.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {

    Bitmap get(String key);

    boolean put(String key, Bitmap value);

    void clear();

    Collection<String> keys();

    Bitmap remove(String key);
}
