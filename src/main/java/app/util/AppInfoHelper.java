/*
 * Resolves a display icon and a label for an installed package through the PackageManager.
 * getAppIcon tries its sources in turn: the application icon, then a drawable bundled in this
 * app's own resources, then the application banner, and finally the application logo. The logo is
 * consulted only when getLaunchIntentBanner finds a banner or logo on one of the package's launch
 * activities. getActivityBannerOrLogo reads those activity attributes from the target package's
 * own resources. The icon lookups catch their failures and return null instead of throwing.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class AppInfoHelper
{
    public static Drawable getAppIcon(Context context, String package_name)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(package_name, 0);

            Drawable icon = info.applicationInfo.loadIcon(context.getPackageManager());

            if (icon != null)
            {
                return icon;
            }

            // Falls back to a drawable shipped with this app, whose resource name is derived from
            // the package name.
            icon = AppInfoHelper.getIconFromResources(context, package_name);

            if (icon != null)
            {
                return icon;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                icon = info.applicationInfo.loadBanner(context.getPackageManager());

                if (icon != null)
                {
                    return icon;
                }

                // This only tests that some launch activity declares a banner or logo; the
                // drawable returned is the application logo, which can itself be null.
                if (AppInfoHelper.getLaunchIntentBanner(context, package_name) != null)
                {
                    icon = info.applicationInfo.loadLogo(context.getPackageManager());

                    return icon;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static String getAppLabel(Context context, String package_name)
    {
        // Stays null when the package is not installed, since only NameNotFoundException is caught
        // here.
        String label = null;

        try
        {
            final PackageManager packageManager = context.getPackageManager();

            ApplicationInfo ai = packageManager.getApplicationInfo(package_name, 0);

            label = packageManager.getApplicationLabel(ai).toString();

        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return label;
    }

    public static Drawable getIconFromResources(Context context, String package_name)
    {
        try
        {
            Drawable icon = null;

            // Dots become underscores to form a valid resource name; for example, package
            // com.example.tv looks up drawable com_example_tv in this app's package, not in the
            // target package.
            final String resource_name = package_name.replace(".", "_");

            int res = context.getResources().getIdentifier(resource_name, "drawable", context.getPackageName());

            // getIdentifier returns 0 when no such drawable exists, which leaves icon null.
            if (res > 0)
            {
                icon = context.getResources().getDrawable(res);
            }

            return icon;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getLaunchIntentBanner(Context context, String package_name)
    {
        try
        {
            PackageManager pm = context.getPackageManager();

            // The leanback (TV) launcher entry is tried first, and the regular launcher entry is
            // used only when that yields no drawable; either intent may be null, which
            // getActivityBannerOrLogo turns into a null result.
            Intent launchIntent = pm.getLeanbackLaunchIntentForPackage(package_name);
            Drawable banner = getActivityBannerOrLogo(context, launchIntent);
            if (banner != null)
            {
                return banner;
            }

            launchIntent = pm.getLaunchIntentForPackage(package_name);
            banner = getActivityBannerOrLogo(context, launchIntent);

            return banner;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static Drawable getActivityBannerOrLogo(Context context, Intent intent)
    {
        if (intent != null)
        {
            try
            {
                ComponentName componentName = intent.getComponent();
                // Resources are loaded for the component's own package so the banner and logo IDs
                // resolve there; an intent without an explicit component makes getComponent return
                // null and ends in the catch block.
                Resources resources = context.getPackageManager().getResourcesForApplication(componentName.getPackageName());
                ActivityInfo activityInfo =
                    context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_ACTIVITIES);
                //
                // Prefer Android TV 'banner' over Android 'logo':
                //
                int drawableId = activityInfo.banner;
                if (drawableId != 0)
                {
                    return resources.getDrawable(drawableId);
                }
                drawableId = activityInfo.logo;
                if (drawableId != 0)
                {
                    return resources.getDrawable(drawableId);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
