/*
 * Loads and stores a Wizard bundle as one row plus three child lists (Timeshift playlists, Movie
 * epgs and WizardLink links), with all row and list access left abstract. getBundle reads the row
 * and then fills it from the three list queries. saveBundle inserts the row first and stores the
 * returned id on the bundle before inserting the lists. updateBundle rewrites the row, clears the
 * three child sets by local id and inserts the current lists.
 */
package app.epg.dao;

import java.util.ArrayList;
import java.util.List;

import app.epg2.WizardLink;
import app.epg2.Timeshift;
import app.epg2.Movie;
import app.epg2.Wizard;

public abstract class BundleDao {
  public abstract Wizard getBundleRow(long bundleId);

  public abstract List<Wizard> getAllBundleRows();

  public abstract List<Wizard> getAllBundles();

  public abstract List<WizardLink> getLinks(long bundleId);

  public abstract List<String> getAllNames();

  public abstract List<String> getNames(long bundleId);

  public abstract List<Timeshift> getPlaylists(long bundleId);

  public abstract List<Movie> getEpgs(long bundleId);

  public abstract long insertBundleRow(Wizard bundle);

  public abstract void insertPlaylists(List<Timeshift> timeshifts);

  public abstract void insertEpgs(List<Movie> epgs);

  public abstract void insertLinks(List<WizardLink> links);

  public abstract void updateBundleRow(Wizard bundle);

  /**
   * Returns null, with no list queries made, when getBundleRow finds nothing; each list is copied
   * into a new ArrayList before it is set.
   */
  public Wizard getBundle(long bundleId) {
    Wizard bundle = getBundleRow(bundleId);
    if (bundle != null) {
      bundle.setTimeshifts(new ArrayList<Timeshift>(getPlaylists(bundleId)));
      bundle.setMovies(new ArrayList<Movie>(getEpgs(bundleId)));
      bundle.setChannels(new ArrayList<WizardLink>(getLinks(bundleId)));
    }
    return bundle;
  }

  public void saveBundle(Wizard bundle) {
    long bundleId = insertBundleRow(bundle);
    // The new id is set on the bundle before any child list is inserted, so the bundle already
    // carries it while those inserts run.
    bundle.setPlaylistId(bundleId);
    // A null list is skipped; an empty list is still passed on to its insert method.
    if (bundle.getTimeshifts() != null){
      insertPlaylists(bundle.getTimeshifts());
    }
    if (bundle.getMovies() != null) {
      insertEpgs(bundle.getMovies());
    }
    if (bundle.getChannels() != null) {
      insertLinks(bundle.getChannels());
    }
  }

  /**
   * Clears playlists, epgs and links before inserting the current lists again; deleteBundleRow is
   * not called here, unlike in deleteBundle.
   */
  public void updateBundle(Wizard bundle) {
    updateBundleRow(bundle);
    long bundleId = bundle.getLocalId();
    // All three child sets are cleared before reinsertion, so a null list leaves that set empty
    // after the update instead of keeping its old rows.
    deletePlaylists(bundleId);
    deleteEpgs(bundleId);
    deleteLinks(bundleId);
    bundle.setPlaylistId(bundleId);
    ArrayList<Timeshift> folders = bundle.getTimeshifts();
    if (folders != null){
      insertPlaylists(folders);
    }
    if (bundle.getMovies() != null) {
      insertEpgs(bundle.getMovies());
    }
    ArrayList<WizardLink> channels = bundle.getChannels();
    if (channels != null) {
      insertLinks(channels);
    }
  }

  /**
   * Marks the bundle row deleted and deletes its three child sets, all by the bundle's local id.
   */
  public void deleteBundle (Wizard bundle) {
    long bundleId = bundle.getLocalId();
    deleteBundleRow(bundleId);
    deletePlaylists(bundleId);
    deleteEpgs(bundleId);
    deleteLinks(bundleId);
  }

  public abstract void deleteBundleRow(long bundleId);

  public abstract void deletePlaylists(long bundleId);

  public abstract void deleteEpgs(long bundleId);

  public abstract void deleteLinks(long bundleId);
}
