/*
 * Opens the private session preferences file once per instance and exposes it. The static get lets
 * code that holds only a Context reach the same file by name.
 */
package com.zalnezo.esar.di.datastore;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The saved session: one preferences file, written by {@link com.zalnezo.esar.utils.PrefUtils} at login and read by
 * {@link UserDataStore}.
 */
public class UserPreferences {
    /**
     * Every key below lives in this one file, so changing its name leaves existing saved sessions
     * unread.
     */
    public static final String FILE = "esar_session";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String USER_ID = "user_id";
    public static final String PROFILE = "profile";
    public static final String TIME_ZONE = "time_zone";

    private final SharedPreferences preferences;

    @Inject
    public UserPreferences(@ApplicationContext Context context) {
        preferences = get(context);
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
