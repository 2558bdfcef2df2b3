/*
 * Three scopes for bookmarks; only local_bookmarks answers true to isLocalBookmarks.
 */
package app.iptv.images;

public enum BookmarkScope {

    local_bookmarks ,
    root,
    group;

    public boolean isLocalBookmarks() {
        return this == local_bookmarks;
    }


}
