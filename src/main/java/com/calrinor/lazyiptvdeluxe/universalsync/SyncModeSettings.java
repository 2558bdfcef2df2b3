/*
 * Reads and applies the user's choice of when sync runs, stored through AppSettings as a SyncMode.
 * The scheduling entry points check that sync is enabled and read the current mode. For the
 * matching modes they queue USWork either at once or after its delay. The mode dialog maps a
 * picked row position straight to an enum ordinal. MODE_TITLES, MODE_DESCRIPTIONS, MODE_ICONS and
 * the enum constants must therefore stay in the same order.
 */
package com.calrinor.lazyiptvdeluxe.universalsync;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import app.iptv.prefs.AppSettings;

import app.database.AppDatabase;

import tasks.BackgroundTask;

import app.util.DialogHelper;

public class SyncModeSettings
{
    /**
     * Constant order matters: ordinals index the resource arrays below and match the dialog
     * positions.
     */
    public enum SyncMode
    {
        hand,
        startapp,
        changedata;


        public String getKey()
        {
            return name();
        }

        /**
         * Matches constant names without regard to case; an unknown or null name falls back to
         * hand.
         */
        public static SyncMode fromName(String name)
        {
            try
            {
                for (SyncMode mode : values())
                {
                    if (mode.name().equalsIgnoreCase(name)) return mode;
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return hand;
        }

        public static String[] getTitles(Context context)
        {
            String[] titles = new String[MODE_TITLES.length];
            for (int i = 0; i < MODE_TITLES.length; i++)
            {
                titles[i] = context.getString(MODE_TITLES[i]);
            }
            return titles;
        }

        public static String[] getDescriptions(Context context)
        {
            String[] descriptions = new String[MODE_DESCRIPTIONS.length];
            for (int i = 0; i < MODE_DESCRIPTIONS.length; i++)
            {
                descriptions[i] = context.getString(MODE_DESCRIPTIONS[i]);
            }
            return descriptions;
        }

        /**
         * An out-of-range ordinal, such as 5 or -1, throws while indexing values(), is logged and
         * yields hand.
         */
        public static SyncMode fromOrdinal(int ordinal)
        {
            try
            {
                return values()[ordinal];
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return hand;
        }

        /**
         * Uses the ordinal as an index, so MODE_TITLES needs one entry per constant.
         */
        public String getTitle(Context context)
        {
            return context.getString(MODE_TITLES[ordinal()]);
        }
    }

    public static boolean isSyncEnabled()
    {
        return AppSettings.isSyncEnabled();
    }

    /**
     * Only changedata mode queues the delayed run; the other modes and disabled sync do nothing
     * here.
     */
    public static void scheduleDelayedSync()
    {
        if (isSyncEnabled())
        {
            SyncMode mode = getCurrentMode();
            if (mode == SyncMode.changedata) USWork.scheduleDelayed();
        }
    }

    /**
     * On exit, startapp and changedata modes queue an immediate sync and return before any
     * cleanup.
     */
    public static void onAppExit()
    {
        Context context = BaseApplication.getAppContext();
        if (isSyncEnabled())
        {
            SyncMode mode = getCurrentMode();
            if (mode == SyncMode.changedata || mode == SyncMode.startapp)
            {
                USWork.scheduleNow();
                return;
            }
        }
        // no sync scheduled: tidy the change log, clear it when sync is off
        BackgroundTask.runAsync(new BackgroundTask.Job()
        {
            @Override
            public void run()
            {
                // Stale EPG programs are removed whenever this job runs. The full stale delete
                // happens only when sync is off, which is checked again on the background thread.
                AppDatabase.getDatabase().syncDao().deleteStaleEpgPrograms();
                if (!AppSettings.isSyncEnabled()) AppDatabase.getDatabase().syncDao().deleteAllStale();
            }
        });
    }

    /**
     * Uses the same mode test as onAppExit, without the cleanup branch.
     */
    public static void scheduleImmediateSync()
    {
        if (isSyncEnabled())
        {
            SyncMode mode = getCurrentMode();
            if (mode == SyncMode.changedata || mode == SyncMode.startapp)
            {
                USWork.scheduleNow();
            }
        }
    }

    public static void showModeDialog(final Context context, final DialogHelper.IndexedChoiceListener listener)
    {
        DialogHelper.showIconListDialog(context, context.getString(R.string.settings_sync_mode), MODE_TITLES, MODE_DESCRIPTIONS, MODE_ICONS, new DialogHelper.IndexedChoiceListener()
        {
            @Override
            public void onItemSelected(int position, String item)
            {
                // The mode is saved before the caller's listener runs, so the listener already
                // sees the new mode.
                AppSettings.setSyncMode(SyncMode.fromOrdinal(position));
                listener.onItemSelected(position, item);
            }
        });
    }

    public static SyncMode getCurrentMode()
    {
        return AppSettings.getSyncMode(BaseApplication.getAppContext());
    }

    static final int MODE_TITLES[] =
            {
                    R.string.sync_mode_hand,
                    R.string.sync_mode_startapp,
                    R.string.sync_mode_changedata,
            };
    static final int MODE_DESCRIPTIONS[] =
            {
                    R.string.sync_mode_hand_description,
                    R.string.sync_mode_startapp_description,
                    R.string.sync_mode_changedata_description,
            };

    static final int MODE_ICONS[] =
            {
                    R.drawable.ic_preference_sync_type1,
                    R.drawable.ic_preference_sync_type2,
                    R.drawable.ic_preference_sync_type3,
            };
}
