/*
 * Robolectric tests of the mobile-number screen, reached from Settings and then Contact
 * information. The app sends a number with the country code chosen in the spinner. An SMS with a
 * code is then recorded against the signed-in user, and typing that code back updates the user and
 * returns to Contact information. Each test signs in through AccountSession before booting, then
 * reads the same user JsonObject that the screen's requests change in place.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** The mobile phone of the contact information (settings): the number, then the code the server sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class MobilePhoneActivityTest {

    /**
     * Opens Settings by running the drawer menu item's action directly, then Contact information
     * and its phone row. The returned phone shows MobilePhoneActivity.
     */
    private static Phone mobilePhoneScreen() {
        Phone phone = new Phone().boot();
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.settings_fragment, 0);
        phone.idle();
        phone.tap("contact_information_button");
        phone.tap("contact_information_phone_linear_layout");
        return phone;
    }

    /**
     * Index 1 of the country spinner gives countryCode 966 and index 2 gives 971, as the two tests
     * assert. activity_your_info_button is the send button.
     */
    private static void sendNumber(Phone phone, int countryIndex, String number) {
        phone.select("mobile_enter_country_code_spinner", countryIndex);
        phone.type("mobile_enter_mobile_phone_edit_text", number);
        phone.tap("activity_your_info_button");
    }

    @Test
    public void aFirstNumberIsVerifiedWithTheSmsCode() {
        JsonObject user = AccountSession.signIn("{'isVerifiedPhone': false}");
        Phone phone = mobilePhoneScreen();
        assertEquals(MobilePhoneActivity.class, phone.activity().getClass());
        // a number without its country code is not sent
        phone.type("mobile_enter_mobile_phone_edit_text", "0551112233");
        phone.tap("activity_your_info_button");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        // Null here shows that the refused attempt produced no SMS for the user.
        assertEquals(null, AccountSession.lastSms(user));
        sendNumber(phone, 1, "0551112233");
        JsonObject sms = AccountSession.lastSms(user);
        // The leading zero is dropped: 0551112233 is sent as phone 551112233, with code 966.
        assertEquals("551112233", sms.get("phone").getAsString());
        assertEquals("966", sms.get("countryCode").getAsString());

        phone.type("code_email_text", sms.get("code").getAsString());
        // The right code marks the phone verified and goes back to Contact information, which
        // shows the number as +966 551112233.
        phone.tap("\"OK\"");

        assertEquals(ContactInformationActivity.class, phone.activity().getClass());
        assertTrue(user.get("isVerifiedPhone").getAsBoolean());
        assertTrue(phone.screen().contains("\"+966 551112233\""));
    }

    @Test
    public void aChangedNumberNeedsTheRightCode() {
        JsonObject user = AccountSession.signIn("{'isVerifiedPhone': true, 'countryCode': '966', 'phoneNumber': '500000077'}");
        Phone phone = mobilePhoneScreen();
        // With the number field empty, the send button is refused with the required-fields toast.
        phone.tap("activity_your_info_button");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        sendNumber(phone, 2, "501234567");
        phone.tap("\"OK\"");
        // Tapping OK while the code field is still empty gets the same toast.
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        String code = AccountSession.lastSms(user).get("code").getAsString();
        // Whatever the real code is, this picks one that differs from it: 4321 if the code is
        // 1234, otherwise 1234.
        phone.type("code_email_text", code.equals("1234") ? "4321" : "1234");
        phone.tap("\"OK\"");
        assertTrue(phone.screen().contains("toast: The code is not correct"));
        // A wrong code leaves the stored number unchanged.
        assertEquals("500000077", user.get("phoneNumber").getAsString());

        phone.type("code_email_text", code);
        phone.tap("\"OK\"");
        assertEquals(ContactInformationActivity.class, phone.activity().getClass());
        assertEquals("501234567", user.get("phoneNumber").getAsString());
        assertEquals("971", user.get("countryCode").getAsString());
        // Once the new number is saved with country code 971, the old one no longer appears
        // anywhere on screen.
        assertFalse(phone.screen().contains("500000077"));
    }
}
