package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    private static int next(String list, String field) {
        int id = 0;
        for (JsonElement item : Phone.server().list(list)) {
            id = Math.max(id, item.getAsJsonObject().get(field).getAsInt());
        }
        return id + 1;
    }

    private static JsonObject car(JsonObject owner) {
        JsonObject car = JsonParser.parseString("{'carManufacturer': 'Kia', 'carManufacturerArabic': 'كيا', 'carModel': 'Rio',"
                + " 'yearOfProduction': '2019', 'carStatus': 'listed', 'carInPhase': 100}").getAsJsonObject();
        car.addProperty("carId", next("cars", "carId"));
        car.addProperty("userId", owner.get("id").getAsInt());
        Phone.server().list("cars").add(car);
        return car;
    }

    /** A trip of the car (Trip model shape) whose bill gives the owner this share. */
    private static JsonObject trip(JsonObject car, String status, String end, double ownerEarning, boolean paid) {
        JsonObject trip = JsonParser.parseString("{'carRenter': 1, 'carManufacturer': 'Kia', 'carModel': 'Rio',"
                + " 'start_date': '2025-03-01 10:00:00', 'end_date': '" + end + "', 'tripBill': {'data': [{'ownerEarning': 50},"
                + " {'ownerEarning': " + ownerEarning + "}]}}").getAsJsonObject();
        trip.addProperty("tripId", next("trips", "tripId"));
        trip.addProperty("chatId", 500 + trip.get("tripId").getAsInt());
        trip.addProperty("tripStatus", status);
        trip.addProperty("carId", car.get("carId").getAsInt());
        trip.addProperty("carOwner", car.get("userId").getAsInt());
        trip.addProperty("esarPaid", paid);
        Phone.server().list("trips").add(trip);
        return trip;
    }

    private static Phone drawerItem(int item) {
        Phone phone = new Phone().boot();
        ((NavigationView) phone.activity().findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        phone.idle();
        return phone;
    }

    @Test
    public void theOwnersFinishedTripsMakeTheEarningsAndATapOpensTheTrip() {
        JsonObject owner = AccountSession.signIn("{'listedCars': 1}");
        JsonObject car = car(owner);
        JsonObject unpaid = trip(car, "finished", "2025-03-04 10:00:00", 300, false);
        trip(car, "finished", "2025-02-10 10:00:00", 200, true);
        trip(car, "waiting", "2025-04-04 10:00:00", 900, false);
        trip(car(AccountSession.signIn("{}")), "finished", "2025-03-04 10:00:00", 700, false);
        AccountSession.signInAgain(owner);

        Phone phone = drawerItem(R.id.earnings_fragment);
        assertEquals(EarningActivity.class, phone.activity().getClass());
        String shown = phone.screen();
        assertTrue(shown, shown.contains("earning_owe_you_text_view  MaterialTextView  \"300.0\""));
        assertTrue(shown, shown.contains("\"Kia Rio 2019\"") && shown.contains("\"300 SR\"") && shown.contains("\"200 SR\""));
        assertFalse(shown, shown.contains("900 SR") || shown.contains("700 SR"));

        phone.tap("\"300 SR\"");
        assertEquals(TripDetailsAndMessagesActivity.class, phone.activity().getClass());
        assertEquals(unpaid.get("tripId").getAsInt(), phone.activity().getIntent().getIntExtra("trip_id", 0));
    }

    @Test
    public void bankDetailsAreSavedAndShownAgain() {
        JsonObject owner = AccountSession.signIn("{}");
        Phone phone = drawerItem(R.id.earnings_fragment);
        phone.tap("earning_get_paid_button");
        assertEquals(BankInfoActivity.class, phone.activity().getClass());
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please fill in all fields."));

        phone.type("direct_deposit_bank_name_text_view", "Al Rajhi Bank");
        phone.type("direct_deposit_holder_name_text_view", "Rami Test");
        phone.type("direct_deposit_iban_text_view", "SA0380000000608010167519");
        phone.type("direct_deposit_account_number_text_view", "608010167519");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Profile updated"));
        assertEquals("Al Rajhi Bank", owner.get("bankName").getAsString());
        assertEquals("SA0380000000608010167519", owner.get("iban").getAsString());
        assertTrue(owner.get("isBankAccount").getAsBoolean());

        phone.back();
        phone.tap("earning_get_paid_button");
        String shown = phone.screen();
        assertTrue(shown, shown.contains("\"Al Rajhi Bank\"") && shown.contains("\"608010167519\""));
    }
}
