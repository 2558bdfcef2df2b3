/*
 * Shows a leanback guided-step list for browsing folders, picking a file, choosing a folder to
 * upload into or creating a folder. A FileBrowserController lists the current directory; loadFiles
 * builds it lazily during onCreateActions. Its callback turns selectable entries into
 * GuidedActions and swaps them in. Clicks either move the controller and reload, or report to the
 * FileBrowserCallback given to setListener. The arguments from newInstance set the mode, extension
 * filter and flag bits, and setCurrentPath must run before the button actions are built. A media
 * receiver, registered between onResume and onPause, schedules delayed reloads through the
 * handler.
 */
package app.filebrowser2;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import app.filebrowser.FileBrowserCallback;
import app.filebrowser.FileBrowserController;
import app.filebrowser.FileItem;
import app.filebrowser.SelectMode;

import tv.navigation.GuidedStepUtils;

import app.tv.settings.BaseSettingsStep;
import app.tv.settings.CustomActionsStylist;

import app.util.DialogHelper;
import app.util.StringUtils;

import app.res.DrawableLoader;

public class FileBrowserFragment extends BaseSettingsStep {

    /**
     * Receives upload and file-pick results; onGuidedActionClicked dereferences it directly, so
     * setListener must run before the user can click.
     */
    private FileBrowserCallback listener;
    /**
     * Null until the first loadFiles call; the handler checks this before reloading.
     */
    private FileBrowserController fileManager;
    private SelectMode mode;
    /**
     * Lowercased comma-separated extension list from the "ext" argument, used by isSelectable.
     */
    private String extensions;
    private File selectedFile;
    /**
     * Flag bits from the "actions" argument; only the value-1 flag is tested, in
     * onCreateButtonActions.
     */
    private int actions;
    /**
     * Title of the upload button, set through setCurrentPath; it is still null if not set before
     * onCreateButtonActions.
     */
    private String uploadPath;

    /**
     * Created by the actions stylist's extra view factory, so it stays null until those views
     * exist; setLoading checks for that.
     */
    TextView loadingView;

    // reload shortly after storage gets mounted or unmounted
    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dropping any pending message first collapses a burst of mount events into one
            // reload, three seconds after the last broadcast.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    };

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Reloads only after onCreateActions has built the controller, so a broadcast never does
            // the first setup.
            if (fileManager!=null){
                loadFiles();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Creates the controller and its listing callback on the first call only, then requests a
     * fresh listing on every call; results arrive through onItemsLoaded.
     */
    private void loadFiles() {
        if (fileManager == null) {
            // The permission request does not block; listing starts right after it whether or not
            // access has been granted.
            requestStoragePermission();

            // The "path" argument is the starting directory handed to the controller.
            String defaultPath = getArguments().getString("path");
            fileManager = new FileBrowserController(this, defaultPath);
            fileManager.setListener(new FileBrowserController.ListingCallback() {
                @Override
                public void onItemsLoaded(ArrayList<FileItem> entries) {
                    FragmentActivity context = getActivity();
                    List<GuidedAction> items = new ArrayList<>();

                    //add the current path
                    String currentPath = fileManager.getCurrentPath();
                    // The header row has id -1, which onGuidedActionClicked ignores; an empty path
                    // gets no header.
                    if (!TextUtils.isEmpty(currentPath)){
                        items.add(new GuidedAction.Builder(getActivity())
                                .id(-1L)
                                .title(currentPath)
                                .build());
                    }

                    // Decides whether the initial focus must skip a header row.
                    boolean hasHeader = items.size()>0;

                    // i counts every entry, including filtered-out ones, so each action id is the
                    // entry's position in the listing; e.g. with entries [song.mp3 filtered out,
                    // Movies] the Movies action gets id 1, which the default click case passes to
                    // getItem.
                    int i=0;
                    for (FileItem item : entries) {
                        if (isSelectable(item)) {
                            GuidedAction action = new GuidedAction.Builder(context)
                                    .id(i)
                                    .title(item.getDisplayName(context))
                                    .description(item.getDetails())
                                    .icon(item.getType().getIcon(context))
                                    .hasNext(item.isContainer())
                                    .build();
                            items.add(action);
                        }
                        i++;
                    }

                    // Applies the rows on a later turn of the current thread's looper instead of
                    // inside the controller callback; the diff callback set in onStart lets
                    // setActions update rows in place.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setActions(items);
                            updateActionItems();
                            setSelectedButtonActionPosition(0);
                            // Focus goes to the first real entry: position 1 when the header row
                            // takes position 0.
                            setSelectedActionPosition(hasHeader?1:0);
                        }
                    });

                    // Runs before the posted runnable, so the loading text is hidden just before
                    // the new rows appear.
                    setLoading(false);
                }

                @Override
                public void onCurrentItemChanged(FileItem item) {

                }
            });
        }

        fileManager.reload();
    }

    // these actions are only enabled below the root
    private void updateActionItems() {
        // Dereferences fileManager, so this is only called from the runnable posted after
        // loadFiles has created it.
        boolean atRoot = fileManager.isAtRoot();
        // Ids -10 and -14 are looked up among the list actions and ids -11 and -12 among the
        // button actions; any that are absent are skipped.
        GuidedAction upAction = findActionById(-10L);
        if (upAction!=null) {
            upAction.setEnabled(!atRoot);
            notifyActionChanged(findActionPositionById(-10L));
        }

        GuidedAction uploadAction = findButtonActionById(-12L);
        if (uploadAction!=null) {
            uploadAction.setEnabled(!atRoot);
            notifyButtonActionChanged(findButtonActionPositionById(-12L));
        }

        GuidedAction createAction = findButtonActionById(-11L);
        if (createAction!=null) {
            createAction.setEnabled(!atRoot);
            notifyButtonActionChanged(findButtonActionPositionById(-11L));
        }

        GuidedAction selectAction = findActionById(-14L);
        if (selectAction!=null) {
            // The select action also needs the current folder to be selectable, the same test the
            // -14 click case makes.
            selectAction.setEnabled(!atRoot && fileManager.getCurrentItem().isSelectable());
            notifyActionChanged(findActionPositionById(-14L));
        }
    }

    /**
     * ext is a comma-separated list of extensions and must not be null, because onCreateActions
     * lowercases it. actions is a bit set. putSerializable boxes it to Integer, which getInt reads
     * back. All four resource ids must resolve, because onCreateGuidance loads each of them.
     */
    public static FileBrowserFragment newInstance(int title, int description, int breadcrumbResId, int iconResId, String ext, SelectMode mode, int actions, String basePath) {
        FileBrowserFragment fragment = new FileBrowserFragment();

        Bundle arguments = new Bundle();
        arguments.putString("ext", ext);
        arguments.putString("path", basePath);
        arguments.putInt("title", title);
        arguments.putInt("desc", description);
        arguments.putInt("breadcrumb", breadcrumbResId);
        arguments.putInt("icon", iconResId);
        arguments.putSerializable("mode", mode);
        arguments.putSerializable("actions", actions);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle bundle) {
        // The passed list is left empty; rows are supplied later through setActions in
        // onItemsLoaded.
        Bundle arguments = getArguments();
        // mode decides which entries isSelectable shows and what a file click does.
        this.mode = (SelectMode)arguments.getSerializable("mode");
        this.actions = arguments.getInt("actions");
        // Lowercasing here pairs with the lowercased file names in isSelectable, so extension
        // matching ignores case.
        this.extensions = arguments.getString("ext").toLowerCase();

        // This creates fileManager, which onCreateButtonActions dereferences through isAtRoot().
        loadFiles();
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        // The factory adds a hidden loading label beside the actions, which setLoading toggles.
        CustomActionsStylist actionsStylist = new CustomActionsStylist(new CustomActionsStylist.ExtraViewFactory(){
            @Override
            public View createExtraView(LayoutInflater inflater, ViewGroup root){
                Context context = root.getContext();
                loadingView = new TextView(context);
                loadingView.setText(R.string.loading);
                loadingView.setPadding(10, 10, 10, 10);
                loadingView.setVisibility(View.GONE);
                return loadingView;
            }
        });

        return actionsStylist;
    }



    @Override
    public void onCreateButtonActions(List<GuidedAction> actions, Bundle bundle) {

        // Upload mode adds a button titled with uploadPath; clicking it reports the folder
        // currently shown.
        if (mode == SelectMode.UploadFile){
            actions.add(new GuidedAction.Builder(getActivity())
                    .id(-12L)
                    .title(this.uploadPath)
                    .enabled(!fileManager.isAtRoot())
                    .build());
        }

        // bit 1: folder creation is allowed
        if ((this.actions & 1)>0) {
            actions.add(new GuidedAction.Builder(getActivity())
                    .id(-11L)
                    .title(getString(R.string.folder_add))
                    .enabled(!fileManager.isAtRoot())
                    .build());
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Title, description and breadcrumb are string resources, while the icon is loaded through
        // DrawableLoader.
        Context context = getActivity();
        GuidanceStylist.Guidance builder = new GuidanceStylist.Guidance(
                context.getString(getArguments().getInt("title")),
                context.getString(getArguments().getInt("desc")),
                context.getString(getArguments().getInt("breadcrumb")),
                DrawableLoader.getDrawable(context, getArguments().getInt("icon")));
        return builder;
    }


    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        FragmentActivity context = getActivity();
        // Negative ids mark fixed rows and buttons; non-negative ids are entry positions assigned
        // in onItemsLoaded.
        switch ((int) action.getId()) {
            case -11: // create folder
                DialogHelper.TextInputListener inputListener = new DialogHelper.TextInputListener() {
                    @Override
                    public void onInputConfirmed(String text) {
                        // onStart shows the loading label; success reloads the listing before
                        // hiding it, and an error only hides it.
                        fileManager.createFolder(text, new FileBrowserController.CreateFolderCallback(){

                            @Override
                            public void onSuccess() {
                                refresh();
                                setLoading(false);
                            }

                            @Override
                            public void onError() {
                                setLoading(false);
                            }

                            @Override
                            public void onStart() {
                                setLoading(true);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                DialogHelper.showTextInputDialogFromResources(context, R.string.folder_add, null, R.string.folder_name, R.string.create, R.string.cancel, "", inputListener);


                break;

            case -12: // upload
                // The upload target is the current folder rather than a file; it is also kept in
                // selectedFile.
                selectedFile = new File(fileManager.getCurrentPath());
                listener.onFileSelected(selectedFile);
                break;

            case -1: // path header
                break;

            case -14: // current folder
                FileItem currentItem = fileManager.getCurrentItem();
                if (currentItem.isSelectable()){
                    // Configures the current folder with an empty options object; nothing is
                    // reported to the listener.
                    currentItem.configure(new FileBrowserController.EmptyOptions(){});
                }
                break;

            default:
                // Folders open in place and trigger a reload; file clicks reach the listener only
                // in SelectFile mode, so in UploadFile mode they do nothing.
                FileItem item = fileManager.getItem((int) action.getId());
                if (item.isContainer()) {
                    fileManager.navigateTo(item);
                    refresh();
                } else {
                    if (mode == SelectMode.SelectFile){
                        listener.onItemClicked(item);
                    }
                }
                break;
        }
    }

    public void setCurrentPath(String path) {
        this.uploadPath = path;
    }


    public void requestStoragePermission(){
        // Runtime permission requests exist only from API 23; older versions grant storage access
        // at install time. The request uses code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT>=23 && checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0
                );
            }
        }
    }


    public FileItem getRootItem() {
        // Returns the controller's current item, which need not be the root; it throws
        // NullPointerException if called before onCreateActions has run loadFiles.
        return fileManager.getCurrentItem();
    }

    public FileBrowserController getFileManager() {
        return fileManager;
    }



    public boolean isSelectable(FileItem item){
        // Folders are always listed so the user can navigate, whatever the mode.
        if (item.isContainer()){
            //directory
            return true;
        }

        //files are only listed when selecting or uploading
        if (mode!=SelectMode.SelectFile && mode!=SelectMode.UploadFile){
            return false;
        }

        //file
        String name = item.getName().toLowerCase();
        // An empty name cannot carry an extension, so the entry is hidden.
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        String extension = StringUtils.getFileExtension(name);
        // Both sides are lowercase at this point; the matching rule itself is in
        // StringUtils.matchesSurrounded.
        return StringUtils.matchesSurrounded(extension, extensions, ",");
    }



    public void refresh() {
        // Lists the current folder again; the controller already exists once onCreateActions has
        // run.
        loadFiles();
    }



    public void setListener(FileBrowserCallback listener) {
        this.listener = listener;
    }

    @Override
    public int onProvideTheme() {
        return R.style.Theme_TV_GuidedStep;
    }

    public void setLoading(boolean visible){
        // Does nothing until the stylist has created loadingView.
        if (loadingView!=null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }



    @Override
    public void onPause() {
        // Unregisters from the same application context used in onResume; the two calls must stay
        // paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().getApplicationContext().unregisterReceiver(mediaReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount intents carry a file: data URI, and a filter with no data scheme would not
        // match them.
        intentFilter.addDataScheme("file");
        getActivity().getApplicationContext().registerReceiver(mediaReceiver, intentFilter);


    }

    @Override
    public void onStart() {
        super.onStart();
        // The diff callback lets each setActions call update only the changed rows instead of
        // rebuilding the whole list.
        setActionsDiffCallback(GuidedStepUtils.createDiffCallback());
    }
}
