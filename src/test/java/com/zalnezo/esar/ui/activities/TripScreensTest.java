/*
 * Tests of the screens reached from a trip's details: canceling, the owner's bill, trip photos,
 * writing a review, and an owner's reviews from travelers. TripsFixture supplies an owner, a
 * renter and their car, and trip adds a trip with a status and dates. open signs a user in, boots
 * the phone, switches to a tab and taps the trip by its start date as shown on screen. The checks
 * read the server's lists back, through TripsFixture.held or Phone.server().list, to see what each
 * screen changed.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** The screens a trip's details lead to: cancel, bill, photos, writing a review; and a user's reviews. */
@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    /**
     * The dashboard tab needs its "Trips" tab tapped before the trip list shows, while the history
     * tab lists trips at once. startDate must match the list's text exactly, such as "Sun, 20 Dec,
     * 10:00 AM" for a trip starting 2026-12-20 10:00:00.
     */
    private static Phone open(JsonObject user, int tab, String startDate) {
        TripsFixture.signIn(user);
        Phone phone = new Phone().boot();
        TripsFixture.tab(phone, tab);
        if (tab == R.id.updated_dashboard_fragment) {
            phone.tap("\"Trips\"");
        }
        phone.tap("\"" + startDate + "\"");
        return phone;
    }

    @Test
    public void renterCancelsWithAnOtherReason() {
        TripsFixture f = new TripsFixture();
        int id = f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00").get("tripId").getAsInt();
        Phone phone = open(f.renter, R.id.updated_dashboard_fragment, "Sun, 20 Dec, 10:00 AM");

        phone.tap("cancel_trip_button");
        assertEquals(CancelTripActivity.class, phone.activity().getClass());
        phone.tap("cancel_trip_other_reasons_linear_layout");
        // "other" without its text leaves the button inactive
        phone.tap("cancel_trip_button");
        // Choosing "other" with no text leaves the activity open and the trip's status on the
        // server unchanged.
        assertEquals(CancelTripActivity.class, phone.activity().getClass());
        assertEquals("waiting", TripsFixture.held("trips", "tripId", id).get("tripStatus").getAsString());

        phone.type("cancel_trip_other_reason_edit_text", "My flight moved");
        phone.tap("cancel_trip_button");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("toast: Trip canceled"));
        JsonObject held = TripsFixture.held("trips", "tripId", id);
        assertEquals("canceled", held.get("tripStatus").getAsString());
        assertEquals("My flight moved", held.get("cancelReason").getAsString());
        // the car's days are free again
        assertEquals(0, f.car.getAsJsonObject("carUnavailable").getAsJsonArray("data").size());
        // After canceling, the trip screen shows the canceled notice.
        assertTrue(phone.screen().contains("\"This trip has been canceled.\""));
        // The loop keeps the last notification addressed to the owner. If there were none, the
        // null would fail the test at the type check.
        JsonObject toOwner = null;
        for (JsonElement n : Phone.server().list("notifications")) {
            if (n.getAsJsonObject().get("userId").getAsInt() == TripsFixture.id(f.owner)) {
                toOwner = n.getAsJsonObject();
            }
        }
        assertEquals(150, toOwner.get("activityNotificationType").getAsInt());
    }

    @Test
    public void anOtherReasonTypedBeforeChoosingOtherCancels() {
        TripsFixture f = new TripsFixture();
        int id = f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00").get("tripId").getAsInt();
        Phone phone = open(f.renter, R.id.updated_dashboard_fragment, "Sun, 20 Dec, 10:00 AM");

        // Typing the reason before choosing "other" still cancels, so the order of the two steps
        // doesn't matter.
        phone.tap("cancel_trip_button");
        phone.type("cancel_trip_other_reason_edit_text", "My flight moved");
        phone.tap("cancel_trip_other_reasons_linear_layout");
        phone.tap("cancel_trip_button");
        assertEquals("canceled", TripsFixture.held("trips", "tripId", id).get("tripStatus").getAsString());
    }

    @Test
    public void ownerSeesTheTripBillAndEarnings() {
        TripsFixture f = new TripsFixture();
        f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        Phone phone = open(f.owner, R.id.updated_trip_history_fragment, "Mon, 02 Nov, 10:00 AM");

        phone.tap("trip_details_total_earnings_parent_layout");
        assertEquals(TripBillActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Total earnings\""));
        // The values are matched as exact text, format included: the cost as "220.0 SR" and the
        // earnings as "180 SR".
        assertTrue(screen, screen.contains("total_cost_trip_bill_text_view  MaterialTextView  \"220.0 SR\""));
        assertTrue(screen, screen.contains("total_earnings_trip_bill_text_view  MaterialTextView  \"180 SR\""));
    }

    @Test
    public void tripPhotosAreListedAndDeleted() {
        TripsFixture f = new TripsFixture();
        int id = f.trip("waiting", "confirmed", "2026-12-15 09:00:00", "2026-12-18 09:00:00").get("tripId").getAsInt();
        // Two images with ids id*10 and id*10+1, so trip 7 gets 70 and 71 and no two trips share
        // an image id.
        for (int i = 0; i < 2; i++) {
            Phone.server().list("tripImages").add(JsonParser.parseString("{'imageId': " + (id * 10 + i)
                    + ", 'imagePath': 'side" + i + ".jpg', 'createdAt': '2026-12-14 10:00:00', 'tripId': " + id + "}"));
        }
        Phone phone = open(f.owner, R.id.updated_dashboard_fragment, "Tue, 15 Dec, 09:00 AM");

        phone.tap("trip_photos_parent_layout");
        assertEquals(TripPhotosActivity.class, phone.activity().getClass());
        // Splitting on the view name gives one more piece than it has occurrences, so 3 pieces
        // means 2 photos shown.
        assertEquals(2, phone.screen().split("photos_grid_item_main_image_view").length - 1);

        // Deleting the first photo removes it from the screen and from the server's list.
        phone.tap("photos_grid_item_cancel_image_view");
        assertEquals(1, phone.screen().split("photos_grid_item_main_image_view").length - 1);
        int held = 0;
        for (JsonElement image : Phone.server().list("tripImages")) {
            held += image.getAsJsonObject().get("tripId").getAsInt() == id ? 1 : 0;
        }
        assertEquals(1, held);

        // Tapping a photo opens it in ChatImageActivity, and back returns to the grid.
        phone.tap("photos_grid_item_main_image_view");
        assertEquals(ChatImageActivity.class, phone.activity().getClass());
        phone.back();

        // Dialog option 1 is followed by a result carrying a photo file, which is then uploaded
        // for the trip.
        phone.tap("trip_add_photos_button");
        phone.select("dialog", 1);
        phone.result(true, "../stubs/device/photo.png");
        String shown = phone.screen();
        assertEquals(2, shown.split("photos_grid_item_main_image_view").length - 1);
        held = 0;
        String added = null;
        for (JsonElement image : Phone.server().list("tripImages")) {
            held += image.getAsJsonObject().get("tripId").getAsInt() == id ? 1 : 0;
            // The new image is appended, so the last entry's path read here is the upload's.
            added = image.getAsJsonObject().get("imagePath").getAsString();
        }
        assertEquals(2, held);
        // the server keeps the upload by name and the phone shows it, fetched back from the trip images' host
        assertTrue(added, added.matches("upload-\\d+\\.png"));
        assertTrue(shown, shown.contains("photos_grid_item_main_image_view  SketchImageView  picture " + added));
    }

    @Test
    public void renterReviewsTheOwnerAfterTheTrip() {
        TripsFixture f = new TripsFixture();
        JsonObject trip = f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        // A review with an empty message list, keyed by the trip id, is attached to the trip
        // before the screen opens.
        trip.add("review", JsonParser.parseString("{'data': {'reviewId': " + trip.get("tripId") + ","
                + " 'reviewMessage': {'data': []}}}"));
        f.renter.getAsJsonObject("profile").getAsJsonObject("data").addProperty("largeProfilePhotoPath", "lina.jpg");
        Phone phone = open(f.renter, R.id.updated_trip_history_fragment, "Mon, 02 Nov, 10:00 AM");

        phone.tap("\"Write a review\"");
        assertEquals(WriteReviewActivity.class, phone.activity().getClass());
        // Submitting with no text is refused with a toast.
        phone.tap("write_review_submit_button");
        assertTrue(phone.screen().contains("toast: Please write a review."));

        phone.type("write_review_comment_edit_text", "Clean car, friendly owner.");
        phone.slide("write_review_main_rating_bar", 4);
        phone.tap("write_review_submit_button");
        // the review is posted and the reviewed owner's reviews open, the new one among them
        assertEquals(ReviewsActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Clean car, friendly owner.\""));
        // The owner's first review gives an average of exactly its 4 stars and a count of 1.
        assertEquals(4.0, f.owner.get("userStars").getAsDouble(), 0.001);
        assertEquals(1, f.owner.get("reviewNumberAsOwner").getAsInt());
    }

    @Test
    public void ownersOwnReviewsFromTravelers() {
        TripsFixture f = new TripsFixture();
        JsonObject trip = f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        // A travelers' review of the owner is put straight into the server's list, written by the
        // renter about the owner as car owner.
        Phone.server().list("reviews").add(JsonParser.parseString("{'reviewId': " + trip.get("tripId") + ", 'userId': "
                + TripsFixture.id(f.renter) + ", 'aboutUserId': " + TripsFixture.id(f.owner) + ", 'aboutRole': 'owner',"
                + " 'carId': " + f.car.get("carId") + ", 'ratingStars': 5, 'reviewMessage': 'Great Kia',"
                + " 'dateOfReview': '2026-11-06 10:00:00'}"));
        TripsFixture.signIn(f.owner);
        Phone phone = new Phone().boot();

        // as the profile screen opens them (ProfileDetailsActivity: travelers' reviews of me)
        phone.activity().startActivity(new Intent(phone.activity(), ReviewsActivity.class)
                .putExtra("which_activity", 2).putExtra("user_id", TripsFixture.id(f.owner)));
        phone.idle();
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Reviews from travelers\""));
        assertTrue(screen, screen.contains("\"Great Kia\"") && screen.contains("\"" + f.renter.get("firstName").getAsString()
                + " Lina\""));
    }
}
