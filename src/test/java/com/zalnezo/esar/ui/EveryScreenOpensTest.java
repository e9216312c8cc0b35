/*
 * Smoke-tests every activity declared in the manifest by building each one with Robolectric's
 * setup(), which drives it through create, start and resume. Before the loop it signs in a seed
 * user taken from the EsarServer behind Phone. It also fills Model's singleton with a car, a trip
 * and a trip calculation parsed from the JSON constants, so screens that read this shared state
 * find it. Each launch gets an intent carrying the extras listed for its class. Failures are
 * collected rather than thrown, so one run reports every broken screen with a trimmed stack trace.
 */
package com.zalnezo.esar.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalnezo.esar.EsarApp;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.ui.activities.CheckoutActivity;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.activities.LoginActivity;
import com.zalnezo.esar.ui.activities.PickupAndReturnHoursActivity;
import com.zalnezo.esar.ui.activities.SelectedDayActivity;
import com.zalnezo.esar.ui.activities.SettingsSubActivity;
import com.zalnezo.esar.ui.activities.SignUpActivity;
import com.zalnezo.esar.ui.activities.TripBillActivity;
import com.zalnezo.esar.ui.activities.UnavailabilityDatesActivity;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import device.Phone;
import server.EsarServer;

/**
 * Launches every activity of the manifest as its callers do: signed in as the seed user (the session LoginActivity
 * saves), with a car in Model (the car screens' callers, CarDetailListActivity, SetupListingActivity and
 * OtherCarProfileActivity, fetch it first), a trip for the trip bill (TripAndMessagesParentFragment), a trip
 * calculation for the checkout (OtherCarProfileActivity), and the extras below.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    /** The extras a screen's callers put in its intent (name, value, ...); screens not listed get none. */
    private static final Map<Class<? extends Activity>, Object[]> EXTRAS = Map.of(
            CheckoutActivity.class, new Object[]{"start_date", "2027-01-15 10:00:00", "end_date", "2027-01-18 10:00:00",
                    "address", "Riyadh", "latitude", 24.71, "longitude", 46.67, "trip_id", 0},      // OtherCarProfileActivity
            FragmentsActivity.class, new Object[]{"which_fragment", 1},                      // CarDetailListActivity
            LoginActivity.class, new Object[]{"background_image_id", R.drawable.social_login_image_1}, // SocialLoginFragment
            PickupAndReturnHoursActivity.class, new Object[]{"car_id", 1},                   // SetupListingActivity
            SelectedDayActivity.class, new Object[]{"date", "2027-01-15 00:00:00"},          // BlackCalendarActivity
            SettingsSubActivity.class, new Object[]{"what_activity", 27},                    // SettingsActivity
            SignUpActivity.class, new Object[]{"background_image_id", R.drawable.social_login_image_1}, // SocialLoginFragment
            TripBillActivity.class, new Object[]{"is_owner", false},                         // TripDetailsFragment
            UnavailabilityDatesActivity.class, new Object[]{"which_activity", 21},           // PickupAndReturnHoursActivity
            YourInfoActivity.class, new Object[]{"start_date", "2027-01-15 10:00:00", "end_date", "2027-01-18 10:00:00",
                    "address", "Riyadh", "latitude", 24.71, "longitude", 46.67, "trip_id", 0,
                    "validateProfile", false});                                              // OtherCarProfileActivity

    /**
     * JSON with single-quoted names and strings, which Gson's fromJson parses leniently; nested
     * objects sit under 'data' keys.
     */
    private static final String CAR = "{'carId': 1, 'userId': 2, 'carManufacturer': 'Toyota', 'carModel': 'Camry',"
            + " 'yearOfProduction': '2021', 'carTransmission': 'automatic', 'carStatus': 'listed', 'carInPhase': 100,"
            + " 'latitude': '24.7136', 'longitude': '46.6753',"
            + " 'customPrice': {'data': [{'priceFrom': '2020-01-01', 'price': 150, 'isAutomaticPrice': false}]},"
            + " 'carRestriction': {'data': {'kmPerDay': '200', 'kmPerWeek': '1000', 'kmPerMonth': '3000', 'pricePerKm': 0.5}},"
            + " 'carFeature': {'data': {'GPS': true, 'bluetooth': true, 'carSeats': '5', 'carDoors': '4'}},"
            + " 'carUnavailable': {'data': []}}";

    /**
     * Embeds CAR as the trip's car. The bill's numbers agree: 3 days at 150 is 450, plus a 45
     * service fee gives 495, and the owner earns 450 minus 45, which is 405.
     */
    private static final String TRIP = "{'tripId': 1, 'carRenter': 1, 'carOwner': 2, 'carId': 1,"
            + " 'start_date': '2027-01-15 10:00:00', 'end_date': '2027-01-18 10:00:00',"
            + " 'tripConfirmedByOwner': 'confirmed', 'tripConfirmedByRenter': 'confirmed', 'car': {'data': " + CAR + "},"
            + " 'tripBill': {'data': [{'tripId': 1, 'tripDays': 3, 'averagePrice': 150, 'tripPrice': 450.0,"
            + " 'priceWithDiscount': 450.0, 'tripTotal': 495.0, 'serviceFee': 45.0, 'ownerEarning': 405.0}]}}";

    /**
     * Uses the same 3 days at 150 as the trip bill, so checkout screens see totals that match the
     * trip.
     */
    private static final String TRIP_CALCULATION = "{'tripDays': 3, 'tripStartDate': '2027-01-15 10:00:00',"
            + " 'tripEndDate': '2027-01-18 10:00:00', 'averagePrice': 150.0, 'tripPrice': 450.0, 'tripTotal': 495.0}";

    @Test
    public void eachActivityOfTheManifestReachesOnResume() throws Exception {
        EsarApp app = (EsarApp) RuntimeEnvironment.getApplication();
        Phone.providers();
        signIn(app, "sara@esar.test");
        Gson gson = new Gson();
        // Filled once before any launch because Model is a shared instance that every screen built
        // below reads from.
        Model.getInstance().setCar(gson.fromJson(CAR, Car.class));
        Model.getInstance().setSingleTrip(gson.fromJson(TRIP, Trip.class));
        Model.getInstance().setTripCalculator(gson.fromJson(TRIP_CALCULATION, TripCalculator.class));

        List<String> failures = new ArrayList<>();
        // Reads the activity list from the installed package info, so new manifest entries are
        // covered without editing the test.
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                Robolectric.buildActivity(type, intent(app, type)).setup();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Keeps the first 12 lines of each stack trace, each prefixed by a newline, to
                // keep the combined report readable.
                failures.add(info.name + ": " + trace.toString().lines().limit(12).reduce("", (a, b) -> a + "\n" + b));
            }
        }
        // The joined failures form the assertion message, so a failing run lists every screen that
        // did not open.
        assertEquals(String.join("\n\n", failures), 0, failures.size());
    }

    /** Saves the session of a seed user as LoginActivity does with the server's answer to /login. */
    private static void signIn(Context context, String email) {
        EsarServer server = Phone.server();
        JsonObject user = server.userBy("email", email);
        // Builds the account JSON the server would return for a login with a freshly issued token,
        // then parses it as Account.
        Account account = new Gson().fromJson(server.account(user, server.issueToken(user)), Account.class);
        // Writes the session both to preferences and to Model's in-memory account.
        PrefUtils.setAuthTokenPreference(context, account.getToken());
        PrefUtils.setUserIdPreference(context, account.getId());
        Model.getInstance().setAccount(account);
        PrefUtils.setProfile(context, new Gson().toJson(account));
    }

    private static Intent intent(Context context, Class<? extends Activity> type) {
        Intent intent = new Intent(context, type);
        // Classes absent from EXTRAS get an empty array, so the loop adds nothing.
        Object[] extras = EXTRAS.getOrDefault(type, new Object[0]);
        // Reads the array as name/value pairs, so each array must have an even length.
        for (int i = 0; i < extras.length; i += 2) {
            String name = (String) extras[i];
            Object value = extras[i + 1];
            // Unboxes to the matching primitive so putExtra stores a typed int, double or boolean
            // extra; for example, 24.71 becomes a double extra. Any other value is cast to String.
            if (value instanceof Integer) {
                intent.putExtra(name, (int) value);
            } else if (value instanceof Double) {
                intent.putExtra(name, (double) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(name, (boolean) value);
            } else {
                intent.putExtra(name, (String) value);
            }
        }
        return intent;
    }
}
