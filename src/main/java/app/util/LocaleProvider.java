package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import app.iptv.prefs.AppSettings;

/**
 * Applies the app language chosen in the settings ("language" preference). An empty value means
 * auto-detect: the device locale is kept and nothing is changed.
 */
public class LocaleProvider {

    /**
     * The locale the context's resources currently use.
     */
    public static Locale getLocale(Context context) {
        // From Android N the configuration holds a list of locales, and resources resolve against
        // its first entry.
        Configuration config = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return config.getLocales().get(0);
        return config.locale;
    }

    /**
     * The locale of the stored language, or null when auto-detect is chosen. Values like "ru",
     * "pt_BR", "pt-BR" and "pt-rBR" are accepted.
     */
    public static Locale getAppLocale() {
        String language = AppSettings.getLanguage();
        if (TextUtils.isEmpty(language))
            return null;
        // Resource-folder ("pt-rBR") and Java ("pt_BR") spellings are turned into the tag form
        // that forLanguageTag reads. For example, "pt-rBR" and "pt_BR" both become "pt-BR", while
        // "ru" passes through unchanged.
        return Locale.forLanguageTag(language.replace("-r", "-").replace('_', '-'));
    }

    /**
     * Returns a context whose resources use the chosen language; for attachBaseContext.
     */
    public static Context wrap(Context base) {
        Locale locale = getAppLocale();
        // Auto-detect returns base as it is, so the device locale stays in force.
        if (locale == null)
            return base;
        // The JVM default is set too, so anything that formats through Locale.getDefault() follows
        // the chosen language.
        Locale.setDefault(locale);
        // A copy is changed, so the configuration of base itself is left as it was.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Switches the resources of the given context to the chosen language.
     */
    @SuppressWarnings("deprecation")
    public static void apply(Context context) {
        Locale locale = getAppLocale();
        if (locale == null)
            return;
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
