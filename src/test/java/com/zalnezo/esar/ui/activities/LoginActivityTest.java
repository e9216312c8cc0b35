package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The log-in form is reached the way a user reaches it, from the welcome pages.
     */
    private Phone loginScreen() {
        Phone phone = new Phone().boot();
        phone.tap("welcome_login_button");
        phone.tap("login_with_mail_button");
        return phone;
    }

    /**
     * Fields are typed over on each call. The returned screen holds the toast the tap raised.
     */
    private static String logIn(Phone phone, String email, String password) {
        phone.type("email_edit_text", email);
        phone.type("password_edit_text", password);
        phone.tap("login_button");
        return phone.screen();
    }

    @Test
    public void theRightPasswordOpensMainWithTheAccount() {
        Phone phone = loginScreen();
        logIn(phone, "omar@esar.test", "secret2");

        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(2, PrefUtils.getUserIdPreference(context));
        assertEquals("Omar", ((TextView) phone.activity().findViewById(R.id.username_tv)).getText().toString());
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        Phone phone = loginScreen();
        phone.type("password_edit_text", "secret1");
        EditText password = phone.activity().findViewById(R.id.password_edit_text);
        // The eye icon and the masking switch together, and a second tap restores both.
        assertTrue(phone.screen().contains("visibility_image_view  AppCompatImageView  image ic_visibility_white_18px"));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        phone.tap("visibility_image_view");
        assertTrue(phone.screen().contains("visibility_image_view  AppCompatImageView  image ic_visibility_off_white_18px"));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        phone.tap("visibility_image_view");
        assertTrue(phone.screen().contains("visibility_image_view  AppCompatImageView  image ic_visibility_white_18px"));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theFormsChecksAndTheServersRefusals() {
        Phone phone = loginScreen();
        // Each case breaks one rule only. "abc" comes with a well-formed e-mail, and
        // "sara.esar.test" with a long enough password.
        assertTrue(logIn(phone, "", "secret1").contains("toast: Please fill in all required fields."));
        assertTrue(logIn(phone, "sara@esar.test", "abc").contains("toast: Password must be at least 6 characters."));
        assertTrue(logIn(phone, "sara.esar.test", "secret1").contains("toast: Invalid email address."));
        // 401 and 410 show the app's own messages, other answers the server's
        assertTrue(logIn(phone, "sara@esar.test", "secret9").contains("toast: Wrong email or password."));
        assertTrue(logIn(phone, "hadi@esar.test", "secret4").contains("toast: This account has been deleted."));
        // After every refusal the app stays on the log-in screen with no token saved.
        assertEquals(LoginActivity.class, phone.activity().getClass());
        assertEquals("", PrefUtils.getAuthTokenPreference(context));
    }

    @Test
    public void forgotPasswordSendsTheLinkToAKnownEmailOnly() {
        Phone phone = loginScreen();
        phone.tap("forgot_password_text_view");
        // An empty e-mail is refused before the server is asked.
        phone.tap("confirm_button");
        assertTrue(phone.screen().contains("toast: Enter your email address"));
        phone.type("dialog_email_edit_text", "nobody@esar.test");
        phone.tap("confirm_button");
        String refused = phone.screen();
        assertTrue(refused, refused.contains("toast: We can't find a user with that e-mail address."));
        // A refused address keeps the dialog open for another try. A known one closes it.
        assertTrue(refused.contains("dialog_email_edit_text"));

        phone.type("dialog_email_edit_text", "sara@esar.test");
        phone.tap("confirm_button");
        String sent = phone.screen();
        assertTrue(sent, sent.contains("toast: Check your email to reset your password."));
        assertFalse(sent.contains("dialog_email_edit_text"));
    }
}
