package app.session;

/**
 * Marker for sessionKey
 */
interface SessionKeyMarker {
}
