/*
 * Builds a list dialog of ways to play a video and returns the tag string of the picked row
 * through a ValueCallback. show adds optional groups in a fixed order, each under an upper-cased
 * header row: open-action choices, two internal players, and then the external video player apps
 * found on the device. The four static wrappers set the three flags for the common cases. If the
 * list ends up empty, an error toast is shown instead of the dialog.
 */
package dialogs;

import app.res.DrawableLoader;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.lazyiptvdeluxe.beta.R;
import com.calrinor.lazyiptvdeluxe.utils.ToastExtended;

import java.util.List;

import app.dashboard.DashboardCard;
import app.dashboard.TextItem;

import app.callback.ValueCallback;

import app.list.RendererAdapter;
import app.list.RendererListener;

import app.touch.renderers.HeaderRenderer;
import app.touch.renderers.SimpleItemRenderer;

import app.util.AppInfoHelper;
import app.util.VideoIntentLauncher;

public class PlayerChooserDialog {

    /**
     * Open-action group without its settings row, plus the internal and external players.
     */
    public static void showWithoutSettings(Context context, String title, ValueCallback callback) {
        PlayerChooserDialog.show(context,title,false,true,true,callback);
    }

    /**
     * All groups, including the settings row.
     */
    public static void showWithSettings(Context context, String title, ValueCallback callback) {
        PlayerChooserDialog.show(context,title,true,true,true,callback);
    }

    /**
     * Internal and external players only; the settings flag has no effect while the open-action
     * group is off.
     */
    public static void showInternalAndExternal(Context context, String title, ValueCallback callback) {
        PlayerChooserDialog.show(context,title,false,false,true,callback);
    }

    /**
     * External players only, so with no player apps installed this shows the error toast.
     */
    public static void showExternalOnly(Context context, String title, ValueCallback callback) {
        PlayerChooserDialog.show(context,title,false,false,false,callback);
    }

    /**
     * showSettings matters only when showOpenSettings is true, because the settings row is added
     * inside that block.
     */
    public static void show(Context context, String title, boolean showSettings, boolean showOpenSettings, boolean internals, ValueCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.touch_dialog_recyclerview, null, false);

        RecyclerView recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        TextView textTitle = view.findViewById(R.id.title);
        textTitle.setText(title);

        final RendererAdapter adapter = new RendererAdapter();
        adapter.registerRenderer(new SimpleItemRenderer(adapter));
        adapter.registerRenderer(new HeaderRenderer(adapter));
        recyclerView.setAdapter(adapter);

        if (showOpenSettings) {
            adapter.addItem(new TextItem(context.getString(R.string.player_openaction_group).toUpperCase()));
            if(showSettings) {
                // The settings row has the empty string as its tag, so picking it passes "" to the
                // callback.
                adapter.addItem(new DashboardCard(null, null, context.getResources().getString(R.string.player_openaction_settings), null, ""));
            }
            // The last constructor argument is the tag the callback receives, here "ask" and then
            // "default".
            adapter.addItem(new DashboardCard(null, null, context.getResources().getString(R.string.player_openaction_ask), null, "ask"));
            adapter.addItem(new DashboardCard(null, null, context.getString(R.string.player_openaction_default), null, "default"));
        }
        if (internals) {
            adapter.addItem(new TextItem(context.getString(R.string.player_inner).toUpperCase()));
            // Both internal players use the app's launcher icon and are returned as "internal_exo"
            // and "internal_mediaplayer".
            adapter.addItem(new DashboardCard(DrawableLoader.getDrawable(context,R.mipmap.ic_launcher), null, context.getString(R.string.player_internal_exo), null, "internal_exo"));
            adapter.addItem(new DashboardCard(DrawableLoader.getDrawable(context,R.mipmap.ic_launcher), null, context.getString(R.string.player_internal_mediaplayer), null, "internal_mediaplayer"));
        }
        List<String> players = VideoIntentLauncher.getVideoPlayerPackages(context);
        // The external header is added only if at least one package was found.
        if (players.size() > 0) {
            adapter.addItem(new TextItem(context.getString(R.string.player_external).toUpperCase()));
        }

        // Each external row uses its package name as its tag. Rows with an empty label are
        // skipped, and a failed icon or label lookup is logged so that one bad package does not
        // stop the rest of the list.
        for (String player : players) {
            try {
                Drawable icon = AppInfoHelper.getAppIcon(context, player);
                String name = AppInfoHelper.getAppLabel(context, player);
                if(!TextUtils.isEmpty(name)) {
                    adapter.addItem(new DashboardCard(icon, null, name, player, player));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The count includes header rows. With either group flag on, the list is never empty, so
        // the toast can only appear when both flags are false and no player packages are found.
        if(adapter.getItemCount()>0) {
            builder.setView(view);
            builder.create();

            AlertDialog dialog = builder.show();

            adapter.setListener(new RendererListener() {
                @Override
                public void onItemClick(Object item, View view) {

                }

                @Override
                public void onClick(Object item, View view) {
                    // Only DashboardCard rows respond, so clicks on header rows are ignored. The
                    // callback runs before the dialog is dismissed.
                    if(item instanceof DashboardCard) {
                        DashboardCard dashboardCard = (DashboardCard) item;
                        callback.onValue(dashboardCard.tag);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onBind(Object item, View view) {

                }

                @Override
                public void onLongClick(Object item, View view) {

                }

                @Override
                public void onFocusChanged(Object item, View view, boolean focused, int position) {

                }
            });

            View close = view.findViewById(R.id.close);
            // Closing dismisses without calling the callback.
            close.setOnClickListener(view1 -> dialog.dismiss());
        } else {
            ToastExtended.showError(context, R.string.player_notfound);
        }
    }
}
