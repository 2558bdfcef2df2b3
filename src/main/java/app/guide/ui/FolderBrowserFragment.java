/*
 * Lets the user browse a folder tree stored in AppDatabase and pick a folder, reporting the choice
 * or a cancel through FolderListener. loadFolderOrPop runs the database work through CallbackTask.
 * onRun fills entries and the path text, and onDone turns entries into rows whose ids are their
 * indices. Clicks on rows index entries to go to the root, up one level, or into a folder. A stack
 * of selected positions lets going up reselect the row entered from. Select, Cancel and Add folder
 * buttons use negative ids, so they never collide with entry indices.
 */
package app.guide.ui;

import android.content.Context;
import android.os.Bundle;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.callback.ActionCallback;
import app.epg.dao.FolderTree;
import app.database.AppDatabase;
import app.iptv.prefs.DialogActions;
import app.epg2.FolderNode;
import app.tv.settings.BaseSettingsStep;

import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.res.DrawableLoader;

import tasks.CallbackTask;

public class FolderBrowserFragment extends BaseSettingsStep {

    public interface FolderListener {
        void onFolderSelected(Long folderId);
        void onCancel();
    }

    /**
     * Must be set, through newInstance or setListener, before the Select or Cancel buttons are
     * clicked.
     */
    private FolderListener listener;

    /**
     * Folder being shown; 0 stands for the root.
     */
    private long currentFolderId = 0;
    /**
     * Nodes of the shown folder; a row's id is its index here.
     */
    private ArrayList<FolderNode> entries;
    /**
     * Selected positions pushed when entering a folder and popped when going up one level.
     */
    private Stack<Integer> history;

    public static FolderBrowserFragment newInstance(FolderListener listener) {
        FolderBrowserFragment f = new FolderBrowserFragment();
        f.setListener(listener);
        return f;
    }

    public FolderBrowserFragment() {
    }

    /**
     * Starts at the root; the rows appear when the background load finishes.
     */
    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        loadFolder(0);
    }

    /**
     * Button ids -10 to -12 are negative, so onGuidedActionClicked can tell them apart from entry
     * indices.
     */
    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getActivity())
                .id(-10)
                .title(getString(R.string.select))
                .build());
        actions.add(new GuidedAction.Builder(getActivity())
                .id(-11)
                .title(getString(R.string.cancel))
                .build());
        actions.add(new GuidedAction.Builder(getActivity())
                .id(-12)
                .title(getString(R.string.folder_add))
                .build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(
                getString(R.string.folder_select),
                getString(R.string.folder_select_description), "", null
        );
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        int id = (int) action.getId();
        switch (id) {
            case -12: {
                // After a folder is added, the current folder is reloaded so it appears; the
                // selection goes back to the first row.
                DialogActions.showAddFolderDialog(getActivity(), currentFolderId, new ActionCallback() {
                    @Override
                    public void onDone() {
                        loadFolder(currentFolderId);
                    }
                    @Override
                    public void onBackgroundDone() {

                    }
                });
            }
            break;

            case -11: {
                listener.onCancel();
            }
            break;

            case -10: {
                listener.onFolderSelected(currentFolderId);
            }
            break;

            default: {
                // Any non-button id is an index into entries, as assigned in onDone.
                FolderNode node = entries.get((int) action.getId());
                switch (node.nodeType) {
                    case root: {
                        loadFolder(0);
                        // Going to the root discards history, since no level-up can pop back past
                        // it.
                        history.clear();
                    }
                    break;

                    case levelup: {
                        // Passes true so the position saved when entering this folder is restored.
                        loadFolderOrPop(node.parentSid, true);
                    }
                    break;

                    case folder: {
                        // Saves the current row before descending, so a later level-up can
                        // reselect it.
                        history.push(getSelectedActionPosition());
                        loadFolder(node.getLocalId());
                    }
                    break;
                }
            }
        }
    }

    public void loadFolder(long folderId) {
        loadFolderOrPop(folderId, false);
    }

    /**
     * Sets the folder, loads its children and parent info in the background, then rebuilds the
     * rows on completion. When goPrevious is true and history is not empty, it reselects the
     * popped position; otherwise it selects the first row.
     */
    public void loadFolderOrPop(long folderId, boolean goPrevious) {
        // Set before the task runs, because onRun reads it and may reset it.
        currentFolderId = folderId;

        CallbackTask.Listener listener = new CallbackTask.Listener() {
            private String path;
            @Override
            public void onRun() {
                FolderTree folderTree = AppDatabase.getDatabase().folderDao();
                ArrayList<FolderNode> nodes = new ArrayList<>();
                List<FolderNode> children = AppDatabase.getDatabase().folderDao().getChildren(currentFolderId);
                // Null children make the browser fall back to the root.
                if (children == null) {
                    currentFolderId = 0;
                }

                if (currentFolderId != 0) {
                    FolderNode fnode = folderTree.getById(currentFolderId);

                    // A root shortcut appears only below the first level. Example: folder 7 with
                    // parent 3 gives [root, level-up to 3, children], while folder 3 with parent 0
                    // gives only [level-up to 0, children].
                    if (fnode != null && fnode.parentSid > 0) {
                        nodes.add(FolderNode.createRoot());
                    }

                    if (fnode != null) {
                        nodes.add(FolderNode.createLevelUp(fnode.parentSid));
                    }
                }

                if (children != null) {
                    nodes.addAll(children);
                }

                // Replaced in onRun, so onDone and later clicks see the new folder's nodes.
                entries = nodes;
                path = folderTree.getFolderPath(getActivity(), currentFolderId);
            }

            @Override
            public void onDone() {
                Context context = getActivity();
                ArrayList<GuidedAction> actions = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    FolderNode node = entries.get(i);

                    switch (node.nodeType) {
                        case root: {
                            actions.add(new GuidedAction.Builder(context)
                                    .id(i)
                                    .icon(DrawableLoader.getDrawable(context, R.drawable.ic_filebrowser_root))
                                    .title("[.]")
                                    .description(context.getString(R.string.folder_root))
                                    .build());
                        } break;

                        case levelup: {
                            actions.add(new GuidedAction.Builder(context)
                                    .id(i)
                                    .icon(DrawableLoader.getDrawable(context, R.drawable.ic_filebrowser_parent))
                                    .title("[..]")
                                    .description(context.getString(R.string.folder_levelup))
                                    .build());
                        } break;

                        case folder: {
                            actions.add(new GuidedAction.Builder(context)
                                    .id(i)
                                    .icon(DrawableLoader.getDrawable(context, R.drawable.ic_filebrowser_directory))
                                    .title(node.name)
                                    .build());
                        } break;
                    }
                }

                // Title shows the path computed in onRun for the folder actually loaded, which may
                // be the root after a fallback.
                getGuidanceStylist().getTitleView().setText(getString(R.string.current).concat(": ").concat(path));
                setActions(actions);

                if (goPrevious && !history.empty()) {
                    setSelectedActionPosition(history.pop());
                } else {
                    setSelectedActionPosition(0);
                }
            }
        };

        CallbackTask.runAsync(listener);
    }

    public void setListener(FolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        history = new Stack<>();
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_TV_GuidedStep;
    }

    @Override
    public void onStart() {
        super.onStart();

        getGuidanceStylist().getTitleView().setTextColor(
                getResources().getColor(R.color.yellow_soft));

        // Both checks return false, so every row counts as changed and is rebound on setActions,
        // since the same index id can stand for a different folder after a reload.
        setActionsDiffCallback(new DiffCallback<GuidedAction>() {
            @Override
            public boolean areItemsTheSame(GuidedAction oldItem, GuidedAction newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(GuidedAction oldItem, GuidedAction newItem) {
                return false;
            }
        });
    }
}
