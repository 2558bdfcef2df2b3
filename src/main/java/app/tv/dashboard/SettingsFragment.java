/*
 * Settings screen built from two named rows of SettingsSection entries, an interface group and a
 * data group, shown through an adapter the fragment keeps for its whole lifetime; clicks on
 * entries go to an ItemClickHandler.
 */
package app.tv.dashboard;

import android.content.Context;
import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

import app.iptv.items.SettingsSection;

import app.tv.rows.RowFactory;

import app.ui.leanback.ExpandableRowPresenter;
import app.ui.leanback.PresenterSelector;

import tv.navigation.ItemClickHandler;

public class SettingsFragment extends BaseTvFragment  {

    private final ArrayObjectAdapter rowsAdapter;

    public SettingsFragment() {
        super();
        // Created once per instance, so rows already built into it are still there when onCreate
        // runs again on the same fragment.
        rowsAdapter = new ArrayObjectAdapter(new ExpandableRowPresenter());
    }

    private void buildSettingsRows() {

        // Resource strings are read through the host activity, so this must run only after the
        // fragment is attached, as it does from onCreate.
        Context context = getActivity();
        ArrayList<Object> rows = new ArrayList<>();
        PresenterSelector selectorHelper = new PresenterSelector(this);

        ArrayList<SettingsSection> uiSettings = new ArrayList<>();

        uiSettings.add(SettingsSection.infotools);
        uiSettings.add(SettingsSection.interfaces);
        uiSettings.add(SettingsSection.epg);
        uiSettings.add(SettingsSection.parentcontrol);

        rows.add(
                RowFactory.createNamedRow(selectorHelper,
                        context.getString(R.string.settings_group_interface),
                        uiSettings
                ));

        ArrayList<SettingsSection> dataSettings = new ArrayList<>();
        dataSettings.add(SettingsSection.sync);
        dataSettings.add(SettingsSection.data);
        dataSettings.add(SettingsSection.player);

        rows.add(
                RowFactory.createNamedRow(selectorHelper,
                        context.getString(R.string.settings_group_data),
                        dataSettings
                ));

        setOnItemViewClickedListener(new ItemClickHandler(this));
        // Clearing before adding means a second build replaces the rows instead of appending a
        // copy of them.
        rowsAdapter.clear();
        rowsAdapter.addAll(0, rows);
    }

    /**
     * Flat list of the same seven sections, in the same order, as the two rows built above taken
     * together.
     */
    public static ArrayList<SettingsSection> getSettingItems() {
        ArrayList<SettingsSection> uiSettings = new ArrayList<>();

        uiSettings.add(SettingsSection.infotools);
        uiSettings.add(SettingsSection.interfaces);
        uiSettings.add(SettingsSection.epg);
        uiSettings.add(SettingsSection.parentcontrol);

        uiSettings.add(SettingsSection.sync);
        uiSettings.add(SettingsSection.data);
        uiSettings.add(SettingsSection.player);

        return uiSettings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows and the click listener are set up only while the adapter is empty, but the adapter
        // is attached on every call.
        if(rowsAdapter.size() == 0) {
            buildSettingsRows();
        }
        setAdapter(rowsAdapter);
    }
}
