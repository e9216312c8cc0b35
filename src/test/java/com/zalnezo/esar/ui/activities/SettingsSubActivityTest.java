/*
 * Tests the ID form and the driver's licence form reached from settings, each saved with a photo
 * answered through the simulated camera. The first test saves the ID before the licence. Driving
 * approval is false after the ID and true after the licence. The profile object taken at sign-in
 * is read after each save, so the test relies on it being the record the server updates.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import device.Phone;

/** ID information (27) and driver's licence (28) of the settings, each with its photo from the camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSubActivityTest {

    /**
     * Boots the main screen and fires the drawer's settings item directly, without opening the
     * drawer. idle lets the settings activity start before the caller reads it.
     */
    private static Phone settingsScreen() {
        Phone phone = new Phone().boot();
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.settings_fragment, 0);
        phone.idle();
        return phone;
    }

    /** Answers the camera, and first the permissions it asks for. */
    private static void camera(Phone phone) {
        // Each permission prompt is granted with an empty result until the dump shows none; the
        // final result then carries the photo for the camera.
        while (phone.screen().contains("permission request:")) {
            phone.result(true, null);
        }
        phone.result(true, AccountSession.photo());
    }

    @Test
    public void theIdAndTheLicenceAreHeldWithTheirPhotosAndTheUserMayDrive() {
        // The empty JSON adds no fields to the signed-in user, and profile is the data object read
        // back after each save.
        JsonObject user = AccountSession.signIn("{}");
        JsonObject profile = user.getAsJsonObject("profile").getAsJsonObject("data");
        Phone phone = settingsScreen();
        phone.tap("id_settings_button");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        phone.type("your_info_first_name_edit_text", "Rami");
        phone.type("your_info_last_name_edit_text", "Alharbi");
        phone.tap("your_info_date_of_birth_edit_text");
        // Option 1 stores the picked date as it is; option 0 gives the Hijri picker used in the
        // next test.
        phone.select("dialog", 1);
        int opensAt = ((DatePickerDialog) phone.dialog()).getDatePicker().getYear();
        // The picker opens at the current year minus DateTimeUtils.MINIMUM_AGE, not at the current
        // year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - DateTimeUtils.MINIMUM_AGE, opensAt);
        phone.date("1995-04-12");
        phone.tap("your_info_scan_your_id_button");
        camera(phone);
        phone.tap("toolbar_check_image_view");

        assertEquals(SettingsActivity.class, phone.activity().getClass());
        assertEquals("Alharbi", profile.get("lastNameID").getAsString());
        assertEquals("1995-04-12", profile.get("dateOfBirth").getAsString());
        String idPhoto = profile.get("imageIdPath").getAsString();
        assertTrue(idPhoto, idPhoto.matches("upload-\\d+\\.\\w+"));
        // The ID alone does not approve driving; approval is checked again after the licence is
        // saved.
        assertFalse(user.get("isApprovedToDrive").getAsBoolean());

        phone.tap("driver_licence_settings_button");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please choose a photo of your licence first."));
        phone.tap("scan_btn");
        camera(phone);
        phone.tap("toolbar_check_image_view");

        assertEquals(SettingsActivity.class, phone.activity().getClass());
        assertTrue(profile.get("driverLicenceImage").getAsString().matches("upload-\\d+\\.\\w+"));
        assertTrue(user.get("isApprovedToDrive").getAsBoolean());

        // what was stored is shown again
        phone.tap("id_settings_button");
        String shown = phone.screen();
        assertTrue(shown, shown.contains("\"Rami\"") && shown.contains("\"Alharbi\"") && shown.contains("12 April 1995"));
        // The dump shows an image's source name, so this proves the form loads the stored upload.
        assertTrue(shown, shown.contains("picture " + idPhoto));
        // saved again without a new photo: the app sends an empty file part, and the stored photo stays
        phone.type("your_info_first_name_edit_text", "Ramy");
        phone.tap("toolbar_check_image_view");
        assertEquals(SettingsActivity.class, phone.activity().getClass());
        assertEquals("Ramy", profile.get("firstNameID").getAsString());
        assertEquals(idPhoto, profile.get("imageIdPath").getAsString());
        assertTrue(user.get("isApprovedToDrive").getAsBoolean());
    }

    @Test
    public void aHijriDateOfBirthIsStoredAsTheDayPicked() {
        JsonObject user = AccountSession.signIn("{}");
        JsonObject profile = user.getAsJsonObject("profile").getAsJsonObject("data");
        Phone phone = settingsScreen();
        phone.tap("id_settings_button");
        phone.type("your_info_first_name_edit_text", "Rami");
        phone.type("your_info_last_name_edit_text", "Alharbi");
        phone.tap("your_info_date_of_birth_edit_text");
        phone.select("dialog", 0);
        phone.date("1410-05-15");
        assertTrue(phone.screen().contains("15 Jumada al-Ula 1410"));
        phone.tap("your_info_scan_your_id_button");
        camera(phone);
        phone.tap("toolbar_check_image_view");

        // A Hijri pick is stored as a Gregorian ISO date and is converted back for display when
        // the form reopens.
        assertEquals("1989-12-14", profile.get("dateOfBirth").getAsString());   // 15 Jumada al-Ula 1410
        phone.tap("id_settings_button");
        assertTrue(phone.screen().contains("15 Jumada al-Ula 1410"));
    }
}
