/*
 * Runs EPG maintenance actions started from the UI. Each delete shows a progress dialog, runs
 * through CallbackTask, calls the optional ActionCallback's onBackgroundDone in onRun and its
 * onDone when finished, and cancels the dialog last. The confirm methods show a yes/no dialog and
 * start a delete only on confirm. Parsing is handed to EpgParserWork, and changes to providers or
 * channel visibility schedule a delayed sync.
 */
package app.epg.cache;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.epg.EpgParserWork;
import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.iptv.prefs.AppSettings;

import app.epg.EpgParser;

import app.database.AppDatabase;

import app.epg2.Program;
import app.epg2.ProviderSettings;

import app.callback.ActionCallback;

import tasks.CallbackTask;

import app.util.TimeRangeFormatter;
import app.util.DialogHelper;

/**
 * High-level operations for EPG management.
 */
public class EpgActions {

    /**
     * Removes stored programs for one EPG id through deleteEpgPrograms, while clearEpgOnly uses
     * deleteEpgData instead. The callback may be null because every call on it is guarded.
     */
    public static void clearChannelEpg(final Context context, long epgId, ActionCallback callback) {
        // The dialog is created on the caller's thread before the task starts, and an Android
        // dialog needs a Looper thread, normally the UI thread.
        final android.app.ProgressDialog progress = DialogHelper.showProgressDialog(context,
                context.getString(R.string.clear), context.getString(R.string.processing), true, false);
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                AppDatabase.getDatabase().epgDao().deleteEpgPrograms(epgId);
                // onBackgroundDone runs on the background thread right after the delete, before onDone
                // on completion.
                if (callback != null) callback.onBackgroundDone();
            }

            @Override
            public void onDone() {
                // onDone runs before the dialog is cancelled, so the dialog stays up while the
                // callback works.
                if (callback != null) callback.onDone();
                progress.cancel();
            }
        });
    }

    /**
     * Deletes the provider together with its EPG data and temp file.
     * Runs async with progress dialog.
     */
    public static void clearPlaylistEpg(final Context context, final ProviderSettings provider,
            final ActionCallback callback) {
        final android.app.ProgressDialog progress = DialogHelper.showProgressDialog(context,
                context.getString(R.string.clear), context.getString(R.string.processing), true, false);
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                // The temp file path is derived from the provider's URL. A missing file is skipped
                // and the result of delete is ignored, so the rows are removed either way.
                File tempFile = EpgParser.getTempFile(provider.urlQuery.url);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // EPG rows are deleted first, then the provider row itself, both keyed by the
                // provider's local id.
                AppDatabase.getDatabase().epgDao().deleteEpgData(provider.getLocalId());
                AppDatabase.getDatabase().providerDao().deleteProgramById(provider.getLocalId());
                SyncModeSettings.scheduleDelayedSync();
                if (callback != null) callback.onBackgroundDone();
            }

            @Override
            public void onDone() {
                if (callback != null) callback.onDone();
                progress.cancel();
            }
        });
    }

    /**
     * Shows confirmation dialog before clearing EPG data.
     */
    public static void confirmClearEpg(final Context context, final long epgId, final ActionCallback callback) {
        // Confirming runs clearEpgOnly. Cancelling does nothing, so in that case the callback is
        // never invoked.
        DialogHelper.showConfirmDialogFromResources(context, R.string.dialog_clearepg_title,
                R.string.dialog_clearepg_description, R.string.yes, R.string.no,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearEpgOnly(context, epgId, callback);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Same flow as confirmClearEpg with its own strings, but confirming runs clearChannelEpg.
     */
    public static void confirmClearProgramEpg(final Context context, final long epgId, final ActionCallback callback) {
        DialogHelper.showConfirmDialogFromResources(context, R.string.dialog_clearprogramepg_title,
                R.string.dialog_clearprogramepg_description, R.string.yes, R.string.no,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearChannelEpg(context, epgId, callback);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Always enqueues with forceReplace set to true.
     */
    public static void reparseEpg(Long providerId) {
        reparseEpgOrReplace(providerId, true);
    }

    public static void reparseEpgOrReplace(Long providerId, boolean forceReplace) {
        EpgParserWork.enqueueParse(providerId, forceReplace);
    }

    public static void cancelParse(Long providerId) {
        EpgParserWork.cancelParse(providerId);
    }

    /** Toggle channel visibility */
    public static void setChannelVisibility(final long channelId, final boolean visible, final ActionCallback callback) {
        // Unlike the delete actions, this needs no dialog or Context. The flag write and a delayed
        // sync run in the task before the callback.
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                AppDatabase.getDatabase().providerDao().setProgramFlag(channelId, visible);
                SyncModeSettings.scheduleDelayedSync();
                if (callback != null) callback.onBackgroundDone();
            }

            @Override
            public void onDone() {
                if (callback != null) callback.onDone();
            }
        });
    }

    /**
     * Returns an empty list when rewindPeriod is not positive. Otherwise both times are
     * milliseconds, and the window starts at startTime minus rewindPeriod passed through
     * stripTimeBelowHour. With a 60-minute period, a window start of 8:00 and a startTime of
     * 10:30, the slices are 8:00-9:00, 9:00-10:00 and 10:00-10:30, followed by a live entry of
     * 10:30-11:30.
     */
    public static List<Program> splitIntoSlices(long startTime, long rewindPeriod) {
        List<Program> list = new ArrayList<>();
        if (rewindPeriod > 0) {
            // list of slices of the configured catch-up period
            long everyMs = AppSettings.getCatchupFakePeriod() * 60000L;
            long s = TimeRangeFormatter.stripTimeBelowHour(startTime - rewindPeriod);
            while (s < startTime) {
                long e = s + everyMs;
                // The last slice is clipped to startTime, so once the loop has run it ends with s
                // exactly at startTime.
                if (e > startTime) e = startTime;
                list.add(Program.catchup(s, e));
                s = e;
            }
            // add "Now" entry
            list.add(Program.ofRangeTitled(s, s + everyMs, R.string.live));
        }
        return list;
    }

    /**
     * Uses the same dialog and callback flow as clearChannelEpg but calls deleteEpgData. Unlike
     * clearPlaylistEpg, it keeps the provider row and temp file and schedules no sync.
     */
    public static void clearEpgOnly(final Context context, final long epgId, final ActionCallback callback) {
        final android.app.ProgressDialog progress = DialogHelper.showProgressDialog(context,
                context.getString(R.string.clear), context.getString(R.string.processing), true, false);
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                AppDatabase.getDatabase().epgDao().deleteEpgData(epgId);
                if (callback != null) callback.onBackgroundDone();
            }

            @Override
            public void onDone() {
                if (callback != null) callback.onDone();
                progress.cancel();
            }
        });
    }
}
