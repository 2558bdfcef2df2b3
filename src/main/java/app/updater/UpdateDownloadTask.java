package app.updater;

import android.app.Activity;
import android.os.AsyncTask;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.appconfig.model.APUpdateBase;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.io.File;

import app.http.Downloader;
import app.util.DialogHelper;

/**
 * Offers the release named in the app config and downloads its APK into the cache folder,
 * reporting progress through UpdateStatus.
 */
public class UpdateDownloadTask extends AsyncTask<Void, Void, File> {

    /**
     * Fixed name, so every URL and every download writes to the same file in the cache folder.
     */
    public static final String APK_NAME = "update.apk";

    private final APUpdateBase release;

    public UpdateDownloadTask(APUpdateBase release) {
        this.release = release;
    }

    /**
     * With no newer release in the config, a silent call does nothing and otherwise a message
     * says so; a newer release is offered in a confirm dialog that starts the download.
     */
    public static void showUpdateDialog(final Activity activity, boolean silent) {
        final APUpdateBase release = AppConfigCache.getUpdate();
        // A missing version code counts as no update, and so does a code equal to the installed
        // one.
        if (release == null || release.mVersionCode == null || release.mVersionCode <= getVersionCode(activity)) {
            if (!silent) {
                DialogHelper.showMessageDialog(activity, activity.getString(R.string.update_title),
                        activity.getString(R.string.update_none), activity.getString(R.string.ok));
            }
            return;
        }
        DialogHelper.showConfirmDialog(activity, activity.getString(R.string.update_available, release.mVersion),
                release.mDescription, activity.getString(R.string.update_download), activity.getString(R.string.cancel),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Checked again at confirm time, so confirming while a download runs
                        // starts nothing new.
                        if (!UpdateStatus.isDownloading()) {
                            new UpdateDownloadTask(release).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public static long getVersionCode(Activity activity) {
        try {
            // Any failure returns 0, so every release with a positive version code counts as
            // newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so isDownloading is already true when the download begins.
        UpdateStatus.getInstance().setState(UpdateStatus.DOWNLOADING);
    }

    /**
     * Tries the APK URLs in order and keeps the first file that downloads.
     */
    @Override
    protected File doInBackground(Void... params) {
        if (release.mApkUrls != null) {
            File target = new File(BaseApplication.getCacheDirectory(), APK_NAME);
            for (String url : release.mApkUrls) {
                // Every attempt uses the same target file, and the first non-null result ends the
                // loop.
                File file = Downloader.downloadFile(url, Downloader.defaultHeaders(), target);
                if (file != null) return file;
            }
        }
        // Null when there are no URLs, the list is empty or every download fails. onPostExecute
        // turns that into FAILED.
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        UpdateStatus.getInstance().setState(file != null ? UpdateStatus.DOWNLOADED : UpdateStatus.FAILED);
    }
}
