/*
 * Checks the dashboard's two tabs on data seeded through TripsFixture. The Activity tab shows the
 * renter's pending request and the owner's notifications, and choosing the car narrows them to
 * that car's own. The Trips tab lists the renter's started and booked trips but not a finished
 * one.
 */
package com.zalnezo.esar.ui.presentation.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.TripsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void activityTabShowsThePendingRequestAndTheNotificationsFilteredByCar() {
        TripsFixture f = new TripsFixture();
        f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00");
        // One notification tied to the fixture's car and one with none; they show as Car created
        // and Welcome to esar, so the car filter must keep only the first.
        f.notification(170, f.owner, f.car);
        f.notification(280, f.owner, null);
        TripsFixture.signIn(f.owner);
        Phone phone = new Phone().boot();

        TripsFixture.tab(phone, R.id.updated_dashboard_fragment);
        String screen = phone.screen();
        // The request line is built from the generated renter name and car model, e.g. a renter
        // Ali with a Rio gives Ali wants to rent your Kia Rio.
        assertTrue(screen, screen.contains(f.renter.get("firstName").getAsString() + " wants to rent your Kia "
                + f.car.get("carModel").getAsString()));
        assertTrue(screen, screen.contains("\"Car created\"") && screen.contains("\"Welcome to esar\""));

        // Opens the car picker and picks the fixture's car by its Kia label.
        phone.tap("action_dashboard");
        phone.tap("\"Kia " + f.car.get("carModel").getAsString() + "\"");
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Car created\""));
        assertFalse(screen, screen.contains("\"Welcome to esar\""));
    }

    @Test
    public void tripsTabShowsTheStartedAndBookedTripsOnly() {
        TripsFixture f = new TripsFixture();
        f.trip("started", "confirmed", "2026-12-09 12:00:00", "2026-12-13 12:00:00");
        f.trip("waiting", "confirmed", "2026-12-15 09:00:00", "2026-12-18 09:00:00");
        // The finished trip of 2 Nov must not appear on this tab.
        f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00");
        TripsFixture.signIn(f.renter);
        Phone phone = new Phone().boot();

        TripsFixture.tab(phone, R.id.updated_dashboard_fragment);
        phone.tap("\"Trips\"");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Started\"") && screen.contains("\"Booked\""));
        assertTrue(screen, screen.contains("\"Wed, 09 Dec, 12:00 PM\"") && screen.contains("\"Tue, 15 Dec, 09:00 AM\""));
        // The owner label is the owner's first name followed by Karim.
        assertTrue(screen, screen.contains("\"Owner " + f.owner.get("firstName").getAsString() + " Karim\""));
        assertFalse(screen, screen.contains("Mon, 02 Nov"));
    }
}
