/*
 * Declares EPG data access as abstract channel and program queries, plus concrete helpers that
 * chain them. The insert and update helpers call markInserted, write the program, then schedule a
 * delayed sync through SyncModeSettings. The delete helper issues two writes in a fixed order.
 */
package app.epg.dao;

import androidx.lifecycle.LiveData;

import com.calrinor.lazyiptvdeluxe.universalsync.SyncModeSettings;

import java.util.List;

import app.epg2.CounterRecord;
import app.epg2.ProviderSettings;

/**
 * Abstract queries filled in elsewhere, plus helper methods that combine them; the helpers are not
 * wrapped in transactions themselves.
 */
public abstract class EpgDaoBase {
    public abstract List<String> getChannelNames();

    public abstract List<CounterRecord> getChannelsByName(String name);

    public abstract List<CounterRecord> getChannelsWithPrograms();

    public abstract List<CounterRecord> getAllChannels();

    public abstract List<ProviderSettings> getProgramsByChannel(String channelName);

    public abstract ProviderSettings getProgramById(long id);

    public abstract List<ProviderSettings> getAllPrograms();

    public abstract LiveData<ProviderSettings> getProgramLiveData(long id);

    public abstract long insertProgram(ProviderSettings program);

    public abstract void unlinkInternalEpg(long id);

    public abstract void markProgramDeleted(long id);

    public abstract void updateProgram(ProviderSettings program);

    public abstract void setProgramFlag(long id, boolean value);

    public abstract void setProgramTimes(long id, long times);

    public abstract void setChannelSyncTime(long id, long lastSyncTime);

    public abstract void setChannelIndex(long id, int position);

    public abstract List<ProviderSettings> searchProgramsByFields(
            String name, String id, String number, String site);

    public abstract List<ProviderSettings> getAllProgramsSorted();

    // ============================
    // Derived logic
    // ============================

    public boolean hasPrograms() {
        // Loads every program just to test for one. A null list is treated as empty and gives
        // false.
        List<ProviderSettings> programs = getAllPrograms();
        return programs != null && programs.size() > 0;
    }

    public long insertProgramAndSync(ProviderSettings program) {
        // markInserted runs before the write so the stored row carries whatever it sets. The sync
        // is scheduled only after insertProgram returns, so an exception there skips it.
        program.markInserted();
        long id = insertProgram(program);
        SyncModeSettings.scheduleDelayedSync();
        return id;
    }

    public void deleteProgramById(long id) {
        // The row is marked deleted before the playlists using it are unlinked. These are separate
        // calls, so a failure between them leaves the links in place.
        markProgramDeleted(id);
        unlinkInternalEpg(id);
    }

    public void updateProgramKeepChannel(ProviderSettings p) {
        // Copies the stored row's profile.profileId onto p so the update keeps the stored value.
        // With no stored row, p is written as given. When a row exists, a null profile on either
        // object throws NullPointerException.
        ProviderSettings existing = getProgramById(p.getLocalId());
        if (existing != null) {
            p.profile.profileId = existing.profile.profileId;
        }
        updateProgram(p);
    }

    public void updateProgramAndSync(ProviderSettings p) {
        // Unlike updateProgramKeepChannel, p's profileId is written exactly as given.
        p.markInserted();
        updateProgram(p);
        SyncModeSettings.scheduleDelayedSync();
    }
}
