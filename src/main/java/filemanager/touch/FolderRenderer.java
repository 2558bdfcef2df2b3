/*
 * Connects FileRenderer to FileSystemItem rows; FileManagerFragment registers it as its only
 * renderer.
 */
package filemanager.touch;

import app.filebrowser.FileSystemItem;

import app.list.RendererAdapter;

public class FolderRenderer extends FileRenderer {

    public FolderRenderer(RendererAdapter adapter) {
        super(FileSystemItem.class, adapter);
    }
}
