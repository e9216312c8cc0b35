package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.io.handlers.PostTripCalculatorHandler;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.io.network.util.ServiceCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

/** The bill the server computes for the app's trip-calculator calls (OtherCarProfileActivity, CheckoutActivity). */
@RunWith(RobolectricTestRunner.class)
public class TripCalculatorRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JsonObject car;
    private TripCalculator bill;
    private String error;

    @Before
    public void setUp() {
        Phone.server();
        car = Booking.newCar(100);
        Booking.signInRenter(100);
    }

    private void ask(ServiceCall<Response<TripCalculator>> call) {
        bill = null;
        error = null;
        new PostTripCalculatorHandler(new NetworkHandler.ResponseListener<Response<TripCalculator>>() {
            @Override
            public void responseSuccess(Response<TripCalculator> response) {
                bill = response.getData();
            }

            @Override
            public void fail(APIError apiError) {
                error = apiError.message();
            }
        }).execute(call);
        new Phone().idle();
    }

    /** As OtherCarProfileActivity quotes: at the car, at an airport, or delivered to the guest. */
    private void quote(int fromDay, int toDay, String time, boolean airport, boolean guest) {
        ask(RestManager.getInstance(context).getAuthService().postTripCalculator(car.get("carId").getAsInt(),
                Booking.day(fromDay, "10:00:00"), Booking.day(toDay, time), airport, !airport && !guest, guest,
                airport ? 1 : null, airport ? "0" : "46.7", airport ? "0" : "24.8"));
    }

    @Test
    public void daysAreStartedDaysTimesThePriceOfEachDayPlusTheServiceFee() {
        quote(2, 5, "10:00:00", false, false);
        assertEquals(3, bill.getTripDays());
        assertEquals(300.0, bill.getTripPrice(), 0);
        assertEquals(330.0, bill.getTripTotal(), 0);
        assertEquals(500.0, bill.getDeposit(), 0);

        quote(2, 5, "11:00:00", false, false);
        assertEquals(4, bill.getTripDays());

        // a custom price holds for its days
        car.getAsJsonObject("customPrice").getAsJsonArray("data").set(0, JsonParser.parseString(
                "{'priceFrom': '" + Booking.day(3, "00:00:00") + "', 'priceUntil': '" + Booking.day(3, "00:00:00")
                        + "', 'price': 160}"));
        quote(2, 5, "10:00:00", false, false);
        assertEquals(360.0, bill.getTripPrice(), 0);
    }

    @Test
    public void aWeekGetsTheWeeklyDiscountAndAMonthTheMonthly() {
        quote(2, 9, "10:00:00", false, false);
        assertEquals(10.0, bill.getDiscountWeek(), 0);
        assertEquals(630.0, bill.getPriceWithDiscount(), 0);

        quote(2, 32, "10:00:00", false, false);
        assertEquals(20.0, bill.getDiscountMonth(), 0);
        assertEquals(2400.0, bill.getPriceWithDiscount(), 0);
    }

    @Test
    public void aKnownPromoCodeLowersTheBillAndAnUnknownOneIsRefused() {
        quote(2, 4, "10:00:00", false, false);
        ask(RestManager.getInstance(context).getAuthService().applyPromotion(car.get("carId").getAsInt(),
                Booking.day(2, "10:00:00"), Booking.day(4, "10:00:00"), false, true, false, "WELCOME10"));
        assertEquals(20.0, bill.getPromoDiscount(), 0);
        assertEquals(198.0, bill.getTripTotal(), 0);

        ask(RestManager.getInstance(context).getAuthService().applyPromotion(car.get("carId").getAsInt(),
                Booking.day(2, "10:00:00"), Booking.day(4, "10:00:00"), false, true, false, "FREECAR"));
        assertNull(bill);
        assertEquals("The promo code is not valid", error);
    }

    @Test
    public void theDeliveryFeeIsTheAirportsOrTheGuestLocationsUntilDeliveryIsFree() {
        quote(2, 4, "10:00:00", true, false);
        assertEquals(50.0, bill.getDeliveryFee(), 0);
        assertEquals(270.0, bill.getTripTotal(), 0);

        quote(2, 4, "10:00:00", false, true);
        assertEquals(30.0, bill.getDeliveryFee(), 0);

        quote(2, 7, "10:00:00", false, true);
        assertEquals(0.0, bill.getDeliveryFee(), 0);

        // the checkout's re-quote with the wallet sends no place: the quote's airport stays in the bill
        quote(2, 4, "10:00:00", true, false);
        ask(RestManager.getInstance(context).getAuthService().applyPromotion(car.get("carId").getAsInt(),
                Booking.day(2, "10:00:00"), Booking.day(4, "10:00:00"), true, false, false, "", true));
        assertEquals(50.0, bill.getDeliveryFee(), 0);
        assertEquals(100.0, bill.getWalletBalance(), 0);
        assertEquals(170.0, bill.getTripTotal(), 0);
    }

    @Test
    public void bookedDaysPastDatesAndReversedDatesAreRefused() {
        car.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(JsonParser.parseString(
                "{'id': 1, 'carUnavailableFrom': '" + Booking.day(3, "00:00:00") + "', 'carUnavailableTo': '"
                        + Booking.day(4, "00:00:00") + "', 'tripId': 77}"));
        quote(2, 5, "10:00:00", false, false);
        assertEquals("The car is not available on these days", error);

        quote(-2, -1, "10:00:00", false, false);
        assertEquals("The trip can't start in the past", error);

        quote(6, 5, "10:00:00", false, false);
        assertEquals("The trip must end after it starts", error);
    }
}
