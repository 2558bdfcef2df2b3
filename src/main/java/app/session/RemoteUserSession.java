/*
 * Builds session keys from a package name, pid and uid, given either directly or read from the
 * platform's MediaSessionManager.RemoteUserInfo.
 */
package app.session;

import android.media.session.MediaSessionManager;

final class RemoteUserSession extends SessionKey {

    RemoteUserSession(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
        // The platform user info is built but not kept
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * Reads only the package name, leaving pid and uid aside.
     */
    static String packageNameOf(MediaSessionManager.RemoteUserInfo userInfo) {
        return userInfo.getPackageName();
    }

    /**
     * Copies all three identity fields, so equality follows SessionKey's rules for whatever pid
     * the platform reports.
     */
    RemoteUserSession(MediaSessionManager.RemoteUserInfo userInfo) {
        super(userInfo.getPackageName(), userInfo.getPid(), userInfo.getUid());
    }
}
