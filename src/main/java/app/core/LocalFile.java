/*
 * A java.io.File subtype built from a path string, adding no behavior.
 */
package app.core;

import java.io.File;

public class LocalFile extends File {
    public LocalFile(String path) {
        super(path);
    }
}
