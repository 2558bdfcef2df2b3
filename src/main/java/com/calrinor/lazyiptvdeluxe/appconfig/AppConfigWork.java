package com.calrinor.lazyiptvdeluxe.appconfig;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.appconfig.geo.GeoWork;
import com.calrinor.lazyiptvdeluxe.appconfig.model.APAds;
import com.calrinor.lazyiptvdeluxe.appconfig.model.AppConfig;

import app.updater.AppConfigCache;

/**
 * Reads the app config from the config URLs, or from the bundled asset when none answers, into
 * AppConfigCache.
 */
public class AppConfigWork extends Worker
{
    /**
     * Used both as the unique work name and as the tag, so the queued request can be found under
     * either.
     */
    public static String WORK_NAME = "AppConfigWork";

    public AppConfigWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * REPLACE keeps one config load queued when the app starts again before the last one ran.
     */
    public static void enqueue()
    {
        // The application context is used, so the work request holds on to no activity.
        Context ctx = BaseApplication.getAppContext();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AppConfigWork.class)
                .addTag(WORK_NAME)
                .build();
        WorkManager.getInstance(ctx).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, work);
    }

    @NonNull
    @Override
    public Result doWork()
    {
        AppConfig config = AppConfig.downloadExternal();
        // A failed download, or a body that does not parse, falls back to the asset.
        if (config == null) config = AppConfig.getInternal(getApplicationContext());
        // config can still be null here when neither the URLs nor the asset gave one, which the
        // null check below allows for.
        AppConfigCache.setConfig(config);

        // The country only picks the VAST URL, so it is looked up only while ads are on.
        APAds ads = config != null ? config.getAds() : null;
        if (ads != null && ads.isEnable()) GeoWork.lookupCountry();

        // Success is reported even when no config was read, so WorkManager never retries this run.
        return Result.success();
    }
}
