package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import device.Phone;

/** Jobs 20, 21 and 23 joined: from the car profile, dates, an airport, the checkout with promo code, wallet and terms. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private JsonObject car;

    @Before
    public void setUp() {
        Phone.server();
        Phone.providers();
        car = Booking.newCar(100);
        Booking.signInRenter(100);
        Model.getInstance().setPickOn(null);
        Model.getInstance().setOtherCarInfo(null);
        Model.getInstance().setSingleTrip(null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAirportTripIsQuotedAndThePromoCodeAndWalletLowerTheTotal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherCarProfileActivity.class);
        intent.putExtra("car_id", car.get("carId").getAsInt());
        Activity profile = Robolectric.buildActivity(OtherCarProfileActivity.class, intent).setup().get();
        new Phone().idle();

        // job 20: the dates
        Booking.tap(profile, R.id.other_car_profile_trip_duration_linear_layout);
        ShadowActivity.IntentForResult dates = shadowOf(profile).peekNextStartedActivityForResult();
        Activity calendar = Booking.opened(profile);
        Booking.tapDay(calendar.findViewById(R.id.calendar_view), LocalDate.now().plusDays(3));
        Booking.tapDay(calendar.findViewById(R.id.calendar_view), LocalDate.now().plusDays(5));
        Booking.tap(calendar, R.id.calendar_save_button);
        Booking.returned(profile, dates, calendar);

        // job 21: the airport
        Booking.tap(profile, R.id.other_car_profile_pickup_and_return_linear_layout);
        ShadowActivity.IntentForResult place = shadowOf(profile).peekNextStartedActivityForResult();
        Activity pickup = Booking.opened(profile);
        RecyclerView airports = pickup.findViewById(R.id.activity_pickup_and_return_recycler_view);
        airports.measure(0, 0);
        airports.layout(0, 0, 1000, 1000);
        assertEquals(Booking.AIRPORT, ((TextView) airports.getChildAt(0).findViewById(R.id.par_airports_first_text_view)).getText());
        airports.getChildAt(0).findViewById(R.id.par_airports_switch).performClick();
        pickup.onBackPressed();
        Booking.returned(profile, place, pickup);
        assertEquals(Booking.AIRPORT, text(profile, R.id.other_car_profile_pickup_and_return_text_view));

        // job 23: the checkout
        Booking.tap(profile, R.id.other_car_profile_checkout_button);
        Activity checkout = Booking.opened(profile);
        assertEquals("270.0 SR", text(checkout, R.id.checkout_total_cost_text_view));
        assertEquals("50.0 SR", text(checkout, R.id.checkout_delivery_fee_text_view));
        assertEquals("x 2", text(checkout, R.id.checkout_trip_days_text_view));

        ((EditText) checkout.findViewById(R.id.promo_code_edit_text)).setText("FREECAR");
        Booking.tap(checkout, R.id.apply_button);
        assertEquals("The promo code is not valid", ShadowToast.getTextOfLatestToast());
        ((EditText) checkout.findViewById(R.id.promo_code_edit_text)).setText("WELCOME10");
        Booking.tap(checkout, R.id.apply_button);
        assertEquals("Promo code applied", ShadowToast.getTextOfLatestToast());
        assertEquals("248.0 SR", text(checkout, R.id.checkout_total_cost_text_view));

        Booking.tap(checkout, R.id.wallet_switch);
        assertEquals("148.0 SR", text(checkout, R.id.checkout_total_cost_text_view));

        Booking.tap(checkout, R.id.checkout_finish_renting_button);
        assertEquals("Please agree to the terms and conditions.", ShadowToast.getTextOfLatestToast());
        Booking.tap(checkout, R.id.terms_switch);
        Booking.tap(checkout, R.id.checkout_finish_renting_button);
        Intent payment = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(148.0, payment.getDoubleExtra("price", 0), 0);
        assertTrue(payment.getStringExtra("startDate").startsWith(LocalDate.now().plusDays(3).toString()));
    }
}
