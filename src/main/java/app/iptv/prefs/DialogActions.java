/*
 * Static helpers behind settings actions, each showing a confirmation, single-choice or text-input
 * dialog through DialogHelper and doing its work only on the positive button. The work covers
 * closing the database, clearing image caches, exporting a wizard XML file, changing display
 * density, backup and restore, playlist reset and folder creation. Slow work goes through
 * CallbackTask.runAsync, where onRun holds the background part and onDone reports back by
 * dismissing any progress dialog and calling the caller's ClearCallback or ActionCallback. Every
 * cancel branch does nothing, and the class keeps no state between calls.
 */
package app.iptv.prefs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import app.callback.ActionCallback;
import app.callback.ClearCallback;
import app.database.AppDatabase;
import app.epg2.Channel;
import app.epg2.FolderNode;
import app.epg2.ProviderSettings;
import app.filebrowser.FileBrowserController;
import app.filebrowser.FileItem;
import app.util.TimeRangeFormatter;
import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.ImageLoader;
import app.util.StringUtils;
import tasks.CallbackTask;

public class DialogActions {


    /**
     * After OK, shows a progress dialog and runs AppDatabase.closeDatabase in the background, then
     * dismisses the dialog and calls callback.onClear in onDone; callback is called without a null
     * check, so it must be non-null.
     */
    public static void confirmDatabaseOptimize(Context context, ClearCallback callback) {
        DialogHelper.showConfirmDialog(
                context,
                context.getString(R.string.settings_data_database_optimize),
                null,
                context.getString(R.string.ok),
                context.getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ProgressDialog dialog = DialogHelper.showProgressDialog(
                                context,
                                context.getString(R.string.settings_data_database_optimize),
                                context.getString(R.string.processing),
                                true,
                                false
                        );
                        CallbackTask.runAsync(new CallbackTask.Listener() {
                            @Override
                            public void onRun() {
                                AppDatabase.closeDatabase();
                            }

                            @Override
                            public void onDone() {
                                dialog.dismiss();
                                callback.onClear();
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Clears the image caches directly in the confirm handler with no background task or progress
     * dialog, then shows a success toast and calls callback.onClear, which must be non-null.
     */
    public static void confirmDeleteImageCache(Context context, ClearCallback callback) {
        DialogHelper.showConfirmDialog(
                context,
                context.getString(R.string.settings_data_cache_images_delete),
                null,
                context.getString(R.string.delete),
                context.getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ImageLoader.getInstance().clearCaches();
                        ToastExtended.showWarning(context, R.string.success);
                        callback.onClear();
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * On yes, writes the network playlists and EPG sources as a wizard XML file in the app
     * directory in the background, then toasts the file path.
     */
    public static void exportWizardFile(Context context) {
        DialogHelper.showConfirmDialogFromResources(context, R.string.dialog_wizard, R.string.dialog_wizard_description, R.string.yes, R.string.no, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                CallbackTask.runAsync(new CallbackTask.Listener() {

                    // Set in onRun and read in onDone to show the path, so onDone depends on onRun
                    // having reached the File creation.
                    private File file;

                    @Override
                    public void onRun() {
                        try {
                            // Dates
                            String d = TimeRangeFormatter.formatDateDotted(BaseApplication.now());
                            String dt = TimeRangeFormatter.formatCompactDateTime(BaseApplication.now());

                            // Device and app
                            String model = DeviceUtils.getDeviceModel();
                            // For a model "ABC", the name is "ABC " plus the compact timestamp,
                            // and the file becomes that name plus ".liwizard".
                            String name = model.concat(" ").concat(dt);
                            String version = "1.53_beta".concat(", ").concat(dt);

                            file = new File(BaseApplication.getAppDirectory(), name.concat(".liwizard"));
                            // The writer below opens in append mode, so an older file with the
                            // same name is deleted first to keep its content out of the new
                            // export.
                            if (file.exists())
                                file.delete();

                            FileWriter fw = new FileWriter(file, true);
                            BufferedWriter bw = new BufferedWriter(fw);
                            // Header
                            bw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
                            bw.write("<wizard>\n");
                            // Info
                            bw.write("\t<info>\n");
                            bw.write("\t\t<version>".concat(version).concat("</version>\n"));
                            bw.write("\t\t<name>" + model + "</name>\n");
                            bw.write("\t\t<comment>Wizard-file for LazyIPTV Deluxe, ver." + version + "</comment>\n");
                            bw.write("\t\t<android_url>https://play.google.com/store/apps/details?id=com.calrinor.lazyiptvdeluxe</android_url>\n");
                            bw.write("\t\t<warning></warning>\n");
                            bw.write("</info>\n");

                            bw.write("\n");

                            // Playlists
                            List<Channel> playlists = AppDatabase.getDatabase().playlistDao().getPendingAlerts();
                            bw.write("<playlists>\n");
                            for (Channel playlist : playlists) {
                                // Only entries with network URLs are exported, so local files
                                // never appear in the wizard. Names, URLs and groups are written
                                // with XML escaping.
                                if (StringUtils.isNetworkUrl(playlist.urlQuery.url)) {
                                    bw.write("\t<playlist>\n");
                                    bw.write("\t\t<date>".concat(d).concat("</date>\n"));
                                    bw.write("\t\t<name>".concat(TextUtils.htmlEncode(playlist.name)).concat("</name>\n"));
                                    bw.write("\t\t<url>".concat(TextUtils.htmlEncode(playlist.urlQuery.url)).concat("</url>\n"));
                                    // refreshTime is divided by 3600, so 7200 gives 2, and a value
                                    // of zero or less gives "0".
                                    bw.write("\t\t<update_hours>".concat((playlist.refreshTime > 0 ? String.valueOf(Math.round(playlist.refreshTime / 3600)) : "0")).concat("</update_hours>\n"));
                                    bw.write("\t\t<group>".concat(TextUtils.htmlEncode(playlist.tags.tags)).concat("</group>\n"));
                                    bw.write("\t</playlist>\n");
                                }
                            }
                            bw.write("</playlists>\n");

                            bw.write("\n");

                            // EPGs
                            List<ProviderSettings> epgs = AppDatabase.getDatabase().providerDao().getAllPrograms();
                            bw.write("<epgs>\n");
                            // EPG sources use the same network-URL filter and escaping as
                            // playlists, but they carry no update interval.
                            for (ProviderSettings epg: epgs) {
                                if (StringUtils.isNetworkUrl(epg.urlQuery.url)) {
                                    bw.write("\t<epg>\n");
                                    bw.write("\t\t<date>".concat(d).concat("</date>\n"));
                                    bw.write("\t\t<name>".concat(TextUtils.htmlEncode(epg.name)).concat("</name>\n"));
                                    bw.write("\t\t<url>".concat(TextUtils.htmlEncode(epg.urlQuery.url)).concat("</url>\n"));
                                    bw.write("\t\t<group>".concat(TextUtils.htmlEncode(epg.tags.tags)).concat("</group>\n"));
                                    bw.write("\t</epg>\n");
                                }
                            }
                            bw.write("</epgs>\n");

                            bw.write("</wizard>");

                            // Closing flushes the BufferedWriter; without it, the buffered XML may
                            // never reach the file.
                            bw.close();
                        } catch (Exception e) {
                            // A failure is only printed; onDone still runs afterwards and reports
                            // the file path even if the file is incomplete.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDone() {
                        ToastExtended.showWarning(context, context.getString(R.string.done).concat(": ").concat(file.getAbsolutePath()));
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Asks first with a question that includes the current screen density, then shows the density
     * choices with the saved setting preselected, and saves the picked value.
     */
    public static void showDensityDialog(Activity activity, String title, ClearCallback callback) {
        DialogHelper.showConfirmDialog(
                activity,
                title,
                String.format(activity.getString(R.string.settings_interface_density_question), String.valueOf(DeviceUtils.getScreenDensity(activity))),
                activity.getString(R.string.process),
                activity.getString(R.string.cancel),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // set_density_value must be parallel to set_density: pos from the label
                        // list indexes this value array.
                        final String[] densityValues = activity.getResources().getStringArray(R.array.set_density_value);
                        // Choose settings item
                        int density = Arrays.asList(densityValues).indexOf(AppSettings.getDensity().toString());
                        if (density == -1)
                            density = 0;
                        // Show settings dialog
                        DialogHelper.showSingleChoiceDialog(activity, title, activity.getResources().getStringArray(R.array.set_density), density, new DialogHelper.CancelableChoiceListener() {
                            @Override
                            public void onItemSelected(int pos, String value) {
                                // Each value entry must parse as a float, since Float.parseFloat
                                // throws on anything else.
                                AppSettings.setDensity(activity, Float.parseFloat(densityValues[pos]));
                                AppSettings.activateMode();
                                callback.onClear();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Shows the progress dialog first, then resolves the FileItem to a File through file.select
     * and restores the database from it in the background; the dialog is dismissed and
     * callback.onClear called on success and failure alike.
     */
    public static void confirmRestoreBackup(Context context, FileItem file, ClearCallback callback) {
        DialogHelper.showConfirmDialog(
                context,
                context.getString(R.string.settings_tools_restore_description),
                String.format(context.getString(R.string.settings_tools_restore_request), file.getName()),
                context.getString(R.string.settings_tools_restore),
                context.getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ProgressDialog dialog = DialogHelper.showProgressDialog(
                                context,
                                context.getString(R.string.settings_tools_restore),
                                context.getString(R.string.processing),
                                true,
                                false
                        );

                        // Inside onSelected, the File parameter shadows the outer FileItem, so
                        // file there is the selected File.
                        file.select(new FileBrowserController.SelectCallback() {
                            @Override
                            public void onSelected(File file) {
                                CallbackTask.runAsync(new CallbackTask.Listener() {
                                    // Written in onRun and read in onDone; only a true result
                                    // shows success and calls AppSettings.activateMode.
                                    boolean restored;

                                    @Override
                                    public void onRun() {
                                        restored = AppDatabase.restoreDatabase(file);
                                    }

                                    @Override
                                    public void onDone() {
                                        if (restored) {
                                            ToastExtended.showWarning(context, R.string.success);
                                            AppSettings.activateMode();
                                        } else {
                                            ToastExtended.showError(context, R.string.failure);
                                        }

                                        dialog.dismiss();
                                        callback.onClear();
                                    }
                                });
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Clears rows for playlistId in the background after yes; callback may be null, and both
     * callback calls are skipped when it is.
     */
    public static void confirmResetPlaylist(Context context, long playlistId, ActionCallback callback) {
        DialogHelper.showConfirmDialogFromResources(context, R.string.dialog_resetplaylist_title, R.string.dialog_resetplaylist_description, R.string.yes, R.string.no, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                CallbackTask.runAsync(new CallbackTask.Listener() {
                    @Override
                    public void onRun() {
                        AppDatabase.getDatabase().channelDao().clearRemindersFor(playlistId);
                        // onBackgroundDone is called from the background thread after the deletion, and
                        // callback.onDone later from the task's onDone; callbacks must handle both calls and the
                        // thread they arrive on.
                        if (callback != null)
                            callback.onBackgroundDone();
                    }

                    @Override
                    public void onDone() {
                        if (callback != null)
                            callback.onDone();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the backup file in the background, then copies it through the controller under
     * backupName, reporting the result by toast.
     */
    public static void confirmCreateBackup(Context context, FileBrowserController controller, ClearCallback callback) {
        // Computed once before the dialog, so the name shown in the request is the name copied; it
        // joins model, a ddMMyyyy-HHmm timestamp and StorageRoot.LOCAL, then drops every space, so
        // a model "My Box" starts the name with "MyBox-".
        final String backupName = (Build.MODEL + "-" + TimeRangeFormatter.formatDate(System.currentTimeMillis(), "ddMMyyyy-HHmm") + "." + StorageRoot.LOCAL).replace(" ", "");
        DialogHelper.showConfirmDialog(
                context,
                context.getString(R.string.settings_tools_backup_description),
                String.format(context.getString(R.string.settings_tools_backup_request), backupName),
                context.getString(R.string.settings_tools_backup),
                context.getString(R.string.cancel),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ProgressDialog dialog = DialogHelper.showProgressDialog(
                                context,
                                context.getString(R.string.settings_tools_backup),
                                context.getString(R.string.processing),
                                true,
                                false
                        );

                        CallbackTask.runAsync(new CallbackTask.Listener() {

                            private File file;

                            @Override
                            public void onRun() {
                                // A null result is treated as failure in onDone.
                                file = AppDatabase.backupDatabase();
                            }

                            @Override
                            public void onDone() {
                                if (file != null) {
                                    // Success and error both cancel the progress dialog and call
                                    // callback.onClear, so the caller refreshes either way.
                                    controller.copyFile(file, backupName, new FileBrowserController.CopyCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ToastExtended.showWarning(context, R.string.success);
                                            dialog.cancel();
                                            callback.onClear();
                                        }

                                        @Override
                                        public void onError() {
                                            ToastExtended.showError(context, R.string.failure);
                                            dialog.cancel();
                                            callback.onClear();
                                        }
                                    });
                                } else {
                                    // Unlike the two copy outcomes, this failure branch does not
                                    // call callback.onClear.
                                    ToastExtended.showError(context, R.string.failure);
                                    dialog.cancel();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Opens a text input with an empty initial value; a non-empty name creates a FolderNode under
     * parentId, inserts it, schedules a delayed sync, then calls the optional callback in the
     * background and again in onDone.
     */
    public static void showAddFolderDialog(Context context, long parentId, ActionCallback callback) {
        DialogHelper.showTextInputDialogFromResources(context, R.string.dialog_addfolder_title, R.string.dialog_addfolder_description, R.string.folder_name, R.string.yes, R.string.no, "", new DialogHelper.TextInputListener() {
            @Override
            public void onInputConfirmed(String name) {
                // TextUtils.isEmpty rejects null and "", but a name of only spaces passes and is
                // saved.
                if (!TextUtils.isEmpty(name)) {
                    CallbackTask.runAsync(new CallbackTask.Listener() {
                        @Override
                        public void onRun() {
                            FolderNode folder = FolderNode.createFolder(name, parentId);
                            AppDatabase.getDatabase().folderDao().insertFolder(folder);
                            SyncModeSettings.scheduleDelayedSync();
                            if (callback != null)
                                callback.onBackgroundDone();
                        }

                        @Override
                        public void onDone() {
                            if (callback != null)
                                callback.onDone();
                        }
                    });
                } else {
                    ToastExtended.showError(context, R.string.toast_empty_name);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
