/*
 * Identifies a session caller by package name, pid and uid, with equality that ignores pid
 * whenever either side's pid is negative.
 */
package app.session;

import androidx.core.util.ObjectsCompat;

import android.text.TextUtils;

class SessionKey implements SessionKeyMarker {

    private String packageName;
    private int pid;
    private int uid;

    SessionKey(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionKey)) {
            return false;
        }
        SessionKey otherKey = ((SessionKey) obj);
        // A negative pid on either side counts as unknown: keys (p, -1, 10) and (p, 42, 10) are
        // equal because only package and uid are compared.
        if (pid < 0 || otherKey.pid < 0) {
            // TextUtils.equals treats two null package names as equal.
            return TextUtils.equals(packageName, otherKey.packageName) && uid == otherKey.uid;
        }
        return TextUtils.equals(packageName, otherKey.packageName) && pid == otherKey.pid && uid == otherKey.uid;
    }

    @Override
    public int hashCode() {
        // pid is left out of the hash so that keys made equal by the negative-pid rule still share
        // a hash code.
        return ObjectsCompat.hash(packageName, uid);
    }
}
