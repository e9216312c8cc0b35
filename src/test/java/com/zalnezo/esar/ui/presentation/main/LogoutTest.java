/*
 * Logs out through the navigation drawer's logout item and checks each effect: the app returns to
 * LandingActivity, the stored token is blank, the server answers 401 when the old token is
 * presented to its check-token endpoint, and a fresh boot lands on LandingActivity too.
 */
package com.zalnezo.esar.ui.presentation.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.activities.LandingActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logOutForgetsTheTokenAndShowsLanding() throws IOException {
        // a user of its own, signed in as LoginActivity leaves the session
        JsonObject user = Phone.server().userBy("email", "sara@esar.test").deepCopy();
        // A copy of an existing user with a new id and a random email, so the logout revokes only
        // this user's token and other tests' users keep theirs.
        user.addProperty("id", 1000 + Phone.server().list("users").size());
        user.addProperty("email", "leaving-" + UUID.randomUUID() + "@example.test");
        Phone.server().list("users").add(user);
        TripsFixture.signIn(user);
        // Token read after signIn, so it can be presented to the server once logged out.
        String token = PrefUtils.getAuthTokenPreference(context);

        Phone phone = new Phone().boot();
        assertEquals(MainActivity.class, phone.activity().getClass());
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.action_logout, 0);
        // The Phone is idled so the logout and the move to the landing screen complete before
        // checking.
        phone.idle();

        assertEquals(LandingActivity.class, phone.activity().getClass());
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
        HttpURLConnection check = (HttpURLConnection) new URL(Phone.server().url() + "/api/api/v1/check-token").openConnection();
        check.setRequestProperty("Authorization", "Bearer " + token);
        // 401 shows the server dropped the token, not only the app.
        assertEquals(401, check.getResponseCode());
        assertEquals(LandingActivity.class, new Phone().boot().activity().getClass());
    }
}
