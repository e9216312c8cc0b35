/*
 * Walks the welcome pages of a freshly booted app with nobody signed in. The login sheet and the
 * sign-up sheet each lead to their email form. Leaving the welcome flow through its exit button
 * continues as a guest.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void welcomePagesLeadToLogInSignUpOrOnAsGuest() {
        Phone phone = new Phone().boot();
        String welcome = phone.screen();
        assertTrue(welcome, welcome.contains("Rent a car anywhere") && welcome.contains("Let your car pay for itself"));

        phone.tap("welcome_login_button");
        assertTrue(phone.screen().contains("Log in with email"));
        // Each sheet is checked through its email button, then left with back and closed with its
        // exit button.
        phone.tap("login_with_mail_button");
        assertEquals(LoginActivity.class, phone.activity().getClass());
        phone.back();

        phone.tap("transparent_exit_toolbar_image_view");
        phone.tap("welcome_sign_button");
        assertTrue(phone.screen().contains("Sign up with email"));
        phone.tap("login_with_mail_button");
        assertEquals(SignUpActivity.class, phone.activity().getClass());
        phone.back();

        // The first exit closes the sign-up sheet and the second leaves the welcome pages. That
        // lands on the main screen with an empty auth token.
        phone.tap("transparent_exit_toolbar_image_view");
        phone.tap("transparent_exit_toolbar_image_view");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
    }
}
