package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CreateNewTripHandler;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import device.Phone;

/** Job 25: a booked trip gets a new end date from the car profile (as TripDetailsFragment opens it with trip_id). */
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
        Model.getInstance().setPickOn(null);
        Model.getInstance().setOtherCarInfo(null);
        // a trip booked in cash at the car, days 3 to 5 (PaymentActivity's call)
        new CreateNewTripHandler(new NetworkHandler.ResponseListener<Response<NewTrip>>() {
            @Override
            public void responseSuccess(Response<NewTrip> response) {
            }

            @Override
            public void fail(APIError error) {
                throw new AssertionError(error.message());
            }
        }).execute(RestManager.getInstance(RuntimeEnvironment.getApplication()).getAuthService().confirmTrip(
                car.get("carId").getAsInt(), Booking.day(3, "00:00:00"), Booking.day(5, "00:00:00"), false, true, false,
                "", true, null, "46.6753", "24.7136", null, true, "cash", "501234567", "Lina Renter"));
        new Phone().idle();
    }

    @Test
    public void aLaterEndIsQuotedAsTheDifferenceAndTheTripChanges() {
        JsonObject trip = Booking.trip(car, renter);
        Trip booked = new Gson().fromJson(trip, Trip.class);
        Model.getInstance().setSingleTrip(booked);
        Model.getInstance().setModifiedTripId(booked.getTripId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCarProfileActivity.class);
        intent.putExtra("car_id", booked.getCarId());
        intent.putExtra("trip_id", booked.getTripId());
        intent.putExtra("start", DateTimeUtils.fullServerToFullUser(booked.getStartDate()));
        intent.putExtra("end", DateTimeUtils.fullServerToFullUser(booked.getEndDate()));
        intent.putExtra("pre_selected_dates", true);
        Activity profile = Robolectric.buildActivity(OtherCarProfileActivity.class, intent).setup().get();
        new Phone().idle();

        Booking.tap(profile, R.id.other_car_profile_trip_duration_linear_layout);
        ShadowActivity.IntentForResult dates = shadowOf(profile).peekNextStartedActivityForResult();
        Activity calendar = Booking.opened(profile);
        Booking.tapDay(calendar.findViewById(R.id.calendar_view), LocalDate.now().plusDays(3));
        Booking.tapDay(calendar.findViewById(R.id.calendar_view), LocalDate.now().plusDays(7));
        Booking.tap(calendar, R.id.calendar_save_button);
        Booking.returned(profile, dates, calendar);

        Booking.tap(profile, R.id.other_car_profile_checkout_button);
        Activity checkout = Booking.opened(profile);
        assertEquals("440.0 SR", ((TextView) checkout.findViewById(R.id.checkout_total_cost_text_view)).getText().toString());
        assertEquals("220.0 SR", ((TextView) checkout.findViewById(R.id.checkout_old_total_cost_text_view)).getText().toString());

        Booking.tap(checkout, R.id.terms_switch);
        Booking.tap(checkout, R.id.checkout_finish_renting_button);
        assertEquals(MainActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Booking.day(7, "00:00:00"), trip.get("end_date").getAsString());
        assertEquals(2, trip.getAsJsonObject("tripBill").getAsJsonArray("data").size());
        int changes = 0;
        for (JsonElement request : Phone.server().list("requests")) {
            if (request.getAsJsonObject().get("tripId").getAsInt() == booked.getTripId()
                    && request.getAsJsonObject().get("activityRequestType").getAsInt() == 20) {
                changes++;
            }
        }
        assertEquals(1, changes);
    }
}
