/*
 * Stores folders as FolderNode rows linked by parentSid, with abstract queries plus a few concrete
 * helpers. deleteFolder soft-deletes a folder by marking it and saving it, then schedules a
 * delayed sync. getAncestors follows parent links upward to build a root-first path. getFolderPath
 * joins those ancestor names with "/" into a display string.
 */
package app.epg.dao;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.ArrayList;
import java.util.List;

import app.database.AppDatabase;

import app.epg2.FolderNode;

public abstract class FolderTree {

    public abstract List<FolderNode> getChildren(long parentSid);

    public abstract FolderNode getById(long uid);

    public abstract List<FolderNode> getAllFolders();

    public abstract long insertFolder(FolderNode node);

    public abstract void updateFolder(FolderNode node);

    public abstract void deleteById(long uid);

    public void deleteFolder(FolderNode node) {
        // The node is marked and updated rather than removed with deleteById, so the row stays for
        // the sync that is scheduled next.
        node.markDeleted();
        updateFolder(node);
        SyncModeSettings.scheduleDelayedSync();
    }

    // Walks up the parent chain, root first
    public ArrayList<FolderNode> getAncestors(long startId) {
        ArrayList<FolderNode> path = new ArrayList<>();
        long currentId = startId;
        // The 49-step cap ends the walk even if parent links form a cycle. A missing node or a
        // parentSid of 0 also stops it.
        int maxDepth = 49;
        while (currentId != 0L && maxDepth > 0) {
            FolderNode node = getById(currentId);
            if (node != null) {
                // Inserting at index 0 puts the root first. For example, C with parent B, and B
                // with parent A whose parent is 0, gives [A, B, C].
                path.add(0, node);
                currentId = node.parentSid;
            } else {
                currentId = 0L;
            }
            maxDepth--;
        }
        return path;
    }

    public String getFolderPath(Context c, long folderId) {
        StringBuilder sb = new StringBuilder();
        for (FolderNode node : AppDatabase.getDatabase().folderDao().getAncestors(folderId)) {
            sb.append("/").append(node.name);
        }
        // An empty path, as for folderId 0, is shown as the localized root label instead of an
        // empty string.
        return sb.length() == 0 ? c.getString(R.string.folder_root) : sb.toString();
    }

}
