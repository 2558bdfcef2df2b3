/*
 * Looks up the connection tied to programId and loads that channel's programmes from it, reporting
 * through the callback type EpgLoadTask uses.
 */
package app.epg.loader;

import app.core.ArgsRunnable;
import app.database.AppDatabase;
import app.epg2.ConnectionInfo;

/**
 * Resolves the connection of a programme, then loads programs through EpgLoadTask.
 */
public class EpgDetailTask extends ArgsRunnable {

    private long channelId;
    private EpgLoadTask.ProgramsCallback programsCallback;
    private Long programId;

    public EpgDetailTask(Long programId, long channelId, EpgLoadTask.ProgramsCallback callback) {
        this.programId = programId;
        this.channelId = channelId;
        setCallback(callback);
    }

    public void setCallback(EpgLoadTask.ProgramsCallback programsCallback) {
        this.programsCallback = programsCallback;
    }

    @Override
    public void run() {
        // With no connection found nothing is loaded and the callback is never called; otherwise
        // its expiresAt value is passed as the id loadPrograms looks up.
        ConnectionInfo source = AppDatabase.getDatabase().programDao().getEpgChannelOfProgram(programId);
        if (source != null) {
            EpgLoadTask.loadPrograms(source.expiresAt, channelId, programsCallback);
        }
    }
}
