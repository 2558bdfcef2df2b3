/*
 * Manages ChannelRecord rows through abstract insert, update, remove and query methods, plus three
 * concrete helpers. addDefaultLists inserts seven named records through dashboardDao, numbered 1
 * to 7. saveOrder renumbers a list of records from 1 and writes each one back, updating the ids it
 * finds and inserting the rest. syncChannels aligns one section's records with a list of sync
 * records. Sync records that already have a record get a new TV order; the others get a new record
 * placed after all user-ordered ones.
 */
package app.epg.dao;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.database.AppDatabase;

import app.epg2.ChannelRecord;

import app.model.DashboardSection;

import app.sync.model.SyncRecord;

public abstract class PlaylistBase {
    public abstract List<ChannelRecord> getByPlaylist(String playlist);

    public abstract long insert(ChannelRecord entry);

    public abstract void update(ChannelRecord entry);

    public abstract void remove(ChannelRecord entry);

    public abstract List<ChannelRecord> getAllEntries();

    public abstract List<ChannelRecord> getAll();

    public abstract List<ChannelRecord> getAllSorted();

    public abstract void clear();

    public void addDefaultLists() {
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("settings", 1));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("bookmarks", 2));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("history", 3));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("listplaylist", 4));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("listepg", 5));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("search_channel", 6));
        AppDatabase.getDatabase().dashboardDao().insert(new ChannelRecord("search_program", 7));
    }

    public void saveOrder(ArrayList<ChannelRecord> data) {
        // clear runs before the existing ids are collected, so the update-or-insert choice below
        // uses whatever getAll returns afterwards.
        clear();
        HashSet<Long> old = new HashSet<>();
        for (ChannelRecord c : getAll()) old.add(c.getLocalId());
        int order = 1;
        for (ChannelRecord d : data) {
            // Premium entries are skipped without using an order number. For example, [a, premium,
            // b] gives a order 1 and b order 2.
            if (d.toTypeObject() == DashboardSection.premium) continue;
            long oldId = d.getLocalId();
            d.comment = 0;
            d.orderUser = order++;
            if (old.contains(oldId)) update(d);
            else insert(d);
        }
    }

    public void syncChannels(List syncRecords, DashboardSection section) {
        HashMap<Long, ChannelRecord> map = new HashMap<>();
        // Records are keyed by dataId, so if two records share a dataId, the later one in the list
        // replaces the earlier.
        for (ChannelRecord cp : getByPlaylist(section.getName())) {
            map.put(cp.dataId, cp);
        }
        int i = 1;
        ChannelRecord cp;
        for (Object o : syncRecords) {
            // Entries that are not SyncRecord instances are skipped and do not use up an order
            // number.
            if (o instanceof SyncRecord) {
                long localId = ((SyncRecord) o).getLocalId();
                if (map.containsKey(localId)) {
                    cp = map.get(localId);
                    cp.comment = 0;
                    cp.orderUserTv = i++;
                    update(cp);
                } else {
                    cp = new ChannelRecord(section.getName(), 0);
                    cp.comment = 0;
                    cp.dataId = localId;
                    // Integer.MAX_VALUE places newly added records after every record with a
                    // user-assigned order, while orderUserTv still follows the sync list's order.
                    cp.orderUser = Integer.MAX_VALUE;
                    cp.orderUserTv = i++;
                    long id = insert(cp);
                    Log.w("id", "id: " + id);
                }
            }
        }
    }
}
