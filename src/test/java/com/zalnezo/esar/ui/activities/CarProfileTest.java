/*
 * Drives the seed Camry's car profile on a booted phone. openCamry signs in a fresh user, stores a
 * review by that user of owner 2 in the server's reviews list, then taps the Camry on the home.
 * Each test goes on from there to the profile's pages, a report, the owner's profile or
 * favourites. Assertions read the phone's text dump of the screen and the server's lists, which
 * the app's calls change. Each test names its own user, so the review text it looks for is its
 * own.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.presentation.search.HomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

/** Group G, jobs 17-19: the car profile and its pages, the owner's profile, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CarProfileTest {
    /**
     * Application context, read for the signed-in user's id that the favourites test looks up on
     * the server.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Signed in on Main (having reviewed Omar after a trip in the seed Camry), then the Camry opened. */
    private Phone openCamry(String name) {
        // A new user on each call; its id also keys the review, so reviewId is 70000 plus the id
        // and differs between tests sharing the server, e.g. user 1005 writes review 71005.
        JsonObject user = HomeTest.signInNewUser(name);
        // the review this user wrote of Omar after the trip, as review-message keeps it
        Phone.server().list("reviews").add(JsonParser.parseString("{'reviewId': " + (70000 + user.get("id").getAsInt())
                + ", 'userId': " + user.get("id") + ", 'aboutUserId': 2, 'aboutRole': 'owner', 'carId': 1, 'ratingStars': 5,"
                + " 'reviewMessage': 'Spotless, thanks " + name + "', 'dateOfReview': '2025-05-02 18:00:00'}"));
        // The review is stored before booting, so it is already in the server's list when the app
        // asks for the car's reviews.
        Phone phone = new Phone().boot();
        // Tapping the car's title text on the home opens its profile.
        phone.tap("\"Toyota Camry 2021\"");
        return phone;
    }

    @Test
    public void theCarProfileShowsTheServersCarItsPhotosFeaturesFaqsAndReviews() {
        Phone phone = openCamry("Maha");
        // The dump lists each view as id, class and quoted text, so the price check pins both the
        // view and its value.
        String car = phone.screen();
        assertTrue(car.contains("other_car_profile_car_price_text_view  MaterialTextView  \"150 SR\""));
        assertTrue(car.contains("\"A clean, quiet Camry for city trips.\""));
        assertTrue(car.contains("\"Omar Owner\""));
        // the pictures the server holds for the car and its owner, fetched from the image host the app names
        assertTrue(car, car.contains("profile_base_car_image_view  SketchImageView  picture car1.jpg"));
        assertTrue(car, car.contains("activity_profile_base_profile_image  CircleImageView  picture profile-omar.jpg"));

        // Each page is opened and then left with back, so every following tap starts again from
        // the car profile.
        phone.tap("profile_base_car_image_view");
        assertEquals(CarImagesActivity.class, phone.activity().getClass());
        phone.back();
        phone.tap("other_car_profile_features_linear_layout");
        assertEquals(FeaturesActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("Bluetooth"));
        phone.back();
        phone.tap("other_car_profile_faqs_linear_layout");
        assertTrue(phone.screen().contains("\"Can I drive to Dammam?\""));
        phone.back();
        phone.tap("other_car_profile_reviews_linear_layout");
        // The review stored by openCamry is the newest, so the list is scrolled to its end before
        // it is read.
        String reviews = lastOf(phone, "activity_reviews_travelers_recycler_view");
        assertTrue(reviews, reviews.contains("\"Spotless, thanks Maha\""));
        phone.back();
        phone.tap("other_car_profile_vehicle_protection_linear_layout");
        assertEquals(VehicleProtectionActivity.class, phone.activity().getClass());
        phone.back();
        // On this screen the toolbar's check icon shares the car; the chooser intent shows in the
        // screen dump.
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("act=android.intent.action.CHOOSER"));   // share the car's link
    }

    @Test
    public void aReportNeedsAReasonAndTheServerKeepsIt() {
        Phone phone = openCamry("Salma");
        phone.tap("other_car_profile_report_listing_button");
        assertEquals(ReportListingActivity.class, phone.activity().getClass());
        phone.tap("rl_other_parent_layout");
        // Choosing "other" alone leaves the send button unclickable until a reason is given;
        // picking spam then enables it.
        assertFalse(phone.find("activity_report_listing_button").isClickable());   // "other" without a reason
        phone.tap("rl_spam_parent_layout");
        phone.tap("activity_report_listing_button");
        assertTrue(phone.screen().contains("toast: "));
        // The report is the last one in the server's list, for car 1 (the seed Camry), with spam
        // stored as the string true.
        JsonObject report = last(Phone.server().list("reports"));
        assertEquals(1, report.get("carId").getAsInt());
        assertEquals("true", report.get("spam").getAsString());
    }

    @Test
    public void theOwnersProfileShowsHisReviewsCarsAndFavouritesAndAUserCanBeReported() {
        Phone phone = openCamry("Yara");
        // Tapping the owner's picture opens his profile; the reviews, cars and favourites pages
        // are each checked and left with back.
        phone.tap("activity_profile_base_profile_image");
        assertEquals(OtherPeopleProfileActivity.class, phone.activity().getClass());
        String owner = phone.screen();
        assertTrue(owner.contains("\"I rent out my family's cars.\""));

        phone.tap("other_people_profile_reviews_travelers_button");
        assertEquals(ReviewsActivity.class, phone.activity().getClass());
        String reviews = lastOf(phone, "profile_reviews_recycler_view");
        assertTrue(reviews, reviews.contains("\"Spotless, thanks Yara\""));
        phone.back();
        phone.tap("other_people_profile_cars_button");
        assertEquals(FragmentsActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("\"Toyota Camry 2021\""));
        phone.back();
        phone.tap("other_people_profile_favorites_button");
        assertEquals(FavoritesActivity.class, phone.activity().getClass());
        // The owner has no favourites, so the empty-state layout is shown.
        assertTrue(phone.screen().contains("favorites_no_layout"));
        phone.back();
        phone.tap("other_people_profile_report_button");
        phone.tap("rl_spam_parent_layout");
        phone.tap("activity_report_listing_button");
        // After the user is reported, the app stays on his profile.
        assertEquals(OtherPeopleProfileActivity.class, phone.activity().getClass());
    }

    @Test
    public void aFavouriteIsAddedListedAndRemoved() {
        Phone phone = openCamry("Lama");
        phone.tap("other_car_profile_favorite_button");
        assertTrue(phone.screen().contains("\"Remove from favorites\""));
        // The server's record of the signed-in user, found by the id saved in preferences; the
        // same object is checked again after removal without being fetched anew.
        JsonObject user = Phone.server().userBy("id", String.valueOf(com.zalnezo.esar.utils.PrefUtils.getUserIdPreference(context)));
        assertEquals(1, user.getAsJsonObject("favoriteCar").getAsJsonArray("data").size());
        phone.back();
        // Back on Main, the favourites tab lists the car just added, and the car opened from there
        // removes it again.
        HomeTest.menu(phone, R.id.favorites_fragment);
        assertTrue(phone.screen().contains("\"Toyota Camry 2021\""));
        phone.tap("\"Toyota Camry 2021\"");
        phone.tap("other_car_profile_favorite_button");
        assertTrue(phone.screen().contains("\"Add to favorites\""));
        assertEquals(0, user.getAsJsonObject("favoriteCar").getAsJsonArray("data").size());
    }

    /** The screen with this list scrolled to its last item (the newest review comes last). */
    private static String lastOf(Phone phone, String list) {
        RecyclerView recycler = (RecyclerView) phone.find(list);
        // RecyclerView binds only rows near the visible range, so scrolling to the last position
        // brings the newest item into the dump; idle lets the scroll lay out first.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        phone.idle();
        return phone.screen();
    }

    private static JsonObject last(com.google.gson.JsonArray list) {
        // The newest entry of a server list is its last element.
        JsonElement last = list.get(list.size() - 1);
        return last.getAsJsonObject();
    }
}
