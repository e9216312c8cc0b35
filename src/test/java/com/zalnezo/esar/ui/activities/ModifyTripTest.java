/*
 * Robolectric test of changing a booked trip's end date. setUp puts a cash trip for days 3 to 5 on
 * a fresh car and marks it confirmed by the owner. The test opens the trip from the dashboard's
 * Trips list, picks days 3 to 7 on the car profile and finishes the checkout. It then checks the
 * checkout figures, the trip's new end date and bill, and that exactly one matching request was
 * filed.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** Job 25: a booked trip gets a new end date: Modify on its trip details, the car profile's calendar, the checkout. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTripTest {
    private JsonObject car;
    private JsonObject renter;

    @Before
    public void setUp() {
        Phone.server();
        Phone.providers();
        car = Booking.newCar(100);
        renter = Booking.signInRenter(0);
        // Model is reached through getInstance and outlives a single test in the JVM, so the
        // picked place and the other car's info left by an earlier test are cleared here.
        Model.getInstance().setPickOn(null);
        Model.getInstance().setOtherCarInfo(null);
        // a trip booked in cash at the car, days 3 to 5, which the owner has accepted
        Booking.book(car, 3, 5);
        // Setting tripConfirmedByOwner on the server's trip object makes it an accepted trip
        // before the app boots.
        Booking.trip(car, renter).addProperty("tripConfirmedByOwner", "confirmed");
    }

    @Test
    public void aLaterEndIsQuotedAsTheDifferenceAndTheTripChanges() {
        JsonObject trip = Booking.trip(car, renter);
        Phone phone = new Phone().boot();
        TripsFixture.tab(phone, R.id.updated_dashboard_fragment);
        phone.tap("\"Trips\"");
        phone.tap("\"Kia Rio 2022\"");
        // The right action button of the trip details leads to the car's profile, where the new
        // dates are picked.
        phone.tap("trip_details_right_action_button");
        assertEquals(OtherCarProfileActivity.class, phone.activity().getClass());

        Booking.dates(phone, 3, 7);
        phone.tap("other_car_profile_checkout_button");
        String screen = phone.screen();
        // The checkout shows a total of 440 beside the old total of 220. The trip line covers 4
        // days (3 to 7) for 400, which is 100 a day.
        assertTrue(screen, screen.contains("checkout_total_cost_text_view  MaterialTextView  \"440.0 SR\""));
        assertTrue(screen, screen.contains("checkout_old_total_cost_text_view  MaterialTextView  \"220.0 SR\""));
        // the days of the whole trip beside its price
        assertTrue(screen, screen.contains("checkout_trip_days_text_view  MaterialTextView  \"x 4\""));
        assertTrue(screen, screen.contains("checkout_trip_price_text_view  MaterialTextView  \"400.0 SR\""));

        phone.tap("terms_switch");
        phone.tap("checkout_finish_renting_button");
        assertEquals(MainActivity.class, phone.activity().getClass());
        assertEquals(Booking.day(7, "00:00:00"), trip.get("end_date").getAsString());
        // After the change, the trip's bill holds two entries.
        assertEquals(2, trip.getAsJsonObject("tripBill").getAsJsonArray("data").size());
        int changes = 0;
        // Counts the server's requests for this trip whose activityRequestType is 20. Exactly one
        // must exist, so the change files one such request and no duplicate.
        for (JsonElement request : Phone.server().list("requests")) {
            if (request.getAsJsonObject().get("tripId").getAsInt() == trip.get("tripId").getAsInt()
                    && request.getAsJsonObject().get("activityRequestType").getAsInt() == 20) {
                changes++;
            }
        }
        assertEquals(1, changes);
    }
}
