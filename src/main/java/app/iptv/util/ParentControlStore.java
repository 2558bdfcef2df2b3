/*
 * Holds the parental-control state: flags and the encrypted PIN read from preferences, the
 * user-chosen keys from a comma-separated preference, and a lookup set of built-in resource keys
 * merged with those user keys. Lookups normalize a name and match it against a set with fallbacks
 * for letters-only and suffix-stripped forms, and the add and remove methods change both sets
 * together.
 */
package app.iptv.util;

import android.text.TextUtils;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.HashSet;

import app.iptv.prefs.PreferenceStore;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import tasks.BackgroundTask;

import app.util.StringUtils;

public class ParentControlStore {
    public boolean enabled;
    public boolean locked;
    public boolean dashboardLocked;
    public String pin;

    /**
     * Built-in keys plus every user key; null until the first reload runs, which findKeyIn treats
     * as no match.
     */
    private HashSet<String> staticKeys;
    private HashSet<String> userKeys;

    public ParentControlStore() {
        load(true);
    }

    private String normalize(String key) {
        // Lowercases and trims, so "  Sport HD " becomes "sport hd"; null or empty input becomes
        // null.
        String parentcontrolKey = !TextUtils.isEmpty(key) ? key.toLowerCase().trim() : null;
        return parentcontrolKey;
    }

    private void load(boolean async) {
        enabled = PreferenceStore.isParentEnabled(false);
        pin = PreferenceStore.getParentPass("");
        dashboardLocked = PreferenceStore.isParentShowChannels(false);

        // Every load starts locked whatever the previous session did, since the lock state is
        // never persisted.
        locked = true;

        if (async) {
            BackgroundTask.runAsync(new BackgroundTask.Job() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    public void removeKey(String key) {
        String usableKey = findKey(key);
        if (!TextUtils.isEmpty(usableKey)) {
            userKeys.remove(usableKey);
            staticKeys.remove(usableKey);
        }
    }

    public boolean isUserKey(String n) {
        String application = findKey(n);
        if (!TextUtils.isEmpty(application)) {
            return !TextUtils.isEmpty(findKeyIn(userKeys, application));
        }
        return true;
    }

    public String findKey(String key) {
        return findKeyIn(staticKeys, key);
    }

    /**
     * Tries the exact form, then the keepLetters form, then suffix removal; for example "sport tv
     * hd" tries "sport tv", then "sport hd", then "sport", returning the first that is in keys.
     */
    public String findKeyIn(HashSet<String> keys, String key) {
        key = normalize(key);

        if (keys == null || TextUtils.isEmpty(key)) {
            return null;
        }

        if (keys.contains(key)) {
            return key;
        }
        String keyWithoutLetters = StringUtils.keepLetters(key);
        if (keys.contains(keyWithoutLetters)) {
            return keyWithoutLetters;
        }
        if (key.contains(" 18+")) {
            return key.replace(" 18+", "");
        }
        String[] replacements = new String[]{" hd", " tv", " tv hd"};
        for (String replacement : replacements) {
            if (key.contains(replacement)) {
                String replaced = key.replace(replacement, "");
                if (keys.contains(replaced)) {
                    return replaced;
                }
            }
        }

        return null;
    }

    public boolean containsUserKey(String key) {
        return userKeys.contains(findKey(key));
    }

    public HashSet<String> getUserKeys() {
        return userKeys;
    }

    public boolean hasKey(String key) {
        return findKey(key) != null;
    }

    public void addKey(String key) {
        key = normalize(key);
        if (!TextUtils.isEmpty(key)) {
            userKeys.add(key);
            staticKeys.add(key);
        }
    }

    public void reload() {
        if (staticKeys == null) {
            staticKeys = new HashSet<>();
        } else {
            staticKeys.clear();
        }

        // Resource entries are added without normalize, so they match only if already lowercase
        // and trimmed.
        for (String key : BaseApplication.getAppContext().getResources().getStringArray(R.array.parentalcontrol_static_keys)) {
            staticKeys.add(key);
        }

        userKeys = StringUtils.splitToSet(PreferenceStore.getParentChannel(""), ",");
        // Merge dynamic & static
        staticKeys.addAll(userKeys);

        // Fire a refresh
        RefreshBus.post(RefreshEvent.refreshDrawerParentControl);
        RefreshBus.post(RefreshEvent.refreshDashboardParentControl);
    }
}
