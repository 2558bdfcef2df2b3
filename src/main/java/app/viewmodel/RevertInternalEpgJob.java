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
        // Sets the EPG id to -1 and then turns the internal flag off for the same playlist.
        AppDatabase.getDatabase().channelDao().updateEpgSid(listener.source.getPlaylistId(), -1L);
        AppDatabase.getDatabase().channelDao().updateInternalEpg(listener.source.getPlaylistId(), false);
    }
}
