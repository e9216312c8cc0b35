package com.zalnezo.esar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The app language ("ar" or "en"): saved in the settings preferences and applied to the resources
 * of a context (Base activity/fragment call {@link #languageSetup(Context)} in onCreate/onResume).
 */
public class SyncUtils {
    /**
     * Also used by LocationUtils to build the Arabic geocoding locale.
     */
    public static final String ARABIC = "ar";
    public static final String ENGLISH = "en";

    private static final String SETTINGS = "esar_settings";
    private static final String LANGUAGE = "language";

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved language; when none is saved yet, "ar" if the device language is Arabic, else "en".
     */
    public static String getLanguage(Context context) {
        String language = null;
        if (context != null) {
            language = settings(context).getString(LANGUAGE, null);
        }
        // Any other saved value is ignored and the device language is used.
        if (ARABIC.equals(language) || ENGLISH.equals(language)) {
            return language;
        }
        return deviceLanguage();
    }

    public static void setLanguage(Context context, String language) {
        // Anything but "ar" in any case is saved as "en": "AR" gives "ar", "fr" or null gives
        // "en".
        String value = ARABIC.equalsIgnoreCase(language) ? ARABIC : ENGLISH;
        // The context must not be null here.
        settings(context).edit().putString(LANGUAGE, value).apply();
    }

    public static boolean isArabicLanguage(Context context) {
        return ARABIC.equals(getLanguage(context));
    }

    /**
     * Applies the saved language to the default locale and to the context's (and the application's) resources.
     */
    public static void languageSetup(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = new Locale(getLanguage(context));
        // Changes the process default, which also affects locale-dependent formatting elsewhere.
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        // Strings loaded through the application context then use the same language; skipped when
        // the context is the application itself.
        if (appContext != null && appContext != context) {
            applyLocale(appContext.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        // Edits a copy rather than the live configuration object.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Arabic switches layouts to right-to-left.
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static String deviceLanguage() {
        // System resources give the device setting, not the locale this class has already applied
        // to the app.
        Locale device = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        if (device == null) {
            device = Locale.getDefault();
        }
        return ARABIC.equals(device.getLanguage()) ? ARABIC : ENGLISH;
    }
}
