/*
 * Navigation item naming a bookmark scope and a path, with an optional payload. The factory
 * methods build root, local-bookmarks and group items.
 */
package app.iptv.items;

import app.iptv.images.BookmarkScope;

import app.sync.model.SyncRecord;

public class GroupItem extends SyncRecord
{
	public GroupItem (BookmarkScope location, String path, Object payload)
	{
		this.location = location;
		this.path = path;
		this.payload = payload;
	}

	public static GroupItem ofGroup (String path)
	{
		return new GroupItem (BookmarkScope.group, path, null);
	}
	
	public static GroupItem root ()
	{
		return new GroupItem (BookmarkScope.root, "", null);
	}
	
	public static GroupItem localBookmarks ()
	{
		return new GroupItem (BookmarkScope.local_bookmarks, "", null);
	}
	
	public static GroupItem emptyGroup ()
	{
		return ofGroup ("");
	}
	
	@Override
	public long getLocalId ()
	{
		// Id hashes the scope name and the path, so items in the same scope differ by path.
		return hashString (path == null || path.isEmpty () ? location.name () : location.name () + ":" + path);
	}
	
	public String path;
	public BookmarkScope location;
	public Object payload;
}
