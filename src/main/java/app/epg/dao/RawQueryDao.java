/*
 * Abstract base that runs an arbitrary SupportSQLiteQuery and returns its Cursor.
 */
package app.epg.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteQuery;

public abstract class RawQueryDao {
  public abstract Cursor queryCursor(SupportSQLiteQuery query);
}
