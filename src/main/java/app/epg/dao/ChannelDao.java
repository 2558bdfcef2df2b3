/*
 * Declares the data-access operations for EPG programs: lookups by playlist, name, query and time
 * with result limits, finding the EPG channel of a program, channel searches over playlists, and a
 * bulk save of programs.
 */
package app.epg.dao;

import java.util.List;

import app.epg2.ConnectionInfo;

import app.epg2.Program;

import app.epg2.SearchProgram;

public interface ChannelDao {

    public List<Program> getEntriesByName(long playlistId, String name);

    public List<Program> getEntries(long playlistId, String query, long time, int limit);

    public ConnectionInfo getEpgChannelOfProgram(long programId);

    public List<SearchProgram> getChannelsByPlaylist(String query, int limit, long time);

    public List<SearchProgram> getChannelsAt(long playlistId, String query, int limit, long time);

    public void saveAll(List<Program> programs);
}
