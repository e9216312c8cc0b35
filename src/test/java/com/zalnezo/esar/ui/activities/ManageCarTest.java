package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** Group J: the hub of a listed car (CarDetailListActivity) and each of its settings, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageCarTest {

    @Test
    public void theHubSharesTheCarAndUnlistsItWithAReason() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Yaris", 100);
        Phone phone = Owners.hub(owner, car);
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("snooze_car_button  MaterialButton  \"Listed\""));

        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("intent to another app: Intent { act=android.intent.action.CHOOSER"));

        phone.tap("snooze_car_button");
        phone.tap("car_status_unlisted_layout");
        phone.tap("unlist_button");
        assertTrue(phone.screen().contains("toast: Please select at least one reason."));
        phone.tap("unlist_insurance_switch");
        phone.type("feedback_edit_text", "Renewing the insurance");
        phone.tap("unlist_button");

        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("snooze_car_button  MaterialButton  \"Unlisted\""));
        JsonObject unlisted = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carUnlisted").getAsJsonObject("data");
        assertEquals("unlisted", unlisted.get("car_status").getAsString());
        assertEquals("true", unlisted.get("safetyConcerns").getAsString());
        assertEquals("Renewing the insurance", unlisted.get("feedback").getAsString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDepositIsSavedAndShownAgain() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Camry", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Deposit\"");
        assertEquals(DepositActivity.class, phone.activity().getClass());

        ((RangeSeekBar<Integer>) phone.find("activity_deposit_range_seek_bar")).setSelectedMaxValue(80);
        phone.tap("toolbar_check_image_view");

        assertEquals(80, Owners.car(car.get("carId").getAsInt()).get("deposit").getAsInt());
        assertTrue(phone.screen().contains("toast: Information updated"));
        phone.tap("\"Deposit\"");
        assertTrue(phone.screen().contains("80 SR"));
    }

    @Test
    public void theDistanceIncludedIsSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Avalon", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Distance included\"");
        assertEquals(DistanceIncludedActivity.class, phone.activity().getClass());

        ((Spinner) phone.find("daily_km_edit_text")).setSelection(1);
        ((Spinner) phone.find("monthly_km_edit_text")).setSelection(4);
        phone.idle();
        phone.tap("toolbar_check_image_view");

        JsonObject restriction = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carRestriction").getAsJsonObject("data");
        assertEquals("unlimited", restriction.get("kmPerMonth").getAsString());
        assertTrue(phone.screen().contains("toast: Information updated"));
    }

    @Test
    public void theTripPreferencesAreSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Rav4", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Trip preferences\"");
        assertEquals(TripPreferencesActivity.class, phone.activity().getClass());

        phone.tap("trip_preferences_car_location_switch");
        phone.tap("trip_preferences_long_term_switch");
        ((Spinner) phone.find("trip_preferences_short_trip_spinner")).setSelection(2);
        phone.idle();
        phone.tap("toolbar_check_image_view");

        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        assertTrue(saved.getAsJsonObject("bookInstantly").getAsJsonObject("data").get("onCarLocation").getAsBoolean());
        assertTrue(saved.get("longTermTrip").getAsBoolean());
        assertTrue(phone.screen().contains("toast: Information updated"));
    }
}
