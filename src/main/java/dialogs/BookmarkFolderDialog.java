/*
 * Lets the user browse a folder tree held in the app database and pick one folder, whose id goes
 * to a FolderSelectListener. show builds the dialog and its list adapter, then calls loadFolder,
 * which reads the current folder's children on a CallbackTask and refills the list in onDone.
 * Clicking a folder, root or level-up row calls loadFolder again, so currentFolderId follows the
 * folder on screen, and the select button reports that id. show has to run before loadFolder,
 * because onDone writes to subtitleView and adapter, which show creates.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import app.iptv.prefs.DialogActions;

import app.iptv.images.ChannelView;

import app.database.AppDatabase;

import app.epg.dao.FolderTree;

import app.epg2.FolderNode;

import tasks.CallbackTask;

import app.callback.ActionCallback;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.touch.renderers.FolderRenderer;

public class BookmarkFolderDialog {

    public interface FolderSelectListener {
        void onFolderSelected(Long folderId);
    }

    private TextView subtitleView;
    private Button selectButton;

    private Context context;
    FolderSelectListener listener;
    /**
     * Id of the folder whose contents are listed, where 0 is the root view. It is set on the
     * caller's side in loadFolder, may be reset to 0 inside onRun, and is read by the click
     * handlers and the select button.
     */
    private long currentFolderId;
    private RendererAdapter adapter;

    public BookmarkFolderDialog(Context context, FolderSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The id is stored before the task starts, so a select click that comes before the task
     * finishes already reports the new folder.
     */
    public void loadFolder(long folderId) {
        currentFolderId = folderId;
        CallbackTask.runAsync(new CallbackTask.Listener() {
            // onRun fills these fields and onDone reads them; keeping them on the listener object
            // lets the two callbacks share them.
            private ArrayList folders;
            private String title;
            @Override
            public void onRun() {
                FolderTree tree = AppDatabase.getDatabase().folderDao();
                ArrayList lfolders=new ArrayList();
                List<FolderNode> nodes=AppDatabase.getDatabase().folderDao().getChildren(currentFolderId);
                // fall back to the root when the folder has no child list
                if(nodes==null) {
                    currentFolderId=0L;
                }
                // Below the root, the list starts with a root row and then a level-up row aimed at
                // the parent. For example, viewing folder 7 whose parentSid is 3 gives [root,
                // level-up to 3, children of 7...]. At the root, only the children are listed.
                if(currentFolderId!=0){
                    lfolders.add(FolderNode.createRoot());
                    FolderNode node=tree.getById(currentFolderId);
                    // If the folder row itself is missing, the level-up row is left out but the
                    // root row stays.
                    if(node!=null) {
                        lfolders.add(FolderNode.createLevelUp(node.parentSid));
                    }
                }
                if(nodes!=null) {
                    lfolders.addAll(nodes);
                }
                folders=lfolders;
                // The path title uses the id after any fallback to 0, so it matches the rows that
                // were built.
                title=tree.getFolderPath(context,currentFolderId);
            }

            @Override
            public void onDone() {
                subtitleView.setText(title);
                // The old rows are cleared first, so each navigation shows only the new folder's
                // rows.
                adapter.clearItems();
                adapter.addItems(folders);
            }
        });
    }

    public void show(long folderId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.touch_dialog_bookmark_folder, null, false);

        RecyclerView recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.bookmark_add);
        subtitleView = view.findViewById(R.id.subtitle);
        selectButton = view.findViewById(R.id.button_select);

        adapter = new RendererAdapter();
        // Only a folder renderer is registered, so the list is filled from the FolderNode rows
        // that loadFolder builds.
        adapter.registerRenderer(new FolderRenderer(ChannelView.defaultView(),adapter));
        recyclerView.setAdapter(adapter);

        // Runs after adapter and subtitleView are assigned, since onDone uses both.
        loadFolder(folderId);

        builder.setView(view);
        builder.create();

        AlertDialog dialog = builder.show();

        adapter.setListener(new RendererListener() {
            @Override
            public void onItemClick(Object item, View view) {

            }

            @Override
            public void onClick(Object item, View view) {
                FolderNode node = (FolderNode) item;
                // Each row type leads to a new loadFolder call; a node type not listed here does
                // nothing.
                switch (node.nodeType) {
                    case folder:
                        loadFolder(node.getLocalId());
                        break;
                    case root:
                        loadFolder(0);
                        break;
                    case levelup:
                        // A level-up row's parentSid was taken from the viewed folder in
                        // loadFolder, so this moves up one level.
                        loadFolder(node.parentSid);
                        break;
                }
            }

            @Override
            public void onBind(Object item, View view) {

            }

            @Override
            public void onLongClick(Object item, View view) {
                // Long presses are passed on only for real folder rows, not for the root or
                // level-up rows.
                if(item instanceof FolderNode) {
                    FolderNode node = ((FolderNode) item);
                    if (node.nodeType == FolderNode.NodeType.folder) {
                        onFolderLongClick(view, node);
                    }
                }
            }

            @Override
            public void onFocusChanged(Object item, View view, boolean focused, int position) {

            }
        });

        View createFolder = view.findViewById(R.id.create_folder);
        // The new folder is created under the folder being viewed, and onDone reloads that folder
        // so it shows up.
        createFolder.setOnClickListener(view1 -> DialogActions.showAddFolderDialog(view.getContext(), currentFolderId, new ActionCallback() {
            @Override
            public void onDone() {
                loadFolder(currentFolderId);
            }

            @Override
            public void onBackgroundDone() {

            }
        }));

        // The dialog closes before the listener runs, handing back the folder currently being
        // viewed.
        selectButton.setOnClickListener(view1 -> {
            dialog.dismiss();
            listener.onFolderSelected(currentFolderId);
        });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(view12 -> dialog.dismiss());
    }

    private void onFolderLongClick(View view, FolderNode node) {
    }
}
