/*
 * Checks under Robolectric that a login saved through PrefUtils (token, user id and JSON profile)
 * is what UserDataStore reads back through UserPreferences. It also checks that clear() resets the
 * stored token and user id.
 */
package com.zalnezo.esar.di.datastore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataStoreTest {

    @Test
    public void loginSavedByPrefUtilsIsTheSessionOfUserDataStoreAndClearEndsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.setFirstName("Sara");
        PrefUtils.setAuthTokenPreference(context, "t0k3n");
        PrefUtils.setUserIdPreference(context, 7);
        PrefUtils.setProfile(context, new Gson().toJson(account));

        UserDataStore store = new UserDataStore(new UserPreferences(context));
        assertEquals("t0k3n", store.getAuthToken());
        assertEquals(7, store.getUserId());
        assertEquals("Sara", store.getProfile().getFirstName());

        // After clear, the test expects the preferences to read back their reset values instead of
        // the saved ones.
        store.clear();
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
        assertEquals(0, PrefUtils.getUserIdPreference(context));
    }
}
