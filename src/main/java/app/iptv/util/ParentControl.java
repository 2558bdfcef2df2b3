/*
 * Gates content behind a parental-control PIN by keeping one shared ParentControlStore in a
 * singleton observable and offering static checks and changes over it. Prompt helpers collect a
 * PIN, requirePin compares it with the decrypted stored PIN and unlocks, and enableLock and
 * setLocked lock again and notify the UI through RefreshBus. Changes that touch preferences write
 * them in a CallbackTask run step and update the in-memory store in its done step. Every change to
 * the store then goes through save. All accessors reach the store through getInstance, which
 * creates the singleton and its store on first use.
 */
package app.iptv.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import app.iptv.prefs.AppSettings;
import app.iptv.prefs.PreferenceStore;

import app.refresh.RefreshEvent;
import app.refresh.RefreshBus;

import tasks.BackgroundTask;
import tasks.CallbackTask;

import app.callback.DoneCallback;

import app.util.StringUtils;
import app.util.DialogHelper;

import app.lifecycle.bridge.ObservableLiveData;

public class ParentControl extends ObservableLiveData<ParentControlStore> {
    /**
     * Created on demand by getInstance and cleared by reset, which then rebuilds it with a store
     * freshly read from preferences.
     */
    private static ParentControl instance;

    /**
     * Result callback for requirePin and enableLock; a wrong PIN reports onFailure, and a
     * cancelled prompt calls neither method.
     */
    public interface PinCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Resolves key through the store's combined key set and then checks it among the user keys;
     * false while the observable holds no store.
     */
    public static boolean isKeyLocked(String key) {
        ParentControlStore store = getInstance().getValue();
        return store != null && store.isUserKey(key);
    }

    /**
     * AppSettings.isNotModeApp() selects the masked password dialog; otherwise the shared text
     * input dialog is shown with a hint and an empty preset text, and both report through the same
     * listener.
     */
    public static void showPinPrompt(final Context context, int titleId, int descriptionId, final DialogHelper.TextInputListener listener) {
        if (AppSettings.isNotModeApp()) {
            ParentControl.showPasswordDialog(context, titleId, descriptionId, listener);
        } else {
            DialogHelper.showTextInputDialogFromResources(context, titleId, descriptionId, R.string.dialog_parentcontrol_hint, R.string.ok, R.string.cancel, "", listener);
        }
    }

    /**
     * The typed PIN is compared with the decrypted stored value; null or empty input is rejected,
     * so with no PIN set an empty entry still fails.
     */
    public static boolean isPinCorrect(String pin) {
        ParentControlStore store = getInstance().getValue();
        return store != null && !TextUtils.isEmpty(pin) && pin.equals(BaseApplication.decryptString(store.pin));
    }

    public static void showPinMessage(final Context context, int descriptionId, final DialogHelper.TextInputListener listener) {
        showPinPrompt(context, R.string.dialog_parentcontrol_title, descriptionId, listener);
    }

    /**
     * The instance is assigned before save runs, so save's own getInstance call returns it instead
     * of recursing; the new store reads flags and PIN at once and fills its key sets later in a
     * background job.
     */
    public static ParentControl getInstance() {
        if (instance == null) {
            instance = new ParentControl();
            save(new ParentControlStore());
        }
        return instance;
    }

    public static void showPasswordDialog(final Context context, int titleId, int descriptionId, final DialogHelper.TextInputListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleId);
        builder.setMessage(descriptionId);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_password, null);
        final TextInputEditText password = (TextInputEditText) dialogView.findViewById(R.id.password);
        builder.setView(dialogView);
        // OK passes the current text to the listener and then closes the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onInputConfirmed(password.getText().toString());
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
                dialog.cancel();
            }
        });
        builder.create();
        // show() builds and displays the dialog and returns it; that returned instance is the one
        // the keyboard action below cancels.
        final AlertDialog alertDialog = builder.show();
        // Single-line input lets the keyboard's action key reach the editor listener instead of
        // adding a new line.
        password.setSingleLine();
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only this action id submits; any other action returns false so the default
                // handling still runs.
                if (actionId == 2) {
                    String text = new String(password.getText().toString());
                    listener.onInputConfirmed(text);
                    alertDialog.cancel();
                    return true;
                }
                return false;
            }
        });
    }

    public static void showPinSetup(final Context context, final DialogHelper.TextInputListener listener) {
        showPinPrompt(context, R.string.dialog_parentcontrol_title, R.string.dialog_parentcontrol_description, listener);
    }

    /**
     * True only when enabled, a PIN is set and the store is locked; since a loaded store always
     * starts locked, content stays gated until requirePin succeeds.
     */
    public static boolean isActive() {
        ParentControlStore store = getInstance().getValue();
        return store != null && isEnabled() && !isPinEmpty() && store.locked;
    }

    public static boolean isEnabled() {
        ParentControlStore store = getInstance().getValue();
        return store != null && store.enabled;
    }

    /**
     * getInstance builds a new store from preferences; observers of the old instance receive no
     * further values.
     */
    public static void reset() {
        instance = null;
        ParentControl.getInstance();
    }

    public static boolean isDashboardLocked() {
        ParentControlStore store = getInstance().getValue();
        return store != null && store.dashboardLocked;
    }

    /**
     * Requires parental control to be enabled and a PIN to be set; otherwise only an error toast
     * is shown and nothing changes.
     */
    public static void disableParentControl(final Context context) {
        if (ParentControl.isEnabled()) {
            if (ParentControl.isPinEmpty()) {
                ToastExtended.showError(context, R.string.toast_parentcontrol_pin_notdefine);
            } else {
                ParentControl.enableLock(context, new ParentControl.PinCallback() {
                    @Override
                    public void onSuccess() {
                        ToastExtended.showWarning(context, R.string.toast_parentcontrol_disabled);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } else {
            ToastExtended.showError(context, R.string.toast_parentcontrol_notuse);
        }
    }

    public static boolean hasKey(String key) {
        ParentControlStore store = getInstance().getValue();
        return store != null && store.hasKey(key);
    }

    public static boolean isPinEmpty() {
        ParentControlStore store = getInstance().getValue();
        // An unset PIN comes from preferences as the empty string, which counts as empty here.
        return store != null && TextUtils.isEmpty(store.pin);
    }

    public static boolean isLocked() {
        // Gives the same result as isActive, which already includes the enabled check.
        return isEnabled() && isActive();
    }

    // Replaces the stored user keys and reloads the store
    public static void removeKey(final String key) {
        // The argument becomes the whole preference value and reload splits it on commas, so a
        // comma-joined list keeps several keys and every other user key is dropped from both sets.
        BackgroundTask.runAsync(new BackgroundTask.Job() {
            @Override
            public void run() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    PreferenceStore.setParentChannel(key);
                    store.reload();
                    save(store);
                }
            }
        });
    }

    /**
     * Each key is added in normalized form only when findKey does not already resolve it to a user
     * key; for example adding "Sport TV" and then "sport tv" stores "sport tv" once. The user set
     * is then persisted comma-joined, and doneCallback may be null.
     */
    public static void addKeys(final DoneCallback doneCallback, final String... keys) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    for (String key : keys) {
                        if (!store.containsUserKey(key)) {
                            store.addKey(key);
                        }
                    }
                    save(store);
                    PreferenceStore.setParentChannel(StringUtils.joinSet(store.getUserKeys(), ","));
                }
            }

            @Override
            public void onDone() {
                if (doneCallback != null) {
                    doneCallback.onDone();
                }
            }
        });
    }

    /**
     * Removal resolves each name through findKey, so a name differing only in case or surrounding
     * spaces still removes the stored entry; doneCallback must not be null here.
     */
    public static void removeKeys(final DoneCallback doneCallback, final String... keys) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    for (String key : keys) {
                        store.removeKey(key);
                    }
                    save(store);
                    PreferenceStore.setParentChannel(StringUtils.joinSet(store.getUserKeys(), ","));
                }
            }

            @Override
            public void onDone() {
                doneCallback.onDone();
            }
        });
    }

    /**
     * Toggling also sets locked, so an earlier unlock never carries over; the three events let the
     * drawer, the dashboard and its parental-control part redraw.
     */
    public static void setEnabled(final boolean enabled) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                PreferenceStore.setParentEnabled(enabled);
            }

            @Override
            public void onDone() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    store.enabled = enabled;
                    store.locked = true;
                    save(store);
                }
                RefreshBus.post(RefreshEvent.refreshDrawerParentControl);
                RefreshBus.post(RefreshEvent.refreshDashboardParentControl);
                RefreshBus.post(RefreshEvent.refreshDashboard);
            }
        });
    }

    /**
     * A matching PIN clears the lock before onSuccess runs, so the callback already sees
     * isLocked() as false; a wrong one shows an error toast first.
     */
    public static void requirePin(final Context context, final ParentControl.PinCallback callback) {
        showPinSetup(context, new DialogHelper.TextInputListener() {
            @Override
            public void onInputConfirmed(String text) {
                if (isPinCorrect(text)) {
                    setLocked(false);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    ToastExtended.showError(context, R.string.toast_parentcontrol_pin_incorrect);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Only memory changes here, not preferences, which is why every freshly loaded store starts
     * locked again.
     */
    public static void setLocked(final boolean locked) {
        ParentControlStore store = getInstance().getValue();
        if (store != null) {
            store.locked = locked;
            save(store);
            RefreshBus.post(RefreshEvent.refreshDashboardParentControl);
            RefreshBus.post(RefreshEvent.refreshDrawerParentControl);
        }
    }

    /**
     * Uses setValue when FileUtils.isMainThread() reports the main thread and postValue on any
     * other thread.
     */
    private static void save(ParentControlStore store) {
        if (FileUtils.isMainThread()) {
            getInstance().setValue(store);
        } else {
            getInstance().postValue(store);
        }
    }

    public static void setPin(String pin) {
        // Encryption runs on the calling thread; the store takes the encrypted value only in the
        // done step, so isPinEmpty stays true until the task finishes.
        final String encrypted = BaseApplication.encryptString(pin);
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                PreferenceStore.setParentPass(encrypted);
            }

            @Override
            public void onDone() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    store.pin = encrypted;
                    save(store);
                }
            }
        });
    }

    /**
     * The flag is persisted through setParentShowChannels, and the dashboard refresh is posted
     * only when a store exists.
     */
    public static void setDashboardLocked(final boolean locked) {
        CallbackTask.runAsync(new CallbackTask.Listener() {
            @Override
            public void onRun() {
                PreferenceStore.setParentShowChannels(locked);
            }

            @Override
            public void onDone() {
                ParentControlStore store = getInstance().getValue();
                if (store != null) {
                    store.dashboardLocked = locked;
                    save(store);
                    RefreshBus.post(RefreshEvent.refreshDashboard);
                }
            }
        });
    }

    public static void enableLock(final Context context, final PinCallback callback) {
        // When the lock is in force this asks for the PIN; otherwise it locks at once, warns and
        // calls onFailure, so callback must not be null on that path.
        if (isLocked()) {
            requirePin(context, callback);
        } else {
            setLocked(true);
            ToastExtended.showWarning(context, R.string.toast_parentcontrol_enabled);
            callback.onFailure();
        }
    }
}
