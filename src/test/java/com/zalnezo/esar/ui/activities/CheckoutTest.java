/*
 * Books through the screens from a car profile to payment, for a fresh car at 100 a day and a
 * fresh renter with 100 in the wallet. The renter picks dates three to five days out and the
 * airport as pickup, then opens the checkout. The checkout total is traced as the promo code and
 * the wallet are applied. The test ends when the finish button opens PaymentActivity with the
 * final price.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalnezo.esar.io.model.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import device.Phone;

/** Jobs 20, 21 and 23 joined: from the car profile, dates, an airport, the checkout with promo code, wallet and terms. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private JsonObject car;

    @Before
    public void setUp() {
        // The server and providers are reached before the fixtures write the car and renter into
        // the server's lists.
        Phone.server();
        Phone.providers();
        car = Booking.newCar(100);
        Booking.signInRenter(100);
        // Clears the pick-up place, car and trip held on the Model singleton, so the profile and
        // checkout start from this test's car only.
        Model.getInstance().setPickOn(null);
        Model.getInstance().setOtherCarInfo(null);
        Model.getInstance().setSingleTrip(null);
    }

    /**
     * Passes the whole screen as the failure message, so a wrong value is visible.
     */
    private static void shows(Phone phone, String id, String text) {
        String screen = phone.screen();
        assertTrue(screen, screen.contains(id + "  MaterialTextView  \"" + text + "\""));
    }

    @Test
    public void anAirportTripIsQuotedAndThePromoCodeAndWalletLowerTheTotal() {
        Phone phone = Booking.carProfile(car);

        // job 20: the dates
        Booking.dates(phone, 3, 5);

        // job 21: the airport
        phone.tap("other_car_profile_pickup_and_return_linear_layout");
        shows(phone, "par_airports_first_text_view", Booking.AIRPORT);
        phone.tap("par_airports_switch");
        phone.back();
        shows(phone, "other_car_profile_pickup_and_return_text_view", Booking.AIRPORT);

        // job 23: the checkout
        phone.tap("other_car_profile_checkout_button");
        // Days three to five make two days at 100 each, and the airport adds its fee of 50, as the
        // car's listing sets it.
        shows(phone, "checkout_total_cost_text_view", "270.0 SR");
        shows(phone, "checkout_delivery_fee_text_view", "50.0 SR");
        shows(phone, "checkout_trip_days_text_view", "x 2");

        // Apply looks inactive until a code is typed
        assertTrue(phone.screen().contains("apply_button  MaterialButton  \"Apply\"  background button_inactive_background"));
        phone.type("promo_code_edit_text", "FREECAR");
        assertTrue(phone.screen().contains("apply_button  MaterialButton  \"Apply\"  background button_bg_selector"));
        phone.tap("apply_button");
        assertTrue(phone.screen().contains("toast: The promo code is not valid"));
        phone.type("promo_code_edit_text", "WELCOME10");
        phone.tap("apply_button");
        shows(phone, "checkout_total_cost_text_view", "248.0 SR");

        phone.tap("wallet_switch");
        // The wallet of 100 from setUp comes off the total: 248 − 100 = 148, the price
        // PaymentActivity then receives.
        shows(phone, "checkout_total_cost_text_view", "148.0 SR");

        phone.tap("checkout_finish_renting_button");
        // Finishing is refused until the terms switch is on.
        assertTrue(phone.screen().contains("toast: Please agree to the terms and conditions."));
        phone.tap("terms_switch");
        phone.tap("checkout_finish_renting_button");
        assertEquals(PaymentActivity.class, phone.activity().getClass());
        assertEquals(148.0, phone.activity().getIntent().getDoubleExtra("price", 0), 0);
        assertTrue(phone.activity().getIntent().getStringExtra("startDate").startsWith(LocalDate.now().plusDays(3).toString()));
    }
}
