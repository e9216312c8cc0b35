/*
 * Robolectric tests that drive an emulated phone against a test server. Each test creates an owner
 * and cars through Owners and opens the Your cars screen. It then taps, types and selects views by
 * id or by quoted text, and checks both the screen dump and the car records the server holds. The
 * carInPhase number tracks progress through the wizard: 20 after car information, 30 after
 * availability, 60 after photos and 100 once published, and going back rewrites it to the earlier
 * step's value. A car created with an unfinished phase makes the list button offer to continue,
 * and the wizard opens at the step that matches that phase.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.Phone;

/** Group I: the Your cars tab, the rules pages, the list-a-car wizard (ListACarActivity) and the setup hub. */
@RunWith(RobolectricTestRunner.class)
public class ListACarTest {

    @Test
    public void yourCarsListsTheOwnersCarsAndOpensOnlyAFinishedOne() {
        // Only the phase-100 car opens its detail screen; the phase-30 Yaris gets a refusal dialog
        // instead.
        JsonObject owner = Owners.newOwner(1);
        JsonObject listed = Owners.newCar(owner, "Corolla", 100);
        Owners.newCar(owner, "Yaris", 30);
        Phone phone = Owners.yourCars(owner);
        String screen = phone.screen();
        assertTrue(screen.contains("\"Toyota Corolla 2020\""));
        assertTrue(screen.contains("\"Toyota Yaris 2020\""));
        assertTrue(screen.contains("\"180 SR\""));

        phone.tap("\"Toyota Yaris 2020\"");
        assertTrue(phone.screen().contains("You can't open this car until its listing is finished."));
        // OK dismisses the refusal dialog before the finished car is tapped.
        phone.tap("\"OK\"");
        phone.tap("\"Toyota Corolla 2020\"");
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("your_listing_car_name_text_view  MaterialTextView  \"Toyota Corolla 2020\""));
        // Owners.car reads the server's record by carId; opening the detail screen must leave the
        // phase at 100.
        assertEquals(100, Owners.car(listed.get("carId").getAsInt()).get("carInPhase").getAsInt());
    }

    @Test
    public void aRefreshThatFailsStopsSpinning() {
        Phone phone = Owners.yourCars(Owners.newOwner(1));
        Phone.server().reset();   // the session's token is no longer known: the list request fails
        phone.refresh("refresh_layout");
        // The refresh request fails, and the spinner must still be stopped afterwards.
        assertFalse(((SwipeRefreshLayout) phone.find("refresh_layout")).isRefreshing());
    }

    @Test
    public void aFirstListingShowsTheRulesBeforeTheWizard() {
        JsonObject owner = Owners.newOwner(0);
        Phone phone = Owners.yourCars(owner);
        // For this owner, the list button shows RulesActivity first; its exit button then lands in
        // the wizard at the car information step.
        phone.tap("list_cars_btn");
        assertEquals(RulesActivity.class, phone.activity().getClass());
        phone.tap("transparent_exit_toolbar_image_view");
        assertEquals(ListACarActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen.contains("fragment: CarInformationFragment"));
        phone.tap("list_a_car_next_button");
        // Pressing next on an empty form only shows a toast and stays on the same step.
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
    }

    @Test
    public void aNewCarIsPinnedOnTheMapAndChosenFromTheCatalogue() {
        JsonObject owner = Owners.newOwner(1);
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        assertTrue(phone.screen().contains("fragment: CarInformationFragment"));
        // Answers the screen's pending request with success and no data before the form is filled.
        phone.result(true, null);
        phone.map(24.72, 46.68);
        // Each spinner entry is chosen by its label through position, in this order: year, make,
        // model, transmission.
        phone.select("basic_car_information_year_spinner", position(phone, "basic_car_information_year_spinner", "2020"));
        phone.select("basic_car_information_vehicle_makes_spinner", position(phone, "basic_car_information_vehicle_makes_spinner", "Toyota"));
        phone.select("basic_car_information_model_spinner", position(phone, "basic_car_information_model_spinner", "Corolla"));
        phone.select("basic_car_information_transmission_spinner",
                position(phone, "basic_car_information_transmission_spinner", "manual"));
        // The expected text has an opening quote but no closing one, so any trim label that begins
        // with GLi passes.
        assertTrue(phone.screen().contains("basic_car_information_trim_picker  MaterialTextView  \"GLi"));
        phone.tap("list_a_car_next_button");
        // The car value and the odometer are still empty, so next is refused again.
        assertTrue(phone.screen().contains("toast: Please fill in all required fields."));
        phone.type("basic_car_information_car_value_edit_text", "65000");
        phone.select("basic_car_information_odometer_spinner", 1);
        phone.tap("list_a_car_next_button");

        assertTrue(phone.screen().contains("fragment: AvailabilityFragment"));
        JsonObject car = null;
        // Scans every car on the server and keeps the last one whose userId matches the owner; if
        // none matches, car stays null and the next line throws, which fails the test.
        for (JsonElement each : Phone.server().list("cars")) {
            if (each.getAsJsonObject().get("userId").getAsInt() == owner.get("id").getAsInt()) {
                car = each.getAsJsonObject();
            }
        }
        assertEquals("Corolla", car.get("carModel").getAsString());
        assertEquals("manual", car.get("carTransmission").getAsString());
        assertEquals("Riyadh", car.get("cityCar").getAsString());
        assertEquals("65000", car.get("valueOfCar").getAsString());
        // Phase 20 shows the car information step was saved.
        assertEquals(20, car.get("carInPhase").getAsInt());
    }

    @Test
    public void aNewCarLeftUnpinnedIsListedWhereThePhoneIs() {
        JsonObject owner = Owners.newOwner(1);
        Phone phone = Owners.yourCars(owner);
        // The phone's location is set before the wizard starts, and no map pin is placed in this
        // test.
        phone.location(24.72, 46.68);
        phone.tap("list_cars_btn");
        phone.result(true, null);
        phone.select("basic_car_information_year_spinner", position(phone, "basic_car_information_year_spinner", "2020"));
        phone.select("basic_car_information_vehicle_makes_spinner", position(phone, "basic_car_information_vehicle_makes_spinner", "Toyota"));
        phone.select("basic_car_information_model_spinner", position(phone, "basic_car_information_model_spinner", "Corolla"));
        phone.select("basic_car_information_transmission_spinner",
                position(phone, "basic_car_information_transmission_spinner", "manual"));
        phone.type("basic_car_information_car_value_edit_text", "65000");
        phone.select("basic_car_information_odometer_spinner", 1);
        phone.tap("list_a_car_next_button");
        // button1 is the standard id of an AlertDialog's positive button, so this accepts the
        // dialog that appears after next.
        phone.tap("button1");

        assertTrue(phone.screen().contains("fragment: AvailabilityFragment"));
        JsonObject car = null;
        for (JsonElement each : Phone.server().list("cars")) {
            if (each.getAsJsonObject().get("userId").getAsInt() == owner.get("id").getAsInt()) {
                car = each.getAsJsonObject();
            }
        }
        assertEquals("Riyadh", car.get("cityCar").getAsString());
        // The saved latitude must match the phone's location within 0.001.
        assertEquals(24.72, car.get("latitude").getAsDouble(), 0.001);
    }

    /** The index of the spinner's entry with this text. */
    private static int position(Phone phone, String spinner, String text) {
        // Compares String.valueOf of each item with the label. A missing label throws an
        // AssertionError that names both the spinner and the text, so the test fails instead of
        // selecting the wrong index.
        Spinner view = (Spinner) phone.find(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            if (text.equals(String.valueOf(view.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(spinner + " has no " + text);
    }

    @Test
    public void anUnfinishedCarsInformationComesBackFilledAndGoesOnToItsAvailability() {
        JsonObject owner = Owners.newOwner(1);
        // Phase 10 resumes the wizard at car information, with the saved fields filled in.
        JsonObject car = Owners.newCar(owner, "Corolla", 10);
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        assertTrue(phone.screen().contains("You have a car listing that isn't finished."));
        phone.tap("\"OK\"");
        for (int again = 0; again < 2; again++) {                  // continued, then back from its availability
            String screen = phone.screen();
            assertTrue(screen, screen.contains("fragment: CarInformationFragment"));
            assertTrue(screen.contains("-  MaterialTextView  \"Corolla\""));
            assertTrue(screen.contains("-  MaterialTextView  \"automatic\""));
            assertTrue(screen.contains("marker 0  \"Car location\"  24.71360,46.67530"));
            // Each pass moves forward to availability, which saves phase 20, then goes back; after
            // the loop the phase is 10 again.
            phone.tap("list_a_car_next_button");
            assertTrue(phone.screen().contains("fragment: AvailabilityFragment"));
            assertEquals(20, Owners.car(car.get("carId").getAsInt()).get("carInPhase").getAsInt());
            phone.tap("toolbar_back_image_view");
        }
        assertEquals(10, Owners.car(car.get("carId").getAsInt()).get("carInPhase").getAsInt());
        // The round trips must leave carIsBrended false.
        assertFalse(Owners.car(car.get("carId").getAsInt()).get("carIsBrended").getAsBoolean());
    }

    @Test
    public void anUnfinishedCarGoesOnWithItsAvailability() {
        JsonObject owner = Owners.newOwner(1);
        // Phase 20 resumes the wizard at availability.
        JsonObject car = Owners.newCar(owner, "Camry", 20);
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        assertTrue(phone.screen().contains("You have a car listing that isn't finished."));
        phone.tap("\"OK\"");
        assertEquals(ListACarActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("fragment: AvailabilityFragment"));

        phone.tap("list_a_car_next_button");
        // With no availability spinner chosen, next only shows a toast.
        assertTrue(phone.screen().contains("toast: Please select all fields."));
        phone.select("availability_notice_spinner", 2);
        phone.select("availability_shortest_trip_spinner", 1);
        phone.select("availability_longest_trip_spinner", 3);
        phone.tap("list_a_car_next_button");

        assertTrue(phone.screen().contains("fragment: DetailsFragment"));
        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        assertEquals(30, saved.get("carInPhase").getAsInt());
        // The stored notice is the text of entry 2 of the notice array, the same index selected
        // above, so the server holds the label and not its index.
        assertEquals(phone.activity().getResources().getStringArray(com.zalnezo.esar.R.array.notice)[2],
                saved.get("userNotice").getAsString());
    }

    @Test
    public void backGoesToTheStepBeforeAndDeleteDropsTheCar() {
        JsonObject owner = Owners.newOwner(1);
        // Phase 40 resumes at VehicleProtectionFragment; back steps to DetailsFragment and
        // rewrites the phase to 30.
        JsonObject car = Owners.newCar(owner, "Avanza", 40);
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        phone.tap("\"OK\"");
        assertTrue(phone.screen().contains("fragment: VehicleProtectionFragment"));

        phone.tap("toolbar_back_image_view");
        assertTrue(phone.screen().contains("fragment: DetailsFragment"));
        assertEquals(30, Owners.car(car.get("carId").getAsInt()).get("carInPhase").getAsInt());

        // On this step the toolbar check icon asks to confirm deleting the car; after OK the
        // server has no record of it.
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("Are you sure you want to delete this car?"));
        phone.tap("\"OK\"");
        assertNull(Owners.car(car.get("carId").getAsInt()));
        assertTrue(phone.screen().contains("toast: Car deleted"));
    }

    @Test
    public void publishingListsTheCarForTheSearchAndOpensTheSetupHub() throws Exception {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Innova", 60);
        // The search made after publishing queries this same city.
        car.addProperty("cityCar", "jeddah");
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        phone.tap("\"OK\"");
        // At phase 60 the next button reads Publish.
        assertTrue(phone.screen().contains("list_a_car_next_button  MaterialButton  \"Publish\""));
        phone.tap("list_a_car_next_button");

        assertEquals(SetupListingActivity.class, phone.activity().getClass());
        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        assertEquals("listed", saved.get("carStatus").getAsString());
        assertEquals(100, saved.get("carInPhase").getAsInt());
        assertEquals(2, owner.get("listedCars").getAsInt());
        // The car must be found through the public search for its city.
        assertTrue(found("city=jeddah", car.get("carId").getAsInt()));

        // From the setup hub, the deposit link opens DepositActivity, back returns to the hub, and
        // the listing link opens the car's detail screen.
        phone.tap("setup_listing_car_deposit_text_view");
        assertEquals(DepositActivity.class, phone.activity().getClass());
        phone.back();
        phone.tap("setup_listing_your_listing_text_view");
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndLetsTheWizardGoOn() {
        JsonObject owner = Owners.newOwner(1);
        // Phase 50 resumes the wizard at the photos step.
        JsonObject car = Owners.newCar(owner, "Hiace", 50);
        Phone phone = Owners.yourCars(owner);
        phone.tap("list_cars_btn");
        phone.tap("\"OK\"");
        assertTrue(phone.screen().contains("fragment: PhotosFragment"));
        phone.result(true, null);
        phone.tap("list_a_car_next_button");
        // With no photo added, next does not leave the photos step.
        assertTrue(phone.screen().contains("fragment: PhotosFragment"));

        phone.tap("photos_add_a_photo_button");
        // Picks entry 1 of the dialog, then returns AccountSession.photo() as the result; the
        // server then holds exactly one image.
        phone.select("dialog", 1);
        phone.result(true, AccountSession.photo());
        assertEquals(1, Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carImage").getAsJsonArray("data").size());
        phone.tap("list_a_car_next_button");

        assertTrue(phone.screen().contains("fragment: PublishYourListingFragment"));
        // The photos step saves phase 60 and shows the publish step.
        assertEquals(60, Owners.car(car.get("carId").getAsInt()).get("carInPhase").getAsInt());
    }

    /** Whether the renting search (web-search) finds the car, on any of its pages. */
    static boolean found(String query, int carId) throws Exception {
        // last starts at 1, so page 1 is always requested. Each response's last_page then replaces
        // the bound. The method returns true on the first match and false once the last page is
        // passed; a last_page of 0 stops the loop after page 1.
        for (int page = 1, last = 1; page <= last; page++) {
            URL url = new URL(Phone.server().url() + "/api/api/v1/web-search?" + query + "&page=" + page);
            // Try-with-resources closes each page's stream even when a match returns early.
            try (InputStream in = url.openStream()) {
                JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                last = body.get("last_page").getAsInt();
                for (JsonElement each : body.getAsJsonArray("data")) {
                    if (each.getAsJsonObject().get("carId").getAsInt() == carId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
