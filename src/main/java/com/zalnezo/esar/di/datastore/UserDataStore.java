/*
 * Reads the session saved in the UserPreferences file and turns missing keys into defaults.
 * Callers therefore get empty or zero values instead of errors before login or after clear.
 */
package com.zalnezo.esar.di.datastore;

import com.google.gson.Gson;
import com.zalnezo.esar.io.model.Account;

import javax.inject.Inject;

/**
 * The signed-in user as the Kotlin screens see it: token, id, profile and time zone of the saved session.
 */
public class UserDataStore {
    private final UserPreferences userPreferences;

    @Inject
    public UserDataStore(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public String getAuthToken() {
        // Returns an empty string when no token is saved, and HeadersInterceptor then sends no
        // Authorization header.
        return userPreferences.getPreferences().getString(UserPreferences.AUTH_TOKEN, "");
    }

    public int getUserId() {
        // Returns 0 when no user id is saved.
        return userPreferences.getPreferences().getInt(UserPreferences.USER_ID, 0);
    }

    public Account getProfile() {
        // Gson returns null for a null string, so with no saved profile this yields null and the
        // next line substitutes an empty Account.
        Account account = new Gson().fromJson(userPreferences.getPreferences().getString(UserPreferences.PROFILE, null), Account.class);
        return account != null ? account : new Account();
    }

    public String getTimeZone() {
        return userPreferences.getPreferences().getString(UserPreferences.TIME_ZONE, null);
    }

    public void setTimeZone(String timeZone) {
        // apply() writes to disk in the background, but the new value can be read from this same
        // preferences object at once.
        userPreferences.getPreferences().edit().putString(UserPreferences.TIME_ZONE, timeZone).apply();
    }

    public void clear() {
        // Removes every key of the session file, including the token, id, profile and time zone.
        userPreferences.getPreferences().edit().clear().apply();
    }
}
