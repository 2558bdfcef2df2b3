/*
 * Callbacks a browser screen implements for loading, selection, errors and item clicks.
 */
package app.filebrowser;

import java.io.File;

public interface FileBrowserCallback {
    void setLoading(boolean isListing);

    void onFileSelected(File selected);

    void showError(String message);

    void onItemClicked(FileItem item);
}
