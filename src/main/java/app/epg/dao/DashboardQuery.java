/*
 * Declares lookups that return Slot or ConnectionInfo lists by profile, owner or account, or one
 * entry by id, plus saveAll for storing entries.
 */
package app.epg.dao;

import java.util.List;

import app.epg2.ConnectionInfo;
import app.epg2.Slot;

public interface DashboardQuery {
    List<Slot> getAllEntries();

    List<ConnectionInfo> getEntriesByProfile(long profileId);

    List<ConnectionInfo> getEntriesByOwner(long ownerId);

    ConnectionInfo getEntry(long id);

    void saveAll(List<ConnectionInfo> entries);

    List<Slot> getAccountEntries(long accountId);
}
