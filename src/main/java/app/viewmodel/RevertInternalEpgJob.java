/*
 * Undoes the internal EPG choice for the listener's source playlist on a background thread: sets
 * its internal EPG id to -1 and disallows internal EPG.
 */
package app.viewmodel;

import app.database.AppDatabase;
import tasks.BackgroundTask;

class RevertInternalEpgJob implements BackgroundTask.Job {
    final InternalEpgConfirmListener listener;

    RevertInternalEpgJob(InternalEpgConfirmListener confirmListener) {
        this.listener=confirmListener;
    }

    @Override
    public void run() {
        AppDatabase.getDatabase().playlistDao().setInternalEpgId(listener.source.getLocalId(), -1L);
        AppDatabase.getDatabase().playlistDao().setAllowInternalEpg(listener.source.getLocalId(), false);
    }
}
