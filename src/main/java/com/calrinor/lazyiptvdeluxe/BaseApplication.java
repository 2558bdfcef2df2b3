/*
 * Application subclass that stores itself in a static field during onCreate, so static helpers can
 * reach the application context without a Context argument. Around that sit stateless helpers: an
 * XOR-plus-Base64 pair for strings, lookups for storage, cache and database folders, resource
 * readers, storage-permission checks and default HTTP header pairs. initAll resets a config cache
 * and then starts background jobs. Any helper that goes through getAppContext needs onCreate to
 * have run first.
 */
package com.calrinor.lazyiptvdeluxe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Pair;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calrinor.lazyiptvdeluxe.appconfig.AppConfigWork;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.notifications.NotificationReceiver;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;
import com.calrinor.lazyiptvdeluxe.wizard.WizardCheckerWork;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.updater.AppConfigCache;

import app.epg.cache.EpgWorkScheduler;

import app.iptv.util.ParentControl;

import base.ApplicationBase;

public class BaseApplication extends ApplicationBase {

    /**
     * Null until onCreate assigns it.
     */
    private static BaseApplication instance = null;


    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Reverses encryptString: decodes Base64 with default flags, XORs each byte with 44 and reads
     * the bytes as UTF-8. Because XOR with the same value undoes itself,
     * decryptString(encryptString(s)) gives back s. It returns an empty string only if UTF-8 is
     * reported unsupported.
     */
    public static String decryptString(String string){
        byte[] decoded = Base64.decode(string, 0);
        for(int i=0; i<decoded.length;i++){
            decoded[i] = (byte)((0xFF & (int)decoded[i]) ^ 44);
        }
        try {
            try{
                return new String(decoded, "UTF-8");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
        }
        return "";
    }

    /**
     * Takes the UTF-8 bytes, XORs each with 44 and Base64-encodes the result with default flags.
     * For example, 'A' is 65, and 65 ^ 44 is 109, which is 'm'. If anything throws before or
     * during the loop, the bytes encoded are whatever the array holds at that point.
     */
    public static String encryptString(String string){
        byte[] bytes = new byte[0];
        try {
            try {
                bytes = string.getBytes("UTF-8");
                for (int i=0; i < bytes.length; i++){
                    bytes[i] = (byte) ((0xFF & (int) bytes[i]) ^ 44);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Throwable t){
        }
        return Base64.encodeToString(bytes, 0);
    }

    public static File getAppDirectory(){
        try {
            // A fixed folder name directly under the external storage root. mkdir creates only
            // that last level.
            String App_Directory = Environment.getExternalStorageDirectory() + "/" + "LazyIptvDeluxe" + "/";

            File mypath=new File(App_Directory);
            if (!mypath.exists()) {
                mypath.mkdir();
            }
            // Returned whether or not mkdir succeeded. Null comes back only when an exception is
            // thrown above.
            return mypath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new list of three fixed name–value pairs on each call. The app-name value is read
     * through getAppContext, so it needs the application to be created.
     */
    public static ArrayList<Pair<String, String>> getDefaultHeaders(){
        ArrayList<Pair<String, String>> returned = new ArrayList<>();
        returned.add((Pair.create("User-Agent", "LazyIptvDeluxe")));
        returned.add((Pair.create("app", getAppContext().getString(R.string.app_name))));
        returned.add((Pair.create("version", "1.53_beta")));
        return returned;
    }

    /**
     * Throws NullPointerException if called before onCreate sets instance.
     */
    public static Context getAppContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }

    public static File getCacheDirectory(){
        // For example, API 23 with mounted external storage uses the external cache folder, while
        // API 24 always uses the internal cache folder.
        if ( Build.VERSION.SDK_INT <=23 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getAppContext().getExternalCacheDir();
        }
        return getAppContext().getCacheDir();
    }

    public static Long now(){
        return System.currentTimeMillis();
    }

    public static File getDatabaseDirectory(){
        if ( Build.VERSION.SDK_INT <=23 && Environment.MEDIA_MOUNTED.equals(Environment.getDataDirectory())) {
            return getAppContext().getExternalCacheDir();
        }
        // The folder that holds the path of the base.db database.
        return getAppContext().getDatabasePath("base.db").getParentFile();
    }


    public static int[] getIntArrayResource(int value) {
        return getAppContext().getResources().getIntArray(value);
    }

    public static int getIntResource(int value) {
        return getAppContext().getResources().getInteger(value);
    }

    public static boolean hasStoragePermission(Context activity) {
        // Below API 23, permissions are granted at install, so the check is skipped and the result
        // is true.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void initLibraries(){
        AppConfigCache.clearInstance();
    }

    public static void initUniversalSync(){
        SyncModeSettings.onAppExit();
    }

    /**
     * Clears the cached config first, then queues config and wizard work, asks for an immediate
     * sync, schedules the notification refresh, resets parental control and starts the full EPG
     * sync.
     */
    public static void initAll() {
        initLibraries();
        AppConfigWork.enqueue();
        WizardCheckerWork.enqueue();
        SyncModeSettings.scheduleImmediateSync();
        NotificationReceiver.scheduleRefresh();
        ParentControl.reset();
        EpgWorkScheduler.startFullSync();
    }

    /**
     * Returns true when write access is already granted or below API 23. Otherwise it requests
     * both write and read and returns false, and the answer arrives in the activity's permission
     * callback under requestCode. Only write access is checked.
     */
    public static boolean  requestStoragePermission(Activity activity, int requestCode) {
        if ( Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // permission is not granted
                androidx.core.app.ActivityCompat.requestPermissions(
                        activity,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Same as the activity version, but the result goes to the fragment's callback. The fragment
     * must be attached, because its activity is used for the check.
     */
    public static boolean  requestStoragePermission(Fragment fragment, int requestCode) {
        if ( Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // permission is not granted
                fragment.requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same setting as ActivityStart's static block, applied at application start.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Assigned after super.onCreate. Until this line runs, getInstance and every getAppContext
        // caller see null.
        instance = this;
    }
}
