/*
 * Checks the trip details screen and the trip endpoints by role and trip state, with trips seeded
 * through TripsFixture for one owner, renter and car. openFromTripsTab signs a user in, boots the
 * Phone and walks dashboard, Trips tab, then the trip picked by its displayed start date. The
 * owner walk-through confirms, tries to start (refused until the server holds a trip image),
 * starts and finishes, checking the server's held trip after each step. refusal sends raw
 * Endpoints calls outside the UI and returns the server's APIError, so the 403, 422 and 404 rules
 * can be checked per role and state.
 */
package com.zalnezo.esar.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.network.Endpoints;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.network.util.ServiceCall;
import com.zalnezo.esar.ui.TripsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class TripDetailsTest {

    /** Opens the trip from the dashboard's Trips tab, as the owner or renter signed in. */
    private static Phone openFromTripsTab(JsonObject user, String startDate) {
        // The user is signed in before boot, so the Phone starts in that user's session.
        TripsFixture.signIn(user);
        Phone phone = new Phone().boot();
        TripsFixture.tab(phone, R.id.updated_dashboard_fragment);
        phone.tap("\"Trips\"");
        // The row is found by its start date as the list formats it, e.g. 2026-12-20 10:00:00
        // shows as Sun, 20 Dec, 10:00 AM; the quotes match a view's whole text in the screen dump.
        phone.tap("\"" + startDate + "\"");
        return phone;
    }

    @Test
    public void ownerConfirmsStartsAndFinishesTheTrip() {
        TripsFixture f = new TripsFixture();
        JsonObject trip = f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00");
        // The id is used to read the server's held copy of this trip after each action.
        int id = trip.get("tripId").getAsInt();
        Phone phone = openFromTripsTab(f.owner, "Sun, 20 Dec, 10:00 AM");
        String screen = phone.screen();
        // The screen dump is the assertion message, so a failure shows what was on screen.
        assertTrue(screen, screen.contains("\"Decline\"") && screen.contains("\"Confirm\""));

        phone.tap("\"Confirm\"");
        // The second tap answers the confirmation dialog; only then is the server's trip marked
        // confirmed by the owner.
        phone.tap("confirm_button");
        assertEquals("confirmed", TripsFixture.held("trips", "tripId", id).get("tripConfirmedByOwner").getAsString());
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"Start trip\"") && !screen.contains("\"Confirm\""));

        // starting needs a trip photo first
        phone.tap("\"Start trip\"");
        // With no tripImages entry for this trip, starting is refused with this toast.
        assertTrue(phone.screen().contains("toast: Please upload at least one trip photo first."));
        // Seeds the image straight into the server's tripImages list, reusing the trip id as the
        // image id; JsonParser reads the single-quoted JSON leniently.
        Phone.server().list("tripImages").add(JsonParser.parseString("{'imageId': " + id + ", 'imagePath': 'front.jpg',"
                + " 'createdAt': '2026-12-19 10:00:00', 'tripId': " + id + "}"));
        // Leaving and reopening the trip builds the details screen afresh after the image was
        // added, before starting again.
        phone.back();
        phone.tap("\"Sun, 20 Dec, 10:00 AM\"");
        phone.tap("\"Start trip\"");
        phone.tap("confirm_button");
        assertEquals("started", TripsFixture.held("trips", "tripId", id).get("tripStatus").getAsString());
        assertTrue(phone.screen().contains("\"Finish trip\""));

        phone.tap("\"Finish trip\"");
        phone.tap("confirm_button");
        JsonObject held = TripsFixture.held("trips", "tripId", id);
        assertEquals("finished", held.get("tripStatus").getAsString());
        // Finishing gives the held trip a review whose id equals the trip id, and the screen then
        // offers to write it.
        assertEquals(id, held.getAsJsonObject("review").getAsJsonObject("data").get("reviewId").getAsInt());
        screen = phone.screen();
        assertTrue(screen, screen.contains("\"This trip has finished.\"") && screen.contains("\"Write a review\""));
    }

    @Test
    public void theRenterIsOfferedNoOwnerActions() {
        TripsFixture f = new TripsFixture();
        f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00");
        Phone phone = openFromTripsTab(f.renter, "Sun, 20 Dec, 10:00 AM");
        String screen = phone.screen();
        // The renter gets the cancel button but neither the owner's Confirm nor Start trip.
        assertTrue(screen, screen.contains("cancel_trip_button"));
        assertFalse(screen, screen.contains("\"Confirm\"") || screen.contains("\"Start trip\""));
    }

    @Test
    public void onlyTheOwnerActsAndOnlyInTheStateThatAllowsIt() {
        TripsFixture f = new TripsFixture();
        int pending = f.trip("waiting", "waiting", "2026-12-20 10:00:00", "2026-12-22 10:00:00").get("tripId").getAsInt();
        int booked = f.trip("waiting", "confirmed", "2026-12-24 10:00:00", "2026-12-26 10:00:00").get("tripId").getAsInt();
        int finished = f.trip("finished", "confirmed", "2026-11-02 10:00:00", "2026-11-05 10:00:00").get("tripId").getAsInt();
        // The service is taken once; the later signIn calls switch user without a new boot or
        // service, so the calls after them are expected to go out as that user.
        TripsFixture.signIn(f.renter);
        Phone phone = new Phone().boot();
        Endpoints api = RestManager.getInstance(phone.activity()).getAuthService();
        // 403: the renter may neither accept nor start a trip.
        assertEquals(403, refusal(phone, api.acceptTripById(pending)).status());
        assertEquals(403, refusal(phone, api.startTripById(booked)).status());

        TripsFixture.signIn(f.owner);
        // 422 for each owner call the trip's state forbids: starting an unconfirmed trip,
        // finishing, re-accepting or accepting a change on a booked one, and cancelling a finished
        // one.
        assertEquals(422, refusal(phone, api.startTripById(pending)).status());
        assertEquals(422, refusal(phone, api.finishTripById(booked)).status());
        assertEquals(422, refusal(phone, api.acceptTripById(booked)).status());
        assertEquals(422, refusal(phone, api.tripModifyAccept(booked)).status());
        assertEquals(422, refusal(phone, api.cancelTripById(finished, true, false, false, false, false, false, null)).status());
        // Null means the server did it: the owner confirming the pending trip is the one allowed
        // call here.
        assertNull(refusal(phone, api.acceptTripById(pending)));

        // A fresh fixture's owner has no part in these trips, so the server answers 404, and none
        // of the refused calls moved the booked trip out of waiting.
        TripsFixture.signIn(new TripsFixture().owner);
        assertEquals(404, refusal(phone, api.getTripById(booked)).status());
        assertEquals("waiting", TripsFixture.held("trips", "tripId", booked).get("tripStatus").getAsString());
    }

    /** The error the server answered the call with, or null when it did it. */
    private static APIError refusal(Phone phone, ServiceCall<TripData> call) {
        // One-element array lets the anonymous listener store the error; a success leaves it null.
        APIError[] error = new APIError[1];
        new NetworkHandler<TripData>(new NetworkHandler.ResponseListener<TripData>() {
            @Override
            public void responseSuccess(TripData response) {
            }

            @Override
            public void fail(APIError e) {
                error[0] = e;
            }
        }).execute(call);
        // The Phone is idled before the array is read, so the call's callback has had its turn.
        phone.idle();
        return error[0];
    }
}
