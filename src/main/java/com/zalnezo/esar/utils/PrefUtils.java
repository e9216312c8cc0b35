/*
 * Reads and writes two SharedPreferences stores: the session store returned by
 * UserPreferences.get, which holds the auth token, user id and profile JSON, and the private
 * esar_settings file, which holds the picture URI, auto-save and first-listing flags. Every
 * accessor opens its store again on each call. Every setter uses apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.zalnezo.esar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnezo.esar.di.datastore.UserPreferences;

/**
 * The saved session (token, user id, profile JSON) shared with {@link com.zalnezo.esar.di.datastore.UserDataStore},
 * and the app's own settings.
 */
public class PrefUtils {
    /**
     * SyncUtils and PermissionUtils use the same file name, so keys added here must differ from
     * their language and camera_uri keys.
     */
    private static final String SETTINGS = "esar_settings";
    private static final String PICTURE_URI = "picture_uri";
    private static final String AUTO_SAVE = "auto_save";
    private static final String FIRST_LISTING = "first_listing";

    private static SharedPreferences session(Context context) {
        return UserPreferences.get(context);
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public static String getAuthTokenPreference(Context context) {
        // Returns "" rather than null when no token is saved, so callers test for emptiness.
        return session(context).getString(UserPreferences.AUTH_TOKEN, "");
    }

    public static void setAuthTokenPreference(Context context, String token) {
        session(context).edit().putString(UserPreferences.AUTH_TOKEN, token).apply();
    }

    public static int getUserIdPreference(Context context) {
        return session(context).getInt(UserPreferences.USER_ID, 0);
    }

    public static void setUserIdPreference(Context context, int userId) {
        session(context).edit().putInt(UserPreferences.USER_ID, userId).apply();
    }

    public static String getProfile(Context context) {
        // Null when no profile is saved, unlike the empty-string defaults of the token and picture
        // URI.
        return session(context).getString(UserPreferences.PROFILE, null);
    }

    public static void setProfile(Context context, String profile) {
        session(context).edit().putString(UserPreferences.PROFILE, profile).apply();
    }

    public static String getPictureUri(Context context) {
        return settings(context).getString(PICTURE_URI, "");
    }

    public static void setPictureUri(Context context, String uri) {
        settings(context).edit().putString(PICTURE_URI, uri).apply();
    }

    public static boolean getAutoSave(Context context) {
        return settings(context).getBoolean(AUTO_SAVE, false);
    }

    public static void setAutoSave(Context context, boolean autoSave) {
        settings(context).edit().putBoolean(AUTO_SAVE, autoSave).apply();
    }

    public static void setIsFirstListing(Context context, boolean isFirstListing) {
        settings(context).edit().putBoolean(FIRST_LISTING, isFirstListing).apply();
    }
}
