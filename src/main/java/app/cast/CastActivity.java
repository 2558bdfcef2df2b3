/*
 * Base activity adding Google Cast support, load-state reporting, warning banners, system-bar
 * styling and a lazily created background executor to AppCompatActivity. onCreate applies density,
 * theme and locale, then obtains the shared CastContext unless the device is a TV or setup throws,
 * which turns cast off for the activity's lifetime. The session listener is registered in onResume
 * and removed in onPause; its callbacks refresh the menu, where the cast button is shown only
 * while a session is connected or connecting. setMediaInfo stores media and loads it on a
 * connected session or opens a route chooser; onSessionStarted then loads it.
 */
package app.cast;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.mediarouter.app.MediaRouteChooserDialog;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.model.LoadState;

import app.iptv.prefs.ThemeUtils;
import app.util.DeviceUtils;
import app.util.LocaleProvider;

public class CastActivity extends AppCompatActivity {
    static {
        // Lets AppCompat load vector drawables referenced from resources on older platform
        // versions; it runs once when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Every session event asks for a menu refresh so the cast button's visibility follows the
     * session state; only onSessionStarted also pushes the stored media to the newly connected
     * receiver.
     */
    private final SessionManagerListener sessionListener = new SessionManagerListener() {
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            loadMedia();
            redrawMenu();
        }

        @Override
        public void onSessionResumeFailed(Session session, int errorCode) {
            redrawMenu();
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            redrawMenu();
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            redrawMenu();
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            redrawMenu();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            redrawMenu();
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            redrawMenu();
        }

        @Override
        public void onSessionStarting(Session session) {
            redrawMenu();
        }

        @Override
        public void onSessionEnding(Session session) {
            // Calls invalidateOptionsMenu directly, so a subclass override of redrawMenu is not
            // involved for this event.
            invalidateOptionsMenu();
        }
    };
    /**
     * Last non-null media passed to setMediaInfo; it stays set, so a later session start reloads
     * it.
     */
    private MediaInfo mediaInfo;
    /**
     * This and sessionManager are null on TV devices or when Cast setup threw in onCreate.
     */
    private CastContext castContext;
    private SessionManager sessionManager;
    /**
     * Set only when the inflated menu contains the cast button id; canCast needs it non-null.
     */
    private MenuItem mediaRouteItem;
    /**
     * Once true, shouldUseCast returns false, which skips listener registration and all menu cast
     * handling.
     */
    private boolean castUnavailable;
    /**
     * Becomes true after onSaveInstanceState runs with a non-null bundle; nothing in this class
     * resets it.
     */
    private boolean restored;
    private LoadState state = LoadState.unknow;
    private ExecutorService executor;
    /**
     * Holds only the most recently submitted task; each submitTask call overwrites it.
     */
    private Future future;

    private boolean isExecutorStarted() {
        return executor != null;
    }

    /**
     * Creates the cached thread pool on first use only, so repeated submitTask calls share one
     * executor.
     */
    private void startExecutor() {
        if (needsExecutor())
            executor = Executors.newCachedThreadPool();
    }

    public static boolean isTvDevice(Context context) {
        // A device counts as a TV only on Lollipop or later when the leanback feature is present.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                context.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * Subclasses can override this to change how session events update the menu.
     */
    protected void redrawMenu() {
        invalidateOptionsMenu();
    }

    protected boolean shouldUseCast() {
        // Cast is used only when the device is not a TV and Cast setup did not fail.
        return !isTvDevice(this) && !castUnavailable;
    }

    private boolean needsExecutor() {
        return !isExecutorStarted();
    }

    private void shutdownExecutor() {
        if (isExecutorStarted())
            executor.shutdownNow();
    }

    private boolean canCast() {
        // Both the Cast context and the menu's route button must exist before the button's
        // visibility can be changed.
        return castContext != null && mediaRouteItem != null;
    }

    private void setState(LoadState state) {
        this.state = state;
        // Subclasses opt into state notifications by implementing LoadState.Listener; the stored
        // state is updated first, then the listener is called with it.
        if (this instanceof LoadState.Listener)
            ((LoadState.Listener) this).onStateChanged(state);
    }

    public void hideSystemBars() {
        // Hides the status and navigation bars in immersive mode while laying content out behind
        // them, so the layout doesn't shift when the bars reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void setLoading() {
        setState(LoadState.loading);
    }

    public void setReady() {
        setState(LoadState.ready);
    }

    public void hideWarning() {
        View view = findViewById(R.id.warning);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /**
     * A full-screen activity starts immersive, with the system bars hidden.
     */
    public void initActivity() {
        hideSystemBars();
    }

    public void setError() {
        setState(LoadState.error);
    }

    public void setTransparentBars() {
        final Window window = getWindow();
        // The same parsed color is applied to both bars in the Lollipop branch below.
        final int barColor = Color.parseColor("#20111111");
        int version = Build.VERSION.SDK_INT;
        // On KitKat, which has no bar colour setters, translucent status and navigation flags give
        // the see-through bars instead.
        if (version == Build.VERSION_CODES.KITKAT || version == Build.VERSION_CODES.KITKAT_WATCH) {
            window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.getAttributes().flags = window.getAttributes().flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        if (version >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the translucent flags are cleared again, because bar colours set
            // through the Window setters are applied only when those flags are off.
            window.getAttributes().flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(barColor);
            window.setNavigationBarColor(barColor);
        }
    }

    public boolean isRestored() {
        return restored;
    }

    public void showWarning() {
        View view = findViewById(R.id.warning);
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * Expects the warning view to contain a TextView with id warning_text; a missing warning view
     * makes this a no-op.
     */
    public void showWarningText(int res) {
        View view = findViewById(R.id.warning);
        if (view != null) {
            ((TextView) view.findViewById(R.id.warning_text)).setText(res);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        // A null argument is ignored, leaving any earlier media in place and triggering no cast.
        if (mediaInfo != null) {
            this.mediaInfo = mediaInfo;
            castCurrentMedia();
        }
    }

    protected MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean loadMedia() {
        MediaInfo mediaInfo = getMediaInfo();
        if (mediaInfo != null) {
            // Relies on sessionManager having been set in onCreate, which happens only when Cast
            // is in use; returns false when there is no media, no connected session or no remote
            // client.
            CastSession session = sessionManager.getCurrentCastSession();
            if (session != null && session.isConnected()) {
                RemoteMediaClient client = session.getRemoteMediaClient();
                if (client != null) {
                    // The true flag asks the receiver to start playback as soon as the media
                    // loads.
                    client.load(mediaInfo, true);
                    return true;
                }
            }
        }
        return false;
    }

    public void castCurrentMedia() {
        if (castContext != null) {
            // Reads the session through the shared CastContext rather than the cached
            // sessionManager field; both refer to the same manager.
            CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            if (session != null && session.isConnected())
                loadMedia();
            else {
                // Without a connected session the user picks a route first; once a session starts,
                // the listener's onSessionStarted loads the stored media.
                MediaRouteChooserDialog chooserDialog = new MediaRouteChooserDialog(this);
                chooserDialog.setRouteSelector(castContext.getMergedSelector());
                chooserDialog.show();
            }
        }
    }

    /**
     * Subclasses whose menu uses a different cast item can override this id.
     */
    protected int getCastButtonId() {
        return R.id.cast;
    }

    public Future submitTask(Runnable runnable) {
        startExecutor();
        // Runs the task on the shared pool and keeps its Future so it can be returned here and
        // held in the field.
        future = executor.submit(runnable);
        return future;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Density, theme and locale are applied before super.onCreate so they are in place when
        // the base class sets up the activity.
        DeviceUtils.applyCustomDensity(this);
        setTheme(ThemeUtils.getTouchThemeStyle());
        LocaleProvider.apply(this);
        super.onCreate(savedInstanceState);
        castUnavailable = false;
        state = LoadState.unknow;
        // Any exception from obtaining the shared CastContext, such as missing Play Services
        // support, disables Cast instead of crashing the activity.
        try {
            if (shouldUseCast()) {
                mediaRouteItem = null;
                castContext = CastContext.getSharedInstance(this);
                sessionManager = castContext.getSessionManager();
            }
        } catch (Exception e) {
            e.printStackTrace();
            castUnavailable = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldUseCast()) {
            int castButtonId = getCastButtonId();
            // The menu must already contain the cast item when this runs; otherwise mediaRouteItem
            // stays null and canCast stays false.
            if (menu.findItem(castButtonId) != null)
                mediaRouteItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, castButtonId);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shutdownExecutor();
    }

    @Override
    protected void onPause() {
        // Unregistering while paused stops session callbacks from touching the menu of an activity
        // that is not in the foreground.
        if (shouldUseCast())
            sessionManager.removeSessionManagerListener(sessionListener);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (shouldUseCast() && canCast()) {
                Session session = castContext.getSessionManager().getCurrentCastSession();
                // For example, a session that is connecting but not yet connected still shows the
                // button; no session or a disconnected one hides it.
                boolean visible = (session != null && (session.isConnected() || session.isConnecting()));
                mediaRouteItem.setVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume so session events arriving during resume already
        // refresh the menu.
        if (shouldUseCast())
            sessionManager.addSessionManagerListener(sessionListener);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks that state was saved; restored is not read back from the bundle in onCreate.
        restored = (outState != null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context applies the locale to resources before anything in onCreate
        // reads them.
        super.attachBaseContext(LocaleProvider.wrap(newBase));
    }
}
