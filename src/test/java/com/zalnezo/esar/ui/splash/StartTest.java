/*
 * Checks where the splash sends the user at boot. With no saved session it opens LandingActivity.
 * With a server-issued token plus the matching id and profile it opens MainActivity. With a token
 * the server refuses it opens LandingActivity and wipes the saved token and id.
 */
package com.zalnezo.esar.ui.splash;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zalnezo.esar.ui.activities.LandingActivity;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutSessionTheSplashOpensLanding() {
        assertEquals(LandingActivity.class, new Phone().boot().activity().getClass());
    }

    @Test
    public void aTokenTheServerConfirmsOpensMain() {
        // the session a login saves (LoginActivity): token, id and profile
        JsonObject sara = Phone.server().userBy("email", "sara@esar.test");
        String token = Phone.server().issueToken(sara);
        PrefUtils.setAuthTokenPreference(context, token);
        PrefUtils.setUserIdPreference(context, sara.get("id").getAsInt());
        PrefUtils.setProfile(context, Phone.server().account(sara, token).toString());

        assertEquals(MainActivity.class, new Phone().boot().activity().getClass());
    }

    @Test
    public void aTokenTheServerRefusesIsClearedAndLandingOpens() {
        // "expired" was never issued by the server, so the server refuses it.
        PrefUtils.setAuthTokenPreference(context, "expired");
        PrefUtils.setUserIdPreference(context, 1);

        assertEquals(LandingActivity.class, new Phone().boot().activity().getClass());
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
        assertEquals(0, PrefUtils.getUserIdPreference(context));
    }
}
