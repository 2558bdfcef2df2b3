package app.updater;

import com.calrinor.lazyiptvdeluxe.BaseApplication;
import com.calrinor.lazyiptvdeluxe.appconfig.model.APAds;
import com.calrinor.lazyiptvdeluxe.appconfig.model.APNameUrl;
import com.calrinor.lazyiptvdeluxe.appconfig.model.APUpdateBase;
import com.calrinor.lazyiptvdeluxe.appconfig.model.AppConfig;

/**
 * Holds the app config for the running process: the bundled asset until AppConfigWork stores the
 * config it read.
 */
public class AppConfigCache {

    private static AppConfigCache instance = null;

    /**
     * Final. A new config replaces the whole holder, so a reader always sees one consistent
     * config.
     */
    private final AppConfig config;

    private AppConfigCache(AppConfig config) {
        this.config = config;
    }

    /**
     * The first call after clearInstance reads the asset; the config inside may be null when the
     * asset does not parse.
     */
    public static synchronized AppConfigCache getInstance() {
        if (instance == null) {
            instance = new AppConfigCache(AppConfig.getInternal(BaseApplication.getAppContext()));
        }
        return instance;
    }

    public static synchronized void setConfig(AppConfig config) {
        // Replaces the holder, so the asset is not read again until clearInstance.
        instance = new AppConfigCache(config);
    }

    public static synchronized void clearInstance() {
        // The next getInstance reads the bundled asset again and drops any stored config.
        instance = null;
    }

    /**
     * Goes through the synchronized getInstance, so this may start the asset read on first use.
     */
    public static AppConfig getConfig() {
        return getInstance().config;
    }

    /**
     * Name and URL of each wizard the config offers, or null when it has none.
     */
    public static APNameUrl[] getWizardSteps() {
        AppConfig config = getConfig();
        return config != null ? config.mWizard : null;
    }

    public static APAds getAds() {
        AppConfig config = getConfig();
        return config != null ? config.getAds() : null;
    }

    public static boolean isUpdateEnabled() {
        AppConfig config = getConfig();
        // A null config, a missing update block and a disabled flag all mean disabled.
        return config != null && config.mUpdate != null && config.mUpdate.mEnable;
    }

    public static APUpdateBase getUpdate() {
        AppConfig config = getConfig();
        return config != null ? config.getUpdate() : null;
    }
}
