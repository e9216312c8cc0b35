/*
 * Robolectric tests of My profile, opened from the header of Main's drawer. The screen shows and
 * saves the signed-in user's profile fields, and uploads a gallery photo only when its resolution
 * is high enough. It also lists verifications in ProfileVerificationsActivity and hands WhatsApp
 * to another app. Each test signs in through AccountSession before profileScreen boots the app. It
 * then checks the user object the server changes in place and the profile that PrefUtils keeps.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest {

    /** My profile, opened from the header of the drawer of Main. */
    private static Phone profileScreen() {
        // profile_view in the drawer header is clicked straight from the view tree, without
        // opening the drawer first.
        Phone phone = new Phone().boot();
        phone.activity().findViewById(R.id.profile_view).performClick();
        phone.idle();
        return phone;
    }

    @Test
    public void theProfileShowsWhatTheServerHoldsAndSavesTheEdits() {
        JsonObject user = AccountSession.signIn("{'firstName': 'Dana', 'lastName': 'Saleh',"
                + " 'profile': {'data': {'aboutMe': 'New here.', 'userAddress': 'Dammam'}}}");
        Phone phone = profileScreen();
        assertEquals(ProfileDetailsActivity.class, phone.activity().getClass());
        String shown = phone.screen();
        assertTrue(shown, shown.contains("\"Dana Saleh\"") && shown.contains("\"New here.\"") && shown.contains("\"Dammam\""));

        phone.type("about_edit_text", "I return cars clean.");
        phone.type("lives_edit_text", "Khobar");
        phone.type("school_edit_text", "KFUPM");
        phone.type("languages_edit_text", "Arabic, English");
        phone.type("works_edit_text", "Engineer");
        // The toolbar's check icon saves. The five edits land in the server's profile data under
        // aboutMe, userAddress, userSchool, userLanguage and userWorks.
        phone.tap("toolbar_check_image_view");

        assertTrue(phone.screen().contains("toast: Profile updated"));
        JsonObject profile = user.getAsJsonObject("profile").getAsJsonObject("data");
        assertEquals("I return cars clean.", profile.get("aboutMe").getAsString());
        assertEquals("Khobar", profile.get("userAddress").getAsString());
        assertEquals("KFUPM", profile.get("userSchool").getAsString());
        assertEquals("Arabic, English", profile.get("userLanguage").getAsString());
        assertEquals("Engineer", profile.get("userWorks").getAsString());
        // The saved profile is also kept locally through PrefUtils, so the new school appears
        // there too.
        assertTrue(PrefUtils.getProfile(RuntimeEnvironment.getApplication()).contains("KFUPM"));
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedWithTheProfile() {
        JsonObject user = AccountSession.signIn("{}");
        Phone phone = profileScreen();
        phone.tap("activity_profile_base_profile_image");
        // Item 1 of the picker dialog chooses the gallery. result then hands back
        // AccountSession.photo() as the picked image.
        phone.select("dialog", 1);
        phone.result(true, AccountSession.photo());
        phone.tap("toolbar_check_image_view");

        assertTrue(phone.screen().contains("toast: Profile updated"));
        String photo = user.getAsJsonObject("profile").getAsJsonObject("data").get("largeProfilePhotoPath").getAsString();
        // An upload is named upload-, then digits, a dot and an extension, for example
        // upload-17.jpg. The same name must appear in the locally kept profile.
        assertTrue(photo, photo.matches("upload-\\d+\\.\\w+"));
        assertTrue(PrefUtils.getProfile(RuntimeEnvironment.getApplication()).contains(photo));
    }

    @Test
    public void aPhotoTooSmallIsNotUploaded() {
        JsonObject user = AccountSession.signIn("{}");
        Phone phone = profileScreen();
        phone.tap("activity_profile_base_profile_image");
        phone.select("dialog", 1);
        // The small car picture is below the resolution the screen accepts, so the pick is
        // rejected with a toast. The later save still succeeds.
        phone.result(true, "stubs/server/pictures/car1_small.jpg");
        assertTrue(phone.screen().contains("toast: The image resolution is too low. Please choose another photo."));
        phone.tap("toolbar_check_image_view");

        assertTrue(phone.screen().contains("toast: Profile updated"));
        JsonObject profile = user.getAsJsonObject("profile");
        // Signing in with {} may leave no profile at all. A missing profile and one without
        // largeProfilePhotoPath both count as not uploaded.
        assertTrue(profile == null || !profile.getAsJsonObject("data").has("largeProfilePhotoPath"));
    }

    @Test
    public void verificationsShowWhatTheServerHoldsVerified() {
        // a renter with two finished trips, one booked and one canceled
        TripsFixture f = new TripsFixture();
        // Of these four trips two are finished, one waiting and one canceled, and the screen must
        // show 2 Trips.
        f.trip("finished", "confirmed", "2026-10-02 10:00:00", "2026-10-04 10:00:00");
        f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        f.trip("waiting", "confirmed", "2027-01-02 10:00:00", "2027-01-04 10:00:00");
        f.trip("canceled", "confirmed", "2027-02-02 10:00:00", "2027-02-04 10:00:00");
        f.renter.addProperty("isVerifiedPhone", true);
        f.renter.addProperty("googleConnection", true);
        f.renter.addProperty("listedCars", 3);
        // Signs in again as the fixture's renter once its verification flags and listedCars are
        // set.
        AccountSession.signInAgain(f.renter);
        Phone phone = profileScreen();
        phone.tap("verification_button");

        assertEquals(ProfileVerificationsActivity.class, phone.activity().getClass());
        // isVerifiedPhone and googleConnection, set to true, show ic_verifications. Email and
        // Facebook were never set and show ic_unverified, and listedCars 3 shows as 3 cars.
        assertEquals(R.drawable.ic_verifications, icon(phone, "profile_verifications_phone_number_image_view"));
        assertEquals(R.drawable.ic_unverified, icon(phone, "profile_verifications_email_image_view"));
        assertEquals(R.drawable.ic_verifications, icon(phone, "profile_verifications_google_image_view"));
        assertEquals(R.drawable.ic_unverified, icon(phone, "profile_verifications_facebook_image_view"));
        String shown = phone.screen();
        assertTrue(shown, shown.contains("\"Connected\"") && shown.contains("\"Not connected\"")
                && shown.contains("\"2 Trips\"") && shown.contains("\"3 cars\""));
    }

    @Test
    public void theWhatsAppButtonOpensAChatWithSupport() {
        AccountSession.signIn("{}");
        Phone phone = profileScreen();
        phone.tap("whats_app_iv");
        String shown = phone.screen();
        // The screen dump records an ACTION_VIEW intent, sent to another app, whose data is the
        // WhatsApp chat address.
        assertTrue(shown, shown.contains("intent to another app: Intent { act=android.intent.action.VIEW dat=https://wa.me/"));
    }

    /**
     * Robolectric's shadow of the drawable gives the resource id it was created from, so the icon
     * can be compared with R.drawable ids.
     */
    private static int icon(Phone phone, String id) {
        return shadowOf(((ImageView) phone.find(id)).getDrawable()).getCreatedFromResId();
    }
}
