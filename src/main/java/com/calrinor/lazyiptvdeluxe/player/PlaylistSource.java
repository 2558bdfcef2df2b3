/*
 * Names three playlist sources: playlist, local bookmarks and history.
 */
package com.calrinor.lazyiptvdeluxe.player;

public enum PlaylistSource {
    playlist, local_bookmarks, history
}
