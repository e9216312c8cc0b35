package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telr.mobile.sdk.webservices.PaymentTask;
import com.telr.mobile.sdk.webservices.StatusTask;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;

/** Job 24: pay and confirm (PaymentActivity as CheckoutActivity opens it; PaymentWebViewActivity for a card). */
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
        Booking.carInModel(car);
        Model.getInstance().setPickOn(null);
    }

    @After
    public void unpaid() {
        PaymentTask.setTestOutcome(false);
        StatusTask.setTestOutcome(null, null, null);
    }

    /** PaymentActivity with the extras of CheckoutActivity.openPaymentScreen for a quote of 2 days at the car. */
    private Activity payment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra("price", 264.0);
        intent.putExtra("message", "Arriving by train");
        intent.putExtra("startDate", Booking.day(3, "09:00:00"));
        intent.putExtra("endDate", Booking.day(5, "09:00:00"));
        intent.putExtra("latitude", 24.7136);
        intent.putExtra("longitude", 46.6753);
        intent.putExtra("latitudeFix", 24.7136);
        intent.putExtra("longitudeFix", 46.6753);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        new Phone().idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashBooksTheTripWithItsChatAndTheOwnersRequestThenMainOpens() {
        Activity payment = payment();
        tap(payment, R.id.payment_pay_button);
        assertEquals("Please select a payment method.", ShadowToast.getTextOfLatestToast());

        tap(payment, R.id.cash_radio_button);
        tap(payment, R.id.payment_pay_button);
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Booking.trip(car, renter));

        ((EditText) payment.findViewById(R.id.phone_number_edit_text)).setText("501234567");
        tap(payment, R.id.payment_pay_button);
        assertEquals("Your reservation is complete.",
                ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString());
        JsonObject trip = Booking.trip(car, renter);
        assertEquals("waiting", trip.get("tripStatus").getAsString());
        assertEquals("cash", trip.get("paymentMethod").getAsString());
        assertEquals(Booking.day(3, "09:00:00"), trip.get("start_date").getAsString());
        assertEquals(264.0, trip.getAsJsonObject("tripBill").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("tripTotal").getAsDouble(), 0);
        int chatId = trip.get("chatId").getAsInt();
        assertTrue(contains("chats", "chatId", chatId));
        assertTrue(contains("requests", "tripId", trip.get("tripId").getAsInt()));
        assertEquals(trip.get("tripId").getAsInt(), car.getAsJsonObject("carUnavailable").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("tripId").getAsInt());

        dialog().findViewById(R.id.confirm_button).performClick();
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aCardThatTheTelrStandInAnswersUnpaidCancelsTheTrip() {
        PaymentTask.setTestOutcome(true);
        Activity payment = payment();
        tap(payment, R.id.online_radio_button);
        ((EditText) payment.findViewById(R.id.payment_address_edit_text)).setText("12 Olaya Street");
        tap(payment, R.id.payment_pay_button);
        JsonObject trip = Booking.trip(car, renter);
        assertEquals("online", trip.get("paymentMethod").getAsString());
        assertEquals("You'll now go to the payment page. If the payment fails, the trip will be canceled.",
                ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString());

        dialog().findViewById(R.id.confirm_button).performClick();
        Intent page = shadowOf(payment).getNextStartedActivity();
        assertEquals(trip.get("tripId").getAsInt(), page.getIntExtra("trip_id", 0));
        Activity webView = Robolectric.buildActivity(PaymentWebViewActivity.class, page).setup().get();
        new Phone().idle();

        // the user leaves the bank page; Telr's status answer is "not paid"
        WebView view = webView.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://secure.telr.com/gateway/webview_close.html", null);
        new Phone().idle();
        assertEquals("Do you want to try again?", ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString());
        dialog().findViewById(R.id.no_thanks_button).performClick();
        new Phone().idle();

        assertEquals("canceled", trip.get("tripStatus").getAsString());
        assertFalse(contains("requests", "tripId", trip.get("tripId").getAsInt()));
        assertEquals(0, car.getAsJsonObject("carUnavailable").getAsJsonArray("data").size());
        assertEquals(MainActivity.class.getName(), shadowOf(webView).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardThatATestSetsPaidMarksTheTripPaidAndOpensItsTripTab() {
        PaymentTask.setTestOutcome(true);
        StatusTask.setTestOutcome("A", "000", "Authorised");
        Activity payment = payment();
        tap(payment, R.id.online_radio_button);
        ((EditText) payment.findViewById(R.id.payment_address_edit_text)).setText("12 Olaya Street");
        tap(payment, R.id.payment_pay_button);
        dialog().findViewById(R.id.confirm_button).performClick();
        Activity webView = Robolectric.buildActivity(PaymentWebViewActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        new Phone().idle();
        WebView view = webView.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://secure.telr.com/gateway/webview_close.html", null);
        new Phone().idle();

        JsonObject trip = Booking.trip(car, renter);
        assertTrue(trip.get("paid").getAsBoolean());
        assertEquals("waiting", trip.get("tripStatus").getAsString());
        Intent main = shadowOf(webView).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(trip.get("tripId").getAsInt(), main.getIntExtra("trip_id", 0));
        assertEquals(2, main.getIntExtra("tab", 0));
    }

    @Test
    public void aCardPageThatCannotOpenLeavesTheTripUnpaidAndGoesBack() {
        Activity payment = payment();
        tap(payment, R.id.online_radio_button);
        ((EditText) payment.findViewById(R.id.payment_address_edit_text)).setText("12 Olaya Street");
        tap(payment, R.id.payment_pay_button);
        dialog().findViewById(R.id.confirm_button).performClick();
        Activity webView = Robolectric.buildActivity(PaymentWebViewActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        new Phone().idle();

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Payment not made: the payment server cannot be reached", shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        new Phone().idle();
        assertTrue(webView.isFinishing());
        assertFalse(Booking.trip(car, renter).get("paid").getAsBoolean());
    }

    private static boolean contains(String list, String field, int value) {
        for (JsonElement element : Phone.server().list(list)) {
            if (element.getAsJsonObject().get(field).getAsInt() == value) {
                return true;
            }
        }
        return false;
    }
}
