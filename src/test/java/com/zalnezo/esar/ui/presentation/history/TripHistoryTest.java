/*
 * Checks trip history for the renter and a single car's trips for the owner. The history tab must
 * list finished and canceled trips but not a started one, and tapping a finished trip opens
 * UserMessagesActivity showing its finished notice and review button. The car's trip list, opened
 * through FragmentsActivity with a fragment selector and the car id, shows trips of every status
 * until the toolbar filter is set to Started.
 */
package com.zalnezo.esar.ui.presentation.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryTest {

    @Test
    public void historyTabListsFinishedAndCanceledTripsAndOpensOne() {
        TripsFixture f = new TripsFixture();
        f.trip("started", "confirmed", "2026-12-09 12:00:00", "2026-12-13 12:00:00");
        f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        f.trip("canceled", "confirmed", "2026-10-10 10:00:00", "2026-10-12 10:00:00");
        TripsFixture.signIn(f.renter);
        Phone phone = new Phone().boot();

        TripsFixture.tab(phone, R.id.updated_trip_history_fragment);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Finished\"") && screen.contains("\"Canceled\""));
        // The canceled trip of 2026-10-10 shows under its formatted start date, while the started
        // trip of 9 Dec stays off this list.
        assertTrue(screen, screen.contains("\"Sat, 10 Oct, 10:00 AM\""));
        assertFalse(screen, screen.contains("Wed, 09 Dec"));

        phone.tap("\"Mon, 02 Nov, 10:00 AM\"");
        // A history row opens the chat screen, which carries the trip's finished state.
        assertEquals(UserMessagesActivity.class, phone.activity().getClass());
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"This trip has finished.\"") && screen.contains("\"Write a review\""));
    }

    @Test
    public void oneCarsTripsFilteredByStatus() {
        TripsFixture f = new TripsFixture();
        f.trip("started", "confirmed", "2026-12-09 12:00:00", "2026-12-13 12:00:00");
        f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00");
        f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        TripsFixture.signIn(f.owner);
        Phone phone = new Phone().boot();

        // as the car's details screen opens its trips (CarDetailListActivity)
        phone.activity().startActivity(new Intent(phone.activity(), FragmentsActivity.class)
                .putExtra("which_fragment", 3).putExtra("car_id", f.car.get("carId").getAsInt()));
        // The Phone is idled so the started activity has loaded before the screen is read.
        phone.idle();
        String screen = phone.screen();
        // Unfiltered, the list shows all three of the car's trips, whatever their status.
        assertTrue(screen, screen.contains("\"Wed, 09 Dec, 12:00 PM\"") && screen.contains("\"Sun, 20 Dec, 10:00 AM\"")
                && screen.contains("\"Mon, 02 Nov, 10:00 AM\""));

        // The toolbar check icon opens the status filter; choosing Started must hide the waiting
        // and finished trips.
        phone.tap("toolbar_check_image_view");
        phone.tap("\"Started\"");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Wed, 09 Dec, 12:00 PM\""));
        assertFalse(screen, screen.contains("Sun, 20 Dec") || screen.contains("Mon, 02 Nov"));
    }
}
