/*
 * Tests of the settings screen, opened from Main's navigation drawer. Notification switches are
 * saved on the server's user, the photo auto-save choice in PrefUtils on the phone, and a language
 * change restarts Main in Arabic right to left and back in English. A changed email is shown on
 * the contact screen and stored on the user. AccountSession.signIn seeds the account with the
 * given fields and returns the server's user object, from which the tests read what the app saved.
 * The After step puts back the default Locale, which the language test changes.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.UUID;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The application context for the PrefUtils reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this holds the default Locale as it was before
     * that test ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The drawer menu action for the settings item is run directly, as tapping the item would, and
     * the idle lets the screen open before it is returned.
     */
    private static Phone settingsScreen() {
        Phone phone = new Phone().boot();
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.settings_fragment, 0);
        phone.idle();
        return phone;
    }

    @Test
    public void notificationSwitchesAreSavedOnTheAccount() {
        // The account starts with SMS off and email promotions on, so each switch can be seen to
        // flip.
        JsonObject user = AccountSession.signIn("{'receiveSmsNotifications': false, 'receiveEmailPromotions': true}");
        Phone phone = settingsScreen();
        phone.tap("notification_settings_button");
        String shown = phone.screen();
        // In the screen text a checked switch's label is followed by "  checked", and an unchecked
        // one's label ends its line.
        assertTrue(shown, shown.contains("\"SMS notifications\"\n") && shown.contains("\"Email promotions\"  checked"));

        // Each tap saves straight to the account with no save step, as the next two asserts read
        // the user at once.
        phone.tap("notification_settings_sms_switch");
        phone.tap("notification_settings_email_switch");
        assertTrue(user.get("receiveSmsNotifications").getAsBoolean());
        assertFalse(user.get("receiveEmailPromotions").getAsBoolean());

        // Leaving and reopening the screen reads the stored values back, so the switches now show
        // the flipped states.
        phone.back();
        phone.tap("notification_settings_button");
        shown = phone.screen();
        assertTrue(shown, shown.contains("\"SMS notifications\"  checked") && shown.contains("\"Email promotions\"\n"));
    }

    @Test
    public void theAutoSaveSwitchIsKeptOnThePhone() {
        AccountSession.signIn("{}");
        Phone phone = settingsScreen();
        // Auto-save starts off, and one tap on its row turns it on in the preferences.
        assertFalse(PrefUtils.getAutoSave(context));
        phone.tap("save_photos_settings_linear_layout");
        assertTrue(PrefUtils.getAutoSave(context));
        phone.back();
        // A freshly opened settings screen reads the choice back and shows the switch checked.
        assertTrue(settingsScreen().screen().contains("auto_save_switch  SwitchMaterial  \"Save photos to the gallery\"  checked"));
    }

    @Test
    public void theAppRestartsInArabicRightToLeftAndBackInEnglish() {
        AccountSession.signIn("{}");
        Phone phone = settingsScreen();
        // Declining the restart prompt keeps English and puts the radio selection back on it.
        phone.tap("arabic_radio_button");
        phone.tap("no_thanks_button");
        assertTrue(phone.screen().contains("english_radio_button  MaterialRadioButton  \"English\"  checked"));

        phone.tap("arabic_radio_button");
        assertTrue(phone.screen().contains("The app will restart to change the language. Continue?"));
        // Confirming restarts into MainActivity with a right-to-left layout and the Arabic
        // strings.
        phone.tap("confirm_button");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(View.LAYOUT_DIRECTION_RTL, phone.activity().getWindow().getDecorView().getLayoutDirection());
        assertTrue(phone.screen().contains("\"اعرض سيارتك مجاناً\""));

        // The reopened settings screen shows Arabic titles and Arabic as the chosen language, and
        // switching to English restarts Main left to right.
        phone = settingsScreen();
        String shown = phone.screen();
        assertTrue(shown, shown.contains("\"الإعدادات\"") && shown.contains("\"معلومات التواصل\"")
                && shown.contains("arabic_radio_button  MaterialRadioButton  \"العربية\"  checked"));
        phone.tap("english_radio_button");
        phone.tap("confirm_button");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(View.LAYOUT_DIRECTION_LTR, phone.activity().getWindow().getDecorView().getLayoutDirection());
        assertTrue(phone.screen().contains("\"List your car for free\""));
    }

    @Test
    public void contactInformationShowsTheNewEmailOnceChanged() {
        JsonObject user = AccountSession.signIn("{}");
        Phone phone = settingsScreen();
        phone.tap("contact_information_button");
        phone.tap("contact_information_email_linear_layout");
        assertEquals(ChangeEmailActivity.class, phone.activity().getClass());
        // A random address, so the change can't clash with an email another test has used.
        String email = "new-" + UUID.randomUUID() + "@example.test";
        phone.type("change_email_edit_text", email);
        // Saving returns to the contact information screen, which shows the new email, and the
        // server's user holds it too.
        phone.tap("toolbar_check_image_view");

        assertEquals(ContactInformationActivity.class, phone.activity().getClass());
        assertEquals(email, ((TextView) phone.find("contact_information_email_text_view")).getText().toString());
        assertEquals(email, user.get("email").getAsString());
    }
}
