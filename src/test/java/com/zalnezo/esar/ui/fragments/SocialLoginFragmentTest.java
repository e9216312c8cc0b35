/*
 * Drives Google and Facebook sign-in end to end on a booted Phone against its shared server. Each
 * test clears the stored session, taps a landing panel and a social button, then feeds the other
 * app's answer as a JSON file or as a cancellation. A first sign-in with a fresh random identity
 * must reach MainActivity and create a user whose fields come from the answer. A second sign-in
 * with the same answer, through the other panel, must find that same user rather than add one. A
 * cancelled sign-in must leave the landing screen, the user count and the empty token as they
 * were.
 */
package com.zalnezo.esar.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.ui.activities.LandingActivity;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import device.Phone;

/** Google and Facebook sign-in of the landing's log in and sign up panels; the other app answers by its result. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginFragmentTest {
    /**
     * Application context of the Robolectric run, used only to read and write the session kept by
     * PrefUtils.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the JSON text as UTF-8 to a temp file whose path can be handed to the Phone as the
     * sign-in app's answer; the file is deleted when the JVM exits.
     */
    private static File file(String json) throws IOException {
        File file = File.createTempFile("social-user", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Counts the users on the shared server whose email equals the given one exactly; every listed
     * user must carry an email field, since a missing one gives null and the getAsString call then
     * throws.
     */
    private static int usersWith(String email) {
        int count = 0;
        for (JsonElement user : Phone.server().list("users")) {
            count += email.equals(user.getAsJsonObject().get("email").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** From the start (no session), the panel's button, then the other app's answer. */
    private Phone signIn(String panel, String button, File answer) {
        // A blank token and user id 0 clear the session, so each call starts from the landing
        // screen whatever an earlier sign-in stored.
        PrefUtils.setAuthTokenPreference(context, "");
        PrefUtils.setUserIdPreference(context, 0);
        Phone phone = new Phone().boot();
        phone.tap(panel);
        phone.tap(button);
        // A file reports a successful result carrying its path; null reports an unsuccessful
        // result with no path, which is how the cancel test simulates backing out.
        phone.result(answer != null, answer == null ? null : answer.getPath());
        return phone;
    }

    @Test
    public void aFirstGoogleSignInCreatesTheAccountTheNextFindsIt() throws IOException {
        // The UUID's high 64 bits made non-negative give an id and email unique to this run, so
        // the shared server starts with no user of this email and the later count of 1 means
        // exactly one was created.
        String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        String email = "mona-" + id + "@example.test";
        // The Google answer's givenName and photoUrl are checked below to reappear as the user's
        // firstName and social picture URL.
        File answer = file("{'id': '" + id + "', 'email': '" + email + "', 'givenName': 'Mona', 'familyName': 'Aziz',"
                + " 'displayName': 'Mona Aziz', 'photoUrl': 'https://lh3.googleusercontent.example/a/mona.png',"
                + " 'idToken': 'google-id-token-" + id + "'}");

        Phone phone = signIn("welcome_login_button", "login_google_button", answer);
        assertEquals(MainActivity.class, phone.activity().getClass());
        JsonObject user = Phone.server().userBy("email", email);
        assertEquals("Mona", user.get("firstName").getAsString());
        assertTrue(user.get("googleConnection").getAsBoolean());
        assertEquals("https://lh3.googleusercontent.example/a/mona.png",
                user.getAsJsonObject("social").getAsJsonObject("data").get("pictureUrl").getAsString());
        // The session's stored user id must equal the id of the user the server just created.
        assertEquals(user.get("id").getAsInt(), PrefUtils.getUserIdPreference(context));

        // Same answer through the sign-up panel: a count of 1 and the same session id show the
        // account was found again, not duplicated.
        phone = signIn("welcome_sign_button", "login_google_button", answer);
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(1, usersWith(email));
        assertEquals(user.get("id").getAsInt(), PrefUtils.getUserIdPreference(context));
    }

    @Test
    public void aFirstFacebookSignUpCreatesTheAccountTheNextFindsIt() throws IOException {
        // Same unique-id scheme as the Google test, so this email is new on the shared server.
        String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        String email = "khalid-" + id + "@example.test";
        File answer = file("{'id': '" + id + "', 'email': '" + email + "', 'first_name': 'Khalid', 'last_name': 'Saleh',"
                + " 'name': 'Khalid Saleh'}");

        Phone phone = signIn("welcome_sign_button", "login_facebook_button", answer);
        assertEquals(MainActivity.class, phone.activity().getClass());
        JsonObject user = Phone.server().userBy("email", email);
        assertEquals("Saleh", user.get("lastName").getAsString());
        assertTrue(user.get("facebookConnection").getAsBoolean());
        assertEquals("https://graph.facebook.com/" + id + "/picture?type=large",
                user.getAsJsonObject("social").getAsJsonObject("data").get("pictureUrl").getAsString());

        // The panels are taken in the reverse order of the Google test, so each panel is exercised
        // with both providers.
        phone = signIn("welcome_login_button", "login_facebook_button", answer);
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(1, usersWith(email));
        assertEquals(user.get("id").getAsInt(), PrefUtils.getUserIdPreference(context));
    }

    @Test
    public void aCancelledSignInLeavesTheUserOnTheScreen() {
        // Baseline count taken first, so the final check does not depend on users that other tests
        // left on the shared server.
        int users = Phone.server().list("users").size();
        // Null answer means a cancelled result; the Google button must still be on screen
        // afterwards.
        Phone phone = signIn("welcome_login_button", "login_google_button", null);
        assertEquals(LandingActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("login_google_button"));
        // Facebook cancelled through the sign-up panel.
        phone = signIn("welcome_sign_button", "login_facebook_button", null);
        assertEquals(LandingActivity.class, phone.activity().getClass());
        assertEquals(users, Phone.server().list("users").size());
        // signIn blanked the token and no sign-in replaced it.
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
    }
}
