/*
 * Loads the programme list for a channel from the EPG database and delivers it, with its provider
 * and connection, to a ProgramsCallback; run just calls the static loadPrograms on whatever thread
 * runs the task.
 */
package app.epg.loader;

import java.util.List;

import com.calrinor.lazyiptvdeluxe.BaseApplication;

import app.core.ArgsRunnable;
import app.database.AppDatabase;
import app.epg.cache.EpgActions;
import app.epg2.ConnectionInfo;
import app.epg2.Program;
import app.epg2.ProviderSettings;
import app.model.ProgramDays;

public class EpgLoadTask extends ArgsRunnable {

    private long channelId;
    private ProgramsCallback programsCallback;
    private Long playlistId;

    public EpgLoadTask(Long playlistId, long channelId, ProgramsCallback callback) {
        this.playlistId = playlistId;
        this.channelId = channelId;
        setCallback(callback);
    }

    /**
     * Finds the connection by playlistId, then its programmes by the connection's createdAt and
     * name and its provider by createdAt; when no programmes are found, slices built from the
     * current time for channelId take their place, so the callback always gets a list, though
     * settings and source may be null.
     */
    public static void loadPrograms(Long playlistId, long channelId, ProgramsCallback programsCallback) {
        ProviderSettings settings = null;
        ConnectionInfo source = null;
        List<Program> programs = null;

        if (playlistId != null) {
            source = AppDatabase.getDatabase().epgChannelDao().getEntry(playlistId);
        }
        if (source != null) {
            programs = AppDatabase.getDatabase().programDao().getEntriesByName(source.createdAt, source.name);
            settings = AppDatabase.getDatabase().providerDao().getProgramById(source.createdAt);
        }
        if (programs == null || programs.size() == 0) {
            programs = EpgActions.splitIntoSlices(BaseApplication.now(), channelId);
        }
        programsCallback.onProgramsLoaded(settings, source, new ProgramDays(programs));
    }

    public void setCallback(ProgramsCallback programsCallback) {
        this.programsCallback = programsCallback;
    }

    @Override
    public void run() {
        loadPrograms(playlistId, channelId, programsCallback);
    }

    public interface ProgramsCallback {
        void onProgramsLoaded(ProviderSettings provider, ConnectionInfo source, ProgramDays programDays);
    }
}
