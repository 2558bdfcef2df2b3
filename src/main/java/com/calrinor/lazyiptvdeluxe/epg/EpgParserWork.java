/*
 * Schedules and runs EPG parsing as WorkManager jobs, one per EPG source id. enqueueParse appends
 * each request to one shared unique chain, so parses run one after another. It skips ids whose
 * earlier request is still waiting. doWork loads the source's ProviderSettings and hands it to
 * EpgParser. It keeps the parser in a field so that onStopped can call setForced on it.
 */
package com.calrinor.lazyiptvdeluxe.epg;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.epg.EpgParser;

import app.database.AppDatabase;

import app.epg2.ProviderSettings;

public class EpgParserWork extends Worker {

    private EpgParser parser;

    public EpgParserWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Example: id 42 gives "EpgParseWork42". The same tag is used to build, cancel and look up a
     * source's jobs.
     */
    public static String workTag(long epgId) {
        return "EpgParseWork" + epgId;
    }

    public static void enqueueParse(long epgId, boolean update) {
        // Skips the request while that source's parse is still pending, so the chain never holds
        // two parses for the same id.
        if (isParsePending(epgId)) {
            return;
        }
        // APPEND_OR_REPLACE queues this request after the existing chain, or starts a new chain if
        // the previous one failed or was cancelled. The update flag becomes the job's soft mode.
        WorkManager.getInstance().enqueueUniqueWork("EpgComplexWork",
                ExistingWorkPolicy.APPEND_OR_REPLACE, buildParseRequest(epgId, update));
    }

    public static void cancelParse(long epgId) {
        WorkManager.getInstance().cancelAllWorkByTag(EpgParserWork.workTag(epgId));
    }

    /**
     * Blocks on the WorkInfo future. A job that is already running does not count as pending, so a
     * new request can queue behind it. A lookup failure or an interruption both report not
     * pending.
     */
    private static boolean isParsePending(long epgId) {
        try {
            for (WorkInfo info : WorkManager.getInstance()
                    .getWorkInfosByTag(EpgParserWork.workTag(epgId)).get()) {
                WorkInfo.State state = info.getState();
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.BLOCKED) {
                    return true;
                }
            }
        } catch (ExecutionException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    public static OneTimeWorkRequest buildParseRequest(long epgId, boolean softMode) {
        Data inputData = new Data.Builder()
                .putLong("id_epg", epgId)
                .putBoolean("soft_mode", softMode).build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(EpgParserWork.class)
                .addTag("EpgComplexWork")
                .addTag("EpgParseWork")
                .addTag(EpgParserWork.workTag(epgId))
                .setInitialDelay(3, TimeUnit.SECONDS)
                .setInputData(inputData);

        return builder.build();
    }

    @Override
    public Result doWork() {

        Context context = getApplicationContext();

        // Missing input falls back to id 0 and soft mode on.
        long id = getInputData().getLong("id_epg", 0);
        boolean soft = getInputData().getBoolean("soft_mode", true);

        ProviderSettings urlSource = AppDatabase.getDatabase()
                .providerDao()
                .getProgramById(id);

        if (urlSource != null) {
            parser = EpgParser.create(urlSource, soft, "ru");
            parser.finish(context);
        }

        Data output = new Data.Builder().putLong("ID", id).build();
        return Result.success(output);
    }

    @Override
    public void onStopped() {

        super.onStopped();

        if (parser != null) {
            parser.setForced();
        }

    }
}
