/*
 * Robolectric tests of paying for a booking. payment() drives the car profile through dates, the
 * pickup switch and the checkout to PaymentActivity, and each test then picks cash or card. Cash
 * books the trip at once, with its chat, owner request and unavailable days. Card creates the
 * trip, warns, and opens PaymentWebViewActivity, where the outcomes a test sets on PaymentTask and
 * StatusTask decide what follows. setUp builds a new car and renter and clears the shared Model;
 * unpaid restores the default outcomes after each test.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telr.mobile.sdk.webservices.PaymentTask;
import com.telr.mobile.sdk.webservices.StatusTask;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.TripsFixture;
import com.zalnezo.esar.ui.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import device.Phone;

/** Job 24: pay and confirm (PaymentActivity as the checkout opens it; PaymentWebViewActivity for a card). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private JsonObject car;
    private JsonObject renter;

    @Before
    public void setUp() {
        Phone.server();
        Phone.providers();
        car = Booking.newCar(120);
        renter = Booking.signInRenter(0);
        // Model is reached through getInstance and outlives a single test, so the pickup place and
        // other-car info from an earlier test are cleared.
        Model.getInstance().setPickOn(null);
        Model.getInstance().setOtherCarInfo(null);
    }

    @After
    public void unpaid() {
        // The outcomes are set through static methods on the two task classes, so they are put
        // back to true and all nulls. Otherwise the next test in the JVM would start with this
        // test's outcome.
        PaymentTask.setTestOutcome(true);
        StatusTask.setTestOutcome(null, null, null);
    }

    /** The payment screen as the checkout opens it: the car for days 3 to 5 at its place, the terms agreed. */
    private Phone payment() {
        // Picks days 3 to 5, turns on the car-location option on the pickup and return screen and
        // goes back. It then agrees to the terms and finishes the checkout.
        Phone phone = Booking.carProfile(car);
        Booking.dates(phone, 3, 5);
        phone.tap("other_car_profile_pickup_and_return_linear_layout");
        phone.tap("activity_pickup_and_return_car_location_switch");
        phone.back();
        phone.tap("other_car_profile_checkout_button");
        phone.tap("terms_switch");
        phone.tap("checkout_finish_renting_button");
        assertEquals(PaymentActivity.class, phone.activity().getClass());
        return phone;
    }

    /** Pays by card: Telr's page opens and ends, and what Telr's status answers decides the rest. */
    private Phone payByCard() {
        Phone phone = payment();
        phone.tap("online_radio_button");
        phone.type("payment_address_edit_text", "12 Olaya Street");
        phone.tap("payment_pay_button");
        // The trip already exists with paymentMethod online before the card page opens. The dialog
        // warns that it will be canceled if payment fails.
        assertEquals("online", Booking.trip(car, renter).get("paymentMethod").getAsString());
        assertTrue(phone.screen().contains(
                "\"You'll now go to the payment page. If the payment fails, the trip will be canceled.\""));
        // Accepting the warning opens the card page. With StatusTask left at its null outcome, the
        // payment ends unpaid.
        phone.tap("confirm_button");
        return phone;
    }

    @Test
    public void cashBooksTheTripWithItsChatAndTheOwnersRequestThenTheRentersDashboardListsIt() {
        Phone phone = payment();
        phone.tap("payment_pay_button");
        // Pay is refused while no payment method is chosen.
        assertTrue(phone.screen().contains("toast: Please select a payment method."));

        phone.tap("cash_radio_button");
        phone.tap("payment_pay_button");
        assertTrue(phone.screen().contains("toast: Please fill in all fields."));
        // Cash without a phone number is refused, and no trip exists yet.
        assertEquals(null, Booking.trip(car, renter));

        phone.type("phone_number_edit_text", "501234567");
        phone.tap("payment_pay_button");
        assertTrue(phone.screen().contains("\"Your reservation is complete.\""));
        JsonObject trip = Booking.trip(car, renter);
        assertEquals("waiting", trip.get("tripStatus").getAsString());
        assertEquals("cash", trip.get("paymentMethod").getAsString());
        assertTrue(trip.get("start_date").getAsString().startsWith(LocalDate.now().plusDays(3).toString()));
        // The first bill entry's tripTotal for days 3 to 5 must equal 264.0 exactly, since the
        // tolerance is zero.
        assertEquals(264.0, trip.getAsJsonObject("tripBill").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("tripTotal").getAsDouble(), 0);
        // Booking by cash also creates the trip's chat and a request for the owner. It adds an
        // unavailable entry on the car that points at this trip.
        assertTrue(contains("chats", "chatId", trip.get("chatId").getAsInt()));
        assertTrue(contains("requests", "tripId", trip.get("tripId").getAsInt()));
        assertEquals(trip.get("tripId").getAsInt(), car.getAsJsonObject("carUnavailable").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("tripId").getAsInt());

        phone.tap("confirm_button");
        assertEquals(MainActivity.class, phone.activity().getClass());
        // the renter's dashboard lists the request
        TripsFixture.tab(phone, R.id.updated_dashboard_fragment);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Pending trip\"")
                && screen.contains("You asked to rent from Faris Kia Rio 2022. Waiting for a reply from the owner"));
    }

    @Test
    public void anUnpaidCardCancelsTheTrip() {
        // With the default outcomes, the status reports no payment, so the page ends unpaid and
        // offers to try again.
        Phone phone = payByCard();
        assertEquals(PaymentWebViewActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Payment not made: no card was charged\""));
        assertTrue(screen.contains("\"Do you want to try again?\""));
        // Declining the retry cancels the trip, removes its owner request, empties the car's
        // unavailable days and returns to Main.
        phone.tap("no_thanks_button");

        JsonObject trip = Booking.trip(car, renter);
        assertEquals("canceled", trip.get("tripStatus").getAsString());
        assertFalse(contains("requests", "tripId", trip.get("tripId").getAsInt()));
        assertEquals(0, car.getAsJsonObject("carUnavailable").getAsJsonArray("data").size());
        assertEquals(MainActivity.class, phone.activity().getClass());
    }

    @Test
    public void turningDownThePaymentRulesCancelsTheBookedTrip() {
        Phone phone = payment();
        phone.tap("online_radio_button");
        phone.type("payment_address_edit_text", "12 Olaya Street");
        phone.tap("payment_pay_button");
        // Here no_thanks_button turns down the warning shown before the card page. The trip,
        // already created at Pay, is canceled.
        phone.tap("no_thanks_button");

        assertEquals("canceled", Booking.trip(car, renter).get("tripStatus").getAsString());
        assertEquals(0, car.getAsJsonObject("carUnavailable").getAsJsonArray("data").size());
        assertEquals(MainActivity.class, phone.activity().getClass());
    }

    @Test
    public void aCardThatATestSetsPaidMarksTheTripPaidAndOpensItsTripTab() {
        // These three values make the status answer a paid one. The trip is then marked paid while
        // its status stays waiting for the owner.
        StatusTask.setTestOutcome("A", "000", "Authorised");
        Phone phone = payByCard();

        JsonObject trip = Booking.trip(car, renter);
        assertTrue(trip.get("paid").getAsBoolean());
        assertEquals("waiting", trip.get("tripStatus").getAsString());
        assertEquals(MainActivity.class, phone.activity().getClass());
        // Main is opened with this trip's id as trip_id and with tab 2.
        assertEquals(trip.get("tripId").getAsInt(), phone.activity().getIntent().getIntExtra("trip_id", 0));
        assertEquals(2, phone.activity().getIntent().getIntExtra("tab", 0));
    }

    @Test
    public void aCardPageThatCannotOpenLeavesTheTripUnpaidAndGoesBack() {
        // false makes PaymentTask fail, so the card page cannot open and an error dialog appears
        // instead.
        PaymentTask.setTestOutcome(false);
        Phone phone = payment();
        phone.tap("online_radio_button");
        phone.type("payment_address_edit_text", "12 Olaya Street");
        phone.tap("payment_pay_button");
        phone.tap("confirm_button");

        assertTrue(phone.screen().contains("\"Payment not made: the payment server cannot be reached\""));
        // button3 is the alert dialog's neutral button. It returns to PaymentActivity with the
        // trip left unpaid.
        phone.tap("button3");
        assertEquals(PaymentActivity.class, phone.activity().getClass());
        assertFalse(Booking.trip(car, renter).get("paid").getAsBoolean());
    }

    /**
     * True when any item of the named server list has the field equal to value. The field is read
     * as an int, so every item checked before a match must carry it.
     */
    private static boolean contains(String list, String field, int value) {
        for (JsonElement element : Phone.server().list(list)) {
            if (element.getAsJsonObject().get(field).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }
}
