/*
 * Gives the settings screens a shared base. Subclasses inflate their preference XML and then call
 * styleCategories. That method upper-cases each top-level category title and swaps in a custom
 * category layout, with a separate variant for old Android releases.
 */
package app.settings.player;

import android.os.Build;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.calrinor.lazyiptvdeluxe.beta.R;

public class BasePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Walks only the direct children of the preference screen, so categories nested inside other
     * groups keep their default title and layout. The screen must already be inflated before this
     * is called.
     */
    public void styleCategories() {
        //add category layout
        final PreferenceGroup grp = getPreferenceScreen();
        final int size = grp.getPreferenceCount();
        Preference preference;
        for (int i = 0; i < size; i++) {
            preference = grp.getPreference(i);
            if (preference instanceof PreferenceCategory) {
                // Every top-level category needs a title, since getTitle is used directly before
                // toString.
                preference.setTitle(preference.getTitle().toString().toUpperCase());
                // API level 19 and below get the kitkat layout; every later level gets the
                // standard one.
                if (Build.VERSION.SDK_INT <= 19) {
                    preference.setLayoutResource(R.layout.touch_preference_category_kitkat);  // <- set layout
                } else {
                    preference.setLayoutResource(R.layout.touch_preference_category);  // <- set layout
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
