/*
 * Shows a guided settings step with app info rows (version, terms of use, homepage and two
 * Telegram links) and one tool row that saves a logcat. onCreateActions builds the rows with
 * numeric ids, onGuidedActionClicked dispatches on those ids, and onCreateGuidance supplies the
 * header text and icon. The permission launcher is registered in a field initializer because
 * registerForActivityResult has to be called before the fragment is created. A click on id 6 can
 * then launch it, and its callback finishes the save.
 */
package app.settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.util.List;

import app.tv.settings.BaseSettingsStep;

import app.util.DeviceUtils;
import app.util.DialogHelper;

import app.res.DrawableLoader;

/**
 * Info and tools step. Most actions close this step after they are handled; ids 1 and 2, and id 6
 * while asking for storage permission, return early and keep it open.
 */
public class InfoSettingsFragment extends BaseSettingsStep {

    // Модерн API для Activity Result
    ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        // Runs after the system permission prompt closes. A denial does nothing
                        // and shows no message, and clicking the row again checks and prompts
                        // again.
                        @Override
                        public void onActivityResult(Boolean isGranted) {
                            if (isGranted) {
                                // This is the same call as the direct path for id 6, so the save
                                // behaves alike whether permission was already held or was just
                                // granted.
                                DeviceUtils.saveLogcat(getActivity(), true);
                            }
                        }
                    });

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        // Rows with id -1 are upper-cased section headers. They match no branch in
        // onGuidedActionClicked, so a click on one reaches popBackStack.
        actions.add(new GuidedAction.Builder(context).id(-1).title(getString(R.string.settings_info).toUpperCase()).build());
        // The version text comes from the literal 1053 passed through
        // DeviceUtils.formatDecimalThousandths, not from the installed package, so it changes only
        // when this literal changes.
        actions.add(new GuidedAction.Builder(context).id(1).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_info)).title(R.string.settings_infoandtools_versionapp).description(DeviceUtils.formatDecimalThousandths(1053)).build());
        actions.add(new GuidedAction.Builder(context).id(2).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_info)).title(R.string.termsofuse).build());
        // Rows 3 to 5 keep their link as the description. The click handler reads the description
        // back as the URL, so the shown text and the opened link are the same string.
        actions.add(new GuidedAction.Builder(context).id(3).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_url)).title(R.string.settings_infoandtools_homepage).description(R.string.site_url).build());
        actions.add(new GuidedAction.Builder(context).id(4).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_telegram)).title(R.string.settings_infoandtools_telegram_channel).description(R.string.telegram_channel_url).build());
        actions.add(new GuidedAction.Builder(context).id(5).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_telegram)).title(R.string.settings_infoandtools_telegram_chat).description(R.string.telegram_chat_url).build());
        actions.add(new GuidedAction.Builder(context).id(-1).title(getString(R.string.settings_tools).toUpperCase()).build());
        actions.add(new GuidedAction.Builder(context).id(6).icon(DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidedaction_logcat)).title(R.string.create_logcat).build());
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.settings_infoandtools);
        String breadcrumb = getString(R.string.settings);
        String description = getString(R.string.settings_infoandtools_description);
        Drawable icon = DrawableLoader.getDrawable(getActivity(), R.drawable.tv_guidestep_info);

        return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction result) {
        FragmentActivity context = getActivity();
        // GuidedAction ids are longs, and the cast keeps the small ids set in onCreateActions
        // intact.
        int id = (int) result.getId();

        if (id == 2) {

            // Returns so the dialog opens over this step instead of after the step is popped.
            DialogHelper.showTermsOfUseDialog(context);
            return;

        } else if (id == 3 || id == 4 || id == 5) {
            // The description of these actions holds the URL to open
            FileUtils.openUrl(context, result.getDescription().toString());

        } else if (id == 6) {
            // Checks first so the system prompt appears only when the permission is missing.
            if (BaseApplication.hasStoragePermission(getActivity())) {
                DeviceUtils.saveLogcat(context, true);
            } else {
                // If the permission is granted, the launcher callback saves the logcat. The step
                // stays open so the callback still has this screen and its activity.
                permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }

        } else if (id == 1) {
            // The version row is informational, so clicking it keeps the step open.
            return;
        }

        // Closes this step. It is reached for ids 3, 4 and 5, for id 6 when the permission was
        // already held, and for any id that no branch matches.
        getParentFragmentManager().popBackStack();
    }
}
