package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.ArrayList;
import java.util.List;

public class VideoIntentLauncher {

    /**
     * An empty playerPackage leaves the intent open to any matching app. A package that is missing
     * or cannot play the data makes startActivity throw, which leads to the toast and false.
     */
    public static boolean openWithPlayer(Context context, String playerPackage, String mediaUrl, int errorMsg) {
        if (TextUtils.isEmpty(mediaUrl)) return false;
        Intent myIntent;
        try {
            myIntent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(playerPackage)) {
                myIntent.setPackage(playerPackage);
            }
            myIntent.setDataAndType(Uri.parse(mediaUrl), "video/*");
            // NEW_TASK lets this start from a non-Activity context.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(myIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastExtended.showError(context, errorMsg);
            return false;
        }
    }

    public static boolean openUrlInVideoPlayer(Context context, String url, int errorMessage) {
        if (TextUtils.isEmpty(url)) return false;
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            // setType() alone would clear the data URI, so both are set together
            intent.setDataAndType(Uri.parse(url), "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            ToastExtended.showError(context, errorMessage);
            return false;
        }
    }

    /**
     * Each resolved activity adds its package, so a package with several matching activities
     * appears more than once. MATCH_DEFAULT_ONLY keeps only activities that also declare the
     * DEFAULT category.
     */
    public static List<String> getVideoPlayerPackages(Context context) {
        List<String> result = new ArrayList<>();
        try {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setDataAndType(Uri.parse("file://"), "video/*");

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

            for (ResolveInfo ri : resInfo) {
                String name = ri.activityInfo.applicationInfo.packageName;
                // The check is a substring test against one comma-joined string, so any name that
                // is part of that string is excluded too.
                if (!"com.google.android.tv.frameworkpackagestubs,com.lazycatsoftware.lmd".contains(name))
                    result.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
