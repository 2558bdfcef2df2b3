// Stand-in for Google Cast's SessionManager (play-services-cast-framework): it keeps the registered
// listeners and the current session; no cast device exists here, so a session starts only when a
// run or a test starts one through setCurrentSession.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener> listeners = new ArrayList<>();

    private CastSession currentSession;

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Not in the real API: what a device chosen in the route chooser would start. The session
     * becomes the current one, ending the one before, and the listeners hear of both; null only
     * ends the current one.
     */
    public void setCurrentSession(CastSession session) {
        CastSession ended = currentSession;
        if (ended != null)
            ended.connected = false;
        if (session != null)
            session.connected = true;
        currentSession = session;
        for (SessionManagerListener listener : new ArrayList<>(listeners)) {
            if (ended != null)
                listener.onSessionEnded(ended, 0);
            if (session != null) {
                listener.onSessionStarting(session);
                listener.onSessionStarted(session, "session");
            }
        }
    }

    public void addSessionManagerListener(SessionManagerListener listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener listener) {
        listeners.remove(listener);
    }
}
