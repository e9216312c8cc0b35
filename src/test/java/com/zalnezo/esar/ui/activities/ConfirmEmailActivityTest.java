/*
 * Checks e-mail confirmation and e-mail change for a signed-in user whose e-mail is unverified,
 * both started from the e-mail row of the settings' contact information. Confirmation happens
 * outside the app: the test posts the mailed token to the server, as the mail's link would. It
 * then lets the confirm screen poll until it reports success and closes. The change test checks
 * the server's refusals, and that a new address is stored unverified with a mail sent to it.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import device.Phone;

/** Confirm e-mail and change e-mail, reached from the contact information of the settings. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmEmailActivityTest {
    /** A new user whose e-mail is not confirmed yet, signed in, on the e-mail row of the contact information. */
    private static Phone confirmEmailScreen(JsonObject user) {
        Phone phone = new Phone().boot();
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.settings_fragment, 0);
        phone.idle();
        phone.tap("contact_information_button");
        phone.tap("contact_information_email_linear_layout");
        return phone;
    }

    /**
     * Later mails overwrite earlier ones in the loop, so the token of the last mail to that
     * address is returned, or null if there is none.
     */
    private static String lastMailToken(String email) {
        String token = null;
        for (JsonElement mail : Phone.server().list("mails")) {
            if (mail.getAsJsonObject().get("email").getAsString().equals(email)) {
                token = mail.getAsJsonObject().get("token").getAsString();
            }
        }
        return token;
    }

    @Test
    public void theConfirmedEmailIsSeenByThePollAfterAResend() throws IOException {
        JsonObject user = AccountSession.signIn("{'isVerifiedEmail': false}");
        Phone phone = confirmEmailScreen(user);
        String email = user.get("email").getAsString();
        assertEquals(ConfirmEmailActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains(email));

        phone.tap("confirm_email_resend_email_button");
        String token = lastMailToken(email);
        // the link of the mail
        HttpURLConnection link = (HttpURLConnection) new URL(Phone.server().url() + "/api/api/v1/email-token").openConnection();
        link.setRequestMethod("POST");
        link.setDoOutput(true);
        link.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = link.getOutputStream()) {
            out.write(("verify_token=" + token).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, link.getResponseCode());
        assertTrue(user.get("isVerifiedEmail").getAsBoolean());

        String seen = "";
        // Up to three rounds, stopping once the confirm screen is left. Each round runs the main
        // looper's tasks due in the next ten seconds. The screens are joined, so a toast seen in
        // any round counts.
        for (int poll = 0; poll < 3 && phone.activity() instanceof ConfirmEmailActivity; poll++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            phone.idle();
            seen += phone.screen();
        }
        assertTrue(seen, seen.contains("toast: Your email is verified."));
        assertEquals(ContactInformationActivity.class, phone.activity().getClass());
    }

    @Test
    public void aNewEmailIsHeldUnconfirmedAndATakenOneRefused() {
        JsonObject user = AccountSession.signIn("{'isVerifiedEmail': false}");
        Phone phone = confirmEmailScreen(user);
        phone.tap("confirm_email_change_email_button");
        assertEquals(ChangeEmailActivity.class, phone.activity().getClass());

        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        // An address the server already holds is refused with the server's error message.
        phone.type("change_email_edit_text", "omar@esar.test");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: The email has already been taken."));

        // A random address cannot clash with any user stored by other tests in the same server.
        String email = "rami-" + UUID.randomUUID() + "@example.test";
        phone.type("change_email_edit_text", email);
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: We sent a confirmation link to " + email));
        assertEquals(ConfirmEmailActivity.class, phone.activity().getClass());
        // The held user takes the new address at once but stays unverified until its link is used.
        assertEquals(email, user.get("email").getAsString());
        assertFalse(user.get("isVerifiedEmail").getAsBoolean());
        assertTrue(lastMailToken(email) != null);
    }
}
