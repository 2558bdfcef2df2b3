/*
 * Reports facts about the device, display, codecs and storage, and performs app-level actions:
 * installing an APK file, restarting the app, dumping logcat to a file and overriding display
 * density. Most methods are independent static calls; getDisplayInfoList feeds showScreenInfo, and
 * getDensityName labels its density entry. Many methods catch every exception, print the stack
 * trace and return a fallback instead of throwing, such as an empty string, null, "Unknow" or
 * partial totals.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.core.content.FileProvider;

import com.calrinor.lazyiptvdeluxe.ActivityStart;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.iptv.prefs.AppSettings;

public class DeviceUtils
{
    /**
     * Reads the system-wide Resources, so the value ignores any activity's resources, including
     * the override written by applyCustomDensity. The result is in pixels.
     */
    public static int getScreenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

   /**
    * Returns an empty string when the secure setting can't be read.
    */
   public static String getAndroidId() {
	   try
	   {
		   return Settings.Secure.getString(BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	   }
	   catch (Exception e)
	   {
		   e.printStackTrace();
	   }
	   
       return "";

   }

    public static int getDensityDpi(Context context)
    {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Maps only the six listed density constants to a label; any other DPI value returns the
     * fallback label. Example: 320 is DENSITY_XHIGH and returns XHDPI.
     */
    public static String getDensityName(Context context)
    {
        int density = getDensityDpi(context);
        switch (density)
        {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_TV:
                return "TVDPI";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_XXHIGH:
                return "XXHDPI";
        }

        return "unknow";
    }

    public static String getDeviceModel()
    {
        // Candidates are passed in the order model, manufacturer, brand, with a fixed fallback
        // label last.
        return StringUtils.firstNonEmpty(Build.MODEL, Build.MANUFACTURER, Build.BRAND, "unknow");
    }

    /**
     * Returns (total bytes, file count) for all regular files below path, recursing into each
     * entry that is not a file. A null, missing or non-directory path yields (0, 0). Example: a
     * folder with a 100-byte file and a subfolder holding a 50-byte file gives (150, 2).
     */
    public static Pair<Long, Long> getDirectorySize(File path)
    {
        long totalLength = 0;
        long totalFiles = 0;

        if (path != null)
        {
            try
            {
                if (path.exists() && path.isDirectory())
                {
                    File[] files = path.listFiles();

                    for (File currentFile : files)
                    {
                        if (currentFile.isFile())
                        {
                            totalLength += currentFile.length();
                            totalFiles++;
                        }
                        else
                        {
                            Pair<Long, Long> tmp = getDirectorySize(currentFile);
                            totalLength += tmp.first;
                            totalFiles += tmp.second;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception is printed and the totals counted so far are returned, so a
                // failing subfolder adds only its partial sums to its parent.
                ex.printStackTrace();
            }
        }


        return Pair.create(totalLength, totalFiles);
    }

    /**
     * Collects the default display's metrics as label/value pairs in a fixed order, for
     * showScreenInfo.
     */
    public static ArrayList<Pair<String,String>> getDisplayInfoList(Activity activity)
    {
        ArrayList<Pair<String,String>> list = new ArrayList<Pair<String,String>>();
        final DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);

        Pair<String,String> tmp;

        // Example: density 2.0 with densityDpi 320 yields "2.0 (XHDPI)". The label comes from the
        // activity's resources, while the number comes from the display.
        tmp = Pair.create("Density",
                String.valueOf(display.density).concat(" (").concat(DeviceUtils.getDensityName(activity)).concat(")"));
        list.add(tmp);

        tmp = Pair.create("Density Dpi", String.valueOf(display.densityDpi));
        list.add(tmp);

        tmp = Pair.create("Scaled density", String.valueOf(display.scaledDensity));
        list.add(tmp);

        tmp = Pair.create("Width(px)", String.valueOf(display.widthPixels));
        list.add(tmp);

        tmp = Pair.create("Height(px)", String.valueOf(display.heightPixels));
        list.add(tmp);

        tmp = Pair.create("Xdpi", String.valueOf(display.xdpi));
        list.add(tmp);

        tmp = Pair.create("Ydpi", String.valueOf(display.ydpi));
        list.add(tmp);

        return list;
    }

    public static int getOrientation(Context context)
    {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Reads the package name from an APK file without installing it. Returns null when the archive
     * can't be parsed or any call throws.
     */
    public static String getPackageNameFromApk(Context context, String apkPath)
    {
        String packageName = null;

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            packageName = packageInfo.packageName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return packageName;
    }

    public static int getScreenWidth()
    {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Lists the MIME subtypes that decoders support, one line for video and one for audio;
     * encoders are skipped. The sets merge duplicates across codecs, so "video/avc" offered by two
     * decoders appears once, as "avc". Types with neither prefix are only logged as warnings, and
     * any exception returns "Unknow".
     */
    public static String getCodecSummary()
    {
        try
        {
            int numCodecs = MediaCodecList.getCodecCount();

            HashSet<String> audioTypes = new HashSet<>();
            HashSet<String> videoTypes = new HashSet<>();

            for (int i = 0; i < numCodecs; i++)
            {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                if (!codecInfo.isEncoder())
                {
                    String types[] = codecInfo.getSupportedTypes();
                    for (int j = 0; j < types.length; j++)
                    {
                        if (types[j].startsWith("audio/"))
                        {
                            audioTypes.add(types[j].replace("audio/", ""));
                        }
                        else if (types[j].startsWith("video/"))
                        {
                            videoTypes.add(types[j].replace("video/", ""));
                        }
                        else
                        {
                            Log.w("~~~", types[j]);
                        }
                    }
                }
            }

            return "Video: ".concat(StringUtils.joinNonEmpty(", ", videoTypes))
                    .concat("\n")
                    .concat("Audio: ").concat(StringUtils.joinNonEmpty(", ", audioTypes));
        }
        catch (Exception e)
        {
            return "Unknow";
        }
    }

    public static float getScreenDensity(Activity activity)
    {
        final DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.density;
    }

    /**
     * Without the immersive flag, hidden navigation is cleared by the first touch. So from API 19
     * the sticky immersive flag is combined with hidden navigation, and older versions use hidden
     * navigation plus fullscreen.
     */
    public static void hideSystemUi(Activity activity)
    {
        int uiOptions = Build.VERSION.SDK_INT >= 19
            ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Splits a count of thousandths into whole and fractional parts. Example: 12345 gives whole 12
     * and fraction 345, printed as "12.345".
     */
    public static String formatDecimalThousandths(int number)
    {
        int wholePart = number / 1000;
        int fracPart = number - (wholePart * 1000);

        String frac;
        if (fracPart < 100)
        {
            frac = String.format("%d.%02d", wholePart, fracPart);
        }
        else
        {
            frac = String.format("%d.%03d", wholePart, fracPart);
        }
        return frac;
    }

    /**
     * Opens the system installer for apkFile through ACTION_VIEW with the package-archive MIME
     * type. NEW_TASK is set because the context may not be an activity. The read-grant flag lets
     * the installer open a content URI. Any failure, including a missing handler, is printed and
     * swallowed.
     */
    public static  void installApk(Context context, File apkFile)
    {
        try
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);

            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                //This method offers file permission in app private folder to other apks
                apkUri = FileProvider.getUriForFile(context, "com.calrinor.lazyiptvdeluxe.beta.provider", apkFile);
            }
            else
            {
                apkUri = Uri.fromFile(apkFile);
            }

            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean isLollipopOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Turns each label/value pair into a "Label: value" line and shows the lines in a list dialog
     * titled Screen info, passing null as the last argument.
     */
    public static void showScreenInfo(Activity context)
    {
        //Show activity info
        ArrayList<Pair<String, String>> info = DeviceUtils.getDisplayInfoList(context);
        ArrayList<String> infoText = new ArrayList<>();
        for (Pair<String, String> pair : info)
        {
            infoText.add(pair.first + ": " + pair.second);
        }

        String[] itemArray = new String[infoText.size()];
        itemArray = infoText.toArray(itemArray);
        DialogHelper.showListDialog(context, "Screen info", itemArray, null);
    }

    /**
     * Starts ActivityStart as a new task, finishes the current activity and then exits the
     * process, so all static state is discarded. Code after a call to this method does not run.
     */
    public static void restartApp(Activity context)
    {
        //try to restart app
        final Intent i = new Intent(context, ActivityStart.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        context.finish();
        Runtime.getRuntime().exit(0);
    }

    /**
     * Dumps the current log buffer to a timestamped file in the app directory; -d makes logcat
     * write what is buffered and then exit. exec does not wait for the process, so the file may
     * still be written when the toast shows its path. Failures are printed and swallowed.
     */
    public static void saveLogcat(Context context, boolean showToast)
    {
        //save logcat in file
        String date = TimeRangeFormatter.formatDate(System.currentTimeMillis(), "ddMMyy-HHmm");

        // The name combines a fixed prefix and build label with the ddMMyy-HHmm timestamp, so two
        // dumps within the same minute target the same file.
        String logcatName = "lipdeluxe_".concat("1.53_beta")
                .concat("_").concat(date).concat(".logcat");
        try
        {
            File file = new File(BaseApplication.getAppDirectory(), logcatName);
            String cmd = "logcat -d -f ".concat(file.getAbsolutePath());
            java.lang.Runtime.getRuntime().exec(cmd);

            if (showToast)
            {
                ToastExtended.showWarning(context,
                    context.getString(R.string.toast_logcat_build).concat(file.getAbsolutePath()));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overrides density and scaledDensity on the activity's resources with the value from
     * AppSettings; a value of zero or below leaves the system density in place. Setting both to
     * the same value makes sp text scale like dp, so the user's font scale is not applied. Only
     * dimensions resolved after the call see the change.
     */
    public static void applyCustomDensity(Activity context)
    {
        float density = AppSettings.getDensity();
        if (density > 0)
        {
            DisplayMetrics display = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(display);

            display.density = density;
            display.scaledDensity = density;
            context.getResources().getDisplayMetrics().setTo(display);
        }
    }
}
