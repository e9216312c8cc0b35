/*
 * Tests of email sign-up, reached from the welcome screen through the sign and email buttons. fill
 * types the name, surname, phone, email and password fields. The first test creates an account and
 * checks the server's user and the user id and auth token saved on the phone. The second checks
 * the form's refusals in order, then that an email already on the server is refused without
 * creating a second account.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * The application context for the PrefUtils reads of the saved session.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Phone signUpScreen() {
        Phone phone = new Phone().boot();
        phone.tap("welcome_sign_button");
        phone.tap("login_with_mail_button");
        return phone;
    }

    private static void fill(Phone phone, String email, String password) {
        phone.type("name_edit_text", "Nour");
        phone.type("surname_edit_text", "Haddad");
        phone.type("phone_edit_text", "0551234567");
        phone.type("email_edit_text", email);
        phone.type("password_edit_text", password);
    }

    @Test
    public void aNewAccountIsStoredAndSignedIn() {
        // A random email, so the new account can't collide with one already on the server.
        String email = "nour-" + UUID.randomUUID() + "@example.test";
        Phone phone = signUpScreen();
        fill(phone, email, "nourpass");
        phone.tap("terms_checkbox");
        phone.tap("sign_button");

        assertEquals(MainActivity.class, phone.activity().getClass());
        JsonObject user = Phone.server().userBy("email", email);
        assertEquals("Nour", user.get("firstName").getAsString());
        // A new account starts with an unverified email.
        assertFalse(user.get("isVerifiedEmail").getAsBoolean());
        // Signing in saves the server's user id and a non-empty token on the phone.
        assertEquals(user.get("id").getAsInt(), PrefUtils.getUserIdPreference(context));
        assertFalse(PrefUtils.getAuthTokenPreference(context).isEmpty());
    }

    @Test
    public void theFormsChecksAndATakenEmailAreRefused() {
        Phone phone = signUpScreen();
        // Refusals come in a set order: empty fields, then a malformed email, then a password
        // shorter than 6 characters ("abc" has 3), then terms not accepted.
        phone.tap("sign_button");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        fill(phone, "not-an-email", "nourpass");
        phone.tap("sign_button");
        assertTrue(phone.screen().contains("toast: Invalid email address."));
        fill(phone, "nour@example.test", "abc");
        phone.tap("sign_button");
        assertTrue(phone.screen().contains("toast: Password must be at least 6 characters."));
        fill(phone, "nour@example.test", "nourpass");
        phone.tap("sign_button");
        assertTrue(phone.screen().contains("toast: You need to accept our Terms of Use and Privacy Policy."));

        // An existing seed address in other letter case is still taken, so the check ignores case.
        phone.type("email_edit_text", "SARA@esar.test");
        phone.tap("terms_checkbox");
        phone.tap("sign_button");
        assertTrue(phone.screen().contains("toast: The email has already been taken."));
        assertEquals(SignUpActivity.class, phone.activity().getClass());
        // Counts every user whose email matches ignoring case; one means the refused sign-up added
        // no account.
        int saras = 0;
        for (JsonElement user : Phone.server().list("users")) {
            saras += user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase("sara@esar.test") ? 1 : 0;
        }
        assertEquals(1, saras);
    }
}
