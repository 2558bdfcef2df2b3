/*
 * Lists the ways a video can be opened: optional open-behaviour entries, the built-in players, and
 * every installed external video app that has a label. Rows and the sourceKeys list are built side
 * by side, so each selectable row's id is its index into sourceKeys, and header rows use id -1. A
 * click looks up the key, passes it to the listener and pops this step off the back stack. The
 * factory methods only choose which groups appear and whether custom guidance is shown.
 */
package app.guide.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;
import java.util.List;

import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.tv.settings.BaseSettingsStep;

import app.util.AppInfoHelper;
import app.util.VideoIntentLauncher;

import app.res.DrawableLoader;

public class PlayerSourceStep extends BaseSettingsStep {

    public interface SourceListener {
        void onSourceSelected(String name);
    }

    /**
     * Receives the chosen key; it must be set with setListener before the step can be clicked.
     */
    private SourceListener listener;
    /**
     * Keys in row order: "" for the settings entry, "ask", "default", the internal player names,
     * then package names.
     */
    private ArrayList<String> sourceKeys;

    /**
     * All groups and no custom guidance, so onCreateGuidance falls back to the base class.
     */
    public static PlayerSourceStep createAll() {
        return buildWithArgs(null, null, null, -1, true, true, true);
    }

    private static PlayerSourceStep buildWithArgs(String title, String description, String breadcrumb,
                                                  int iconRes, boolean showDefault,
                                                  boolean showAction, boolean showInternal) {
        PlayerSourceStep fragment = new PlayerSourceStep();
        Bundle args = new Bundle();
        // Guidance fields are stored only with a non-empty title; onCreateGuidance tests for the
        // "title" key to pick custom or default guidance.
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
            args.putString("desc", description);
            args.putString("breadcrumb", breadcrumb);
            args.putInt("iconres", iconRes);
        }
        args.putSerializable("show_default", showDefault);
        args.putSerializable("show_action", showAction);
        args.putSerializable("show_internal", showInternal);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the open-behaviour group; external apps are still listed whenever any are found.
     */
    public static PlayerSourceStep createInternalOnly() {
        return buildWithArgs(null, null, null, -1, false, false, true);
    }

    /**
     * Shows custom guidance and both the open-behaviour and internal groups, but leaves out the
     * "settings" entry.
     */
    public static PlayerSourceStep createWithAction(String title, String description, String breadcrumb, int iconRes) {
        return buildWithArgs(title, description, breadcrumb, iconRes, false, true, true);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        sourceKeys = new ArrayList<>();
        FragmentActivity activity = getActivity();
        Bundle args = getArguments();

        boolean showAction = args.getBoolean("show_action");
        // Advanced only when a selectable row is added together with its key, which keeps every id
        // equal to that key's position in sourceKeys.
        int id = 0;
        if (showAction) {
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.player_openaction_group).toUpperCase())
                    .build());

            if (args.getBoolean("show_default")) {
                actions.add(new GuidedAction.Builder(activity)
                        .id(id++)
                        .title(R.string.player_openaction_settings)
                        .build());
                sourceKeys.add("");
            }
            actions.add(new GuidedAction.Builder(activity)
                    .id(id++)
                    .title(R.string.player_openaction_ask)
                    .build());
            sourceKeys.add("ask");

            actions.add(new GuidedAction.Builder(activity)
                    .id(id++)
                    .title(R.string.player_openaction_default)
                    .build());
            sourceKeys.add("default");
        }
        if (args.getBoolean("show_internal")) {
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.player_inner).toUpperCase())
                    .build());

            actions.add(new GuidedAction.Builder(activity)
                    .id(id++)
                    .title(R.string.player_internal_exo)
                    .build());
            sourceKeys.add("internal_exo");

            actions.add(new GuidedAction.Builder(activity)
                    .id(id++)
                    .title(R.string.player_internal_mediaplayer)
                    .build());
            sourceKeys.add("internal_mediaplayer");
        }

        // The external header is added only when at least one package is found.
        List<String> videoPackages = VideoIntentLauncher.getVideoPlayerPackages(activity);
        if (videoPackages.size() > 0) {
            actions.add(new GuidedAction.Builder(activity)
                    .id(-1)
                    .title(getString(R.string.player_external).toUpperCase())
                    .build());

            for (String packageName : videoPackages) {
                try {
                    Drawable appIcon = AppInfoHelper.getAppIcon(activity, packageName);
                    String appName = AppInfoHelper.getAppLabel(activity, packageName);
                    // Apps with an empty label, or whose icon or label lookup throws, are skipped
                    // without using up an id, so ids stay in step with sourceKeys.
                    if (!TextUtils.isEmpty(appName)) {
                        actions.add(new GuidedAction.Builder(activity)
                                .id(id++)
                                .icon(appIcon)
                                .title(appName)
                                .description(packageName)
                                .build());
                        sourceKeys.add(packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        // Custom guidance exists only when a non-empty title was given; the icon resource falls
        // back to -1 when no icon was stored.
        if(args.containsKey("title")) {
            return new GuidanceStylist.Guidance(
                    args.getString("title"),
                    args.getString("desc"),
                    args.getString("breadcrumb"),
                    DrawableLoader.getDrawable(getActivity(), args.getInt("iconres", -1))
            );
        }
        return super.onCreateGuidance(savedInstanceState);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Header rows have id -1 and are ignored here, as they have no entry in sourceKeys.
        // listener must be set before any click.
        int index = (int) action.getId();
        if (index < 0) return;
        listener.onSourceSelected(sourceKeys.get(index));
        getParentFragmentManager().popBackStack();
    }

    public void setListener(SourceListener l) {
        listener = l;
    }

}
