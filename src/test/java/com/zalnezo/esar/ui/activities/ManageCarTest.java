/*
 * Drives the owner's car hub through a simulated phone. Each test sets up an owner and a car on
 * the test server behind Phone.server(), and all but one open the hub. The test then taps and
 * types through one settings screen and reads the car back by its id to check the stored fields,
 * the toast and the screen the app lands on. The screen dump shows each view as its id, its class
 * and its quoted text. Taps name either a view id or a quoted label. Only one test starts from a
 * seeded user instead of building its own owner and car.
 */
package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.ui.presentation.search.HomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;

/** Group J: the hub of a listed car (CarDetailListActivity) and each of its settings, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageCarTest {

    /**
     * Covers the status sheet end to end: the hub starts as listed and sharing opens a chooser.
     * Unlisting is refused until a reason is chosen, and a reason plus feedback is stored under
     * carUnlisted.data.
     */
    @Test
    public void theHubSharesTheCarAndUnlistsItWithAReason() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Yaris", 100);
        Phone phone = Owners.hub(owner, car);
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        // Matching the id, the class and the quoted label together pins both the button and the
        // status it shows.
        assertTrue(phone.screen().contains("snooze_car_button  MaterialButton  \"Listed\""));

        phone.tap("toolbar_check_image_view");
        // An intent aimed at another app is not run but written into the dump, which is how the
        // chooser is seen.
        assertTrue(phone.screen().contains("intent to another app: Intent { act=android.intent.action.CHOOSER"));

        phone.tap("snooze_car_button");
        String status = phone.screen();   // each status says its name; only the car's own is checked
        // The listed row carries the check icon and the unlisted row's image view has none, so the
        // icon marks the car's current status.
        assertTrue(status.contains("car_status_listed_image_view  AppCompatImageView  image ic_btn_verifications_24\n"
                + "-  MaterialTextView  \"Listed\"\n"));
        assertTrue(status.contains("car_status_unlisted_image_view  AppCompatImageView\n-  MaterialTextView  \"Unlisted\"\n"));
        phone.tap("car_status_unlisted_layout");
        phone.tap("unlist_button");
        // Unlisting with no reason picked is refused and the sheet stays open, so the next taps
        // still reach its switches.
        assertTrue(phone.screen().contains("toast: Please select at least one reason."));
        // The insurance switch is the reason the server records as safetyConcerns, asserted below.
        phone.tap("unlist_insurance_switch");
        phone.type("feedback_edit_text", "Renewing the insurance");
        phone.tap("unlist_button");

        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("snooze_car_button  MaterialButton  \"Unlisted\""));
        // The unlist request lands in the nested carUnlisted.data object, not in top-level car
        // fields.
        JsonObject unlisted = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carUnlisted").getAsJsonObject("data");
        assertEquals("unlisted", unlisted.get("car_status").getAsString());
        // The flag is stored as the string "true", so it is compared as text rather than read as a
        // boolean.
        assertEquals("true", unlisted.get("safetyConcerns").getAsString());
        assertEquals("Renewing the insurance", unlisted.get("feedback").getAsString());
    }

    /**
     * The seek bar value flows to the label, then to the top-level deposit field, then back into
     * the screen when it is reopened.
     */
    @Test
    public void theDepositIsSavedAndShownAgain() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Camry", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Deposit\"");
        assertEquals(DepositActivity.class, phone.activity().getClass());

        phone.slide("activity_deposit_range_seek_bar", 1200);
        // The label follows the slider before saving, shown as the amount followed by SR.
        assertTrue(phone.screen().contains("\"1200 SR\""));
        phone.tap("toolbar_check_image_view");

        // Deposit is a top-level integer on the car, unlike most settings here, which sit under a
        // nested data object.
        assertEquals(1200, Owners.car(car.get("carId").getAsInt()).get("deposit").getAsInt());
        assertTrue(phone.screen().contains("toast: Information updated"));
        phone.tap("\"Deposit\"");
        // The reopened screen reads the stored value; the unquoted match also accepts the amount
        // inside a longer text.
        assertTrue(phone.screen().contains("1200 SR"));
    }

    @Test
    public void theDistanceIncludedIsSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Avalon", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Distance included\"");
        assertEquals(DistanceIncludedActivity.class, phone.activity().getClass());

        // Spinner entries are picked by position. Position 4 of the monthly list is the one stored
        // as unlimited, while the daily choice is not checked.
        phone.select("daily_km_edit_text", 1);
        phone.select("monthly_km_edit_text", 4);
        phone.tap("toolbar_check_image_view");

        // Both distance limits are saved into carRestriction.data.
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

        // The two switches are stored in different places: the airport one in
        // bookInstantly.data.onAirport and the longer-weekend one in the top-level weekendTrip.
        // The short-trip spinner choice is not checked.
        phone.tap("trip_preferences_airports_switch");
        phone.tap("trip_preferences_longer_weekend_switch");
        phone.select("trip_preferences_short_trip_spinner", 2);
        phone.tap("toolbar_check_image_view");

        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        assertTrue(saved.getAsJsonObject("bookInstantly").getAsJsonObject("data").get("onAirport").getAsBoolean());
        assertTrue(saved.get("weekendTrip").getAsBoolean());
        assertTrue(phone.screen().contains("toast: Information updated"));
    }

    /**
     * Snoozing stores a start and an end under carUnlisted.data. It hides the car from searches
     * whose window falls inside that span.
     */
    @Test
    public void aSnoozedCarIsNotFoundForItsDays() throws Exception {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Sienna", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("snooze_car_button");
        phone.tap("car_status_snoozed_layout");
        phone.tap("snooze_save_button");
        // Saving with neither end chosen is refused, and the sheet stays open for the pickers.
        assertTrue(phone.screen().contains("toast: Please fill in all fields."));
        // Each end opens a date picker and then a time picker, which are answered in that order.
        phone.tap("snooze_from_linear_layout");
        phone.date("2027-02-01");
        phone.time("10:00");
        phone.tap("snooze_until_linear_layout");
        phone.date("2027-02-10");
        phone.time("18:00");
        phone.tap("snooze_save_button");

        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("snooze_car_button  MaterialButton  \"Snoozed\""));
        JsonObject unlisted = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carUnlisted").getAsJsonObject("data");
        // startsWith lets the stored value carry seconds or other text after the minute.
        assertTrue(unlisted.get("startDate").getAsString().startsWith("2027-02-01 10:00"));
        assertTrue(unlisted.get("endDate").getAsString().startsWith("2027-02-10 18:00"));
        // The search window lies wholly inside the snoozed span. Spaces in the query are escaped
        // as %20 before ListACarTest.found looks for this car id in the results.
        assertTrue(!ListACarTest.found("city=riyadh&start_date=2027-02-03 10:00:00&end_date=2027-02-05 10:00:00".replace(" ", "%20"),
                car.get("carId").getAsInt()));
    }

    /**
     * Deleting goes through the status sheet's delete button and needs a reason, as unlisting
     * does. It leaves the app on the main screen.
     */
    @Test
    public void deletingTheListingAsksForAReasonAndDropsTheCar() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Supra", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("snooze_car_button");
        phone.tap("delete_listing_button");
        phone.tap("delete_and_feedback_button");
        assertTrue(phone.screen().contains("toast: Please select at least one reason."));
        phone.tap("delete_no_car_linear_layout");
        phone.type("delete_tell_us_more_edit_text", "Sold it");
        phone.tap("delete_and_feedback_button");

        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        // Deletion marks the car with a status instead of dropping its record, so it can still be
        // read back here.
        assertEquals("deleted", saved.get("carStatus").getAsString());
        assertEquals("Sold it", saved.getAsJsonObject("carUnlisted").getAsJsonObject("data").get("feedback").getAsString());
        // The owner object from newOwner is read directly, not fetched again, so this relies on it
        // being the record the server updates.
        assertEquals(0, owner.get("listedCars").getAsInt());
        assertEquals(com.zalnezo.esar.ui.presentation.main.MainActivity.class, phone.activity().getClass());
        // The deleted car's title must not appear anywhere in the main screen's dump.
        assertTrue(!phone.screen().contains("Toyota Supra 2020"));
    }

    /**
     * Exercises the sub-screens of Details. The description is saved with the Details screen,
     * while an extra feature and a FAQ are each saved from their own screen. A listed feature is
     * then removed.
     */
    @Test
    public void detailsWithAnExtraFeatureAndAFaqAreSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Prado", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Details\"");
        assertEquals(DetailsActivity.class, phone.activity().getClass());
        phone.type("activity_details_description_edit_text", "Ready for desert trips");
        // Opens the add-feature screen; saving it empty is refused, and a typed name lets the next
        // save go through.
        phone.tap("additional_features_parent_layout");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please fill in all fields."));
        phone.type("additional_feature_edit_text", "Roof box");
        phone.tap("toolbar_check_image_view");
        // Back returns to Details from the saved feature screen.
        phone.back();
        phone.type("activity_details_guidelines_edit_text", "No smoking");   // kept when a screen is left unsaved
        phone.tap("details_faq_parent_layout");
        // The FAQ screen is left unsaved here, and the guidelines typed before it are checked
        // next.
        phone.back();
        assertTrue(phone.screen().contains("\"No smoking\""));
        phone.tap("details_faq_parent_layout");
        phone.type("activity_faq_question_edit_text", "Is there a child seat?");
        phone.type("activity_faq_answer_edit_text", "Yes, on request.");
        phone.tap("toolbar_check_image_view");
        phone.back();

        // Each list lives under a data array, and index 0 is the first and only entry this test
        // adds.
        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        assertEquals("Roof box", saved.getAsJsonObject("additionalFeature").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("featureName").getAsString());
        assertEquals("Yes, on request.", saved.getAsJsonObject("carFaq").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("answer").getAsString());
        assertEquals("Ready for desert trips", saved.getAsJsonObject("carFeature").getAsJsonObject("data").get("carDescription").getAsString());
        // The back after the FAQ save returns to Details, where the new feature is listed.
        assertEquals(DetailsActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("Roof box"));

        // Tapping the listed feature opens it. Its removal reaches the server at once, with no
        // save tap, so the array is empty right after.
        phone.tap("\"Roof box\"");
        phone.tap("additional_feature_remove_button");
        assertEquals(0, Owners.car(car.get("carId").getAsInt()).getAsJsonObject("additionalFeature").getAsJsonArray("data").size());
    }

    @Test
    public void aManualPriceWithDiscountsIsSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Crown", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Pricing\"");
        // This button leads to AutomaticPricingActivity, where the daily price is typed by hand.
        phone.tap("pricing_set_your_prices_button");
        assertEquals(AutomaticPricingActivity.class, phone.activity().getClass());
        // Clearing the field makes the first save fail validation.
        phone.type("automatic_pricing_daily_price_edit_text", "");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please fill in all fields."));
        phone.type("automatic_pricing_daily_price_edit_text", "210");
        // The weekly discount is picked by position; its stored form is not checked here.
        phone.select("weekly_discount_spinner", 2);
        phone.tap("toolbar_check_image_view");

        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        // One save writes the price twice: to the top-level priceForFirstDay and to the first
        // customPrice row's price.
        assertEquals(210, saved.get("priceForFirstDay").getAsInt());
        JsonObject base = saved.getAsJsonObject("customPrice").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(210, base.get("price").getAsInt());
        // A successful save returns straight to the hub.
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
    }

    @Test
    public void thePricingGuidelinesShowTheNextSevenDaysAndTheEarnings() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Avalon", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Pricing\"");
        phone.tap("pricing_set_your_prices_button");
        phone.tap("learn_more_pricing_system_linear_layout");
        assertEquals(GuidelinesActivity.class, phone.activity().getClass());
        String strip = HomeTest.texts(phone, "seven_day_recycler_view");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. Matches do not overlap, so each 180 needs other text between it and
        // the next. The strip itself is the failure message.
        assertEquals(strip, 7, strip.split("\n180\n", -1).length - 1);   // each day at the car's daily price

        phone.back();
        phone.tap("how_much_will_i_earn_button");
        String table = HomeTest.texts(phone, "table");
        // Traced: 1260 less 10 % is 1134, and 85 % of 1134 is 963.9, shown as 963. So the figure
        // is cut to a whole number, not rounded up.
        assertEquals("1260\n-10%\n963\n", table);   // 7 x 180, less the weekly discount, 85 % of it
    }

    @Test
    public void anUnavailableDayIsSavedFromTheCalendar() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Hilux", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Car unavailability\"");
        assertEquals(BlackCalendarActivity.class, phone.activity().getClass());
        // Tapping a day in the month grid opens that day's options; the month is whichever one the
        // calendar opens on.
        phone.tap("\"28\"");
        assertEquals(SelectedDayActivity.class, phone.activity().getClass());
        phone.tap("selected_day_unavailable_linear_layout");
        assertEquals(UnavailabilityCalendarActivity.class, phone.activity().getClass());
        phone.tap("calendar_save_button");
        // Saving the range calendar with no day picked is refused.
        assertTrue(phone.screen().contains("toast: Please select dates"));
        // The two taps pick the first and last days of the range.
        phone.tap("\"28\"");
        phone.tap("\"29\"");
        phone.tap("calendar_save_button");

        JsonObject period = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carUnavailable").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        // Only the day is pinned, with the space before the time part, so the test holds in any
        // month and year.
        assertTrue(period.get("carUnavailableFrom").getAsString().contains("-28 "));
        assertTrue(period.get("carUnavailableTo").getAsString().contains("-29 "));
    }

    @Test
    public void deliveryToTheGuestIsSaved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Sequoia", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Delivery and airports\"");
        assertEquals(DeliveryAndAirportsActivity.class, phone.activity().getClass());
        // The delivery text is stored in bookInstantly.data.guestLocationDeliveryDetails.
        phone.type("delivery_details_edit_text", "I bring it to your door");
        phone.tap("toolbar_check_image_view");

        JsonObject instantly = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("bookInstantly").getAsJsonObject("data");
        assertEquals("I bring it to your door", instantly.get("guestLocationDeliveryDetails").getAsString());
        assertTrue(phone.screen().contains("toast: Information updated"));
    }

    @Test
    public void aNewPinOnTheMapMovesTheCar() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Fortuner", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Location\"");
        assertEquals(LocationActivity.class, phone.activity().getClass());
        // The plate field comes filled in from the car Owners created; only its start is matched.
        assertTrue(phone.screen().contains("activity_location_license_plate_edit_text  AppCompatEditText  \"RUH "));
        phone.type("activity_location_parking_details_edit_text", "Basement, level -2");
        // Answers the request the screen has open with success and no data before the pin is
        // placed.
        phone.result(true, null);
        // The pin's coordinates decide the stored city, so cityCar is checked as a name derived
        // from them rather than typed.
        phone.map(21.49, 39.19);
        phone.tap("toolbar_check_image_view");

        JsonObject saved = Owners.car(car.get("carId").getAsInt());
        // Parking details and city are top-level car fields.
        assertEquals("Basement, level -2", saved.get("parkingDetails").getAsString());
        assertEquals("Jeddah", saved.get("cityCar").getAsString());
        assertEquals(CarDetailListActivity.class, phone.activity().getClass());
    }

    @Test
    public void aSeededCarShowsItsRegistrationAndInsurance() {
        // Starts from a user and car seeded on the server rather than ones built in the test.
        Phone phone = Owners.yourCars(Phone.server().userBy("email", "omar@esar.test"));
        phone.tap("\"Hyundai Elantra 2020\"");
        phone.tap("\"Location\"");
        assertEquals(LocationActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("activity_location_license_plate_edit_text  AppCompatEditText  \"JED 2020\""));
        phone.type("activity_location_license_plate_edit_text", "");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please add a photo of the car registration."));
        // Back returns to the hub so the next item can be opened.
        phone.back();

        phone.tap("\"Vehicle protection\"");
        assertEquals(FragmentsActivity.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("vehicle_protection_policy_number_edit_text  AppCompatEditText  \"POL-2\""));
    }

    @Test
    public void theInsuranceIsUpdatedWithANewCardPhoto() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Coaster", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Vehicle protection\"");
        assertEquals(FragmentsActivity.class, phone.activity().getClass());
        // A policy number alone is not enough: the save also needs the card photo.
        phone.type("vehicle_protection_policy_number_edit_text", "POL-2027-88");
        phone.tap("toolbar_check_image_view");
        assertTrue(phone.screen().contains("toast: Please add a photo of your insurance."));

        phone.tap("vehicle_protection_scan_insurance_button");
        // The camera may first ask for one or more permissions, and each prompt is granted until
        // the dump shows none.
        for (String seen = phone.screen(); seen.contains("permission request"); seen = phone.screen()) {
            phone.result(true, null);
        }
        // This last result carries the photo and answers the camera itself.
        phone.result(true, AccountSession.photo());
        phone.tap("toolbar_check_image_view");

        JsonObject insurance = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carInsurance").getAsJsonObject("data");
        assertEquals("POL-2027-88", insurance.get("policyNumber").getAsString());
        // The server names an upload as upload-, digits and an extension, so the stored name is
        // matched by pattern.
        assertTrue(insurance.get("imagePolicyCard").getAsString().matches("upload-\\d+\\.\\w+"));
    }

    @Test
    public void aPriceForChosenDaysIsSavedFromADay() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Celica", 100);
        Phone phone = Owners.hub(owner, car);
        phone.tap("\"Car unavailability\"");
        phone.tap("\"28\"");
        phone.tap("\"Daily price\"");
        assertEquals(DailyPriceActivity.class, phone.activity().getClass());
        phone.tap("toolbar_check_image_view");
        // The expected toast is built from the app's string resource, so it follows that
        // resource's text.
        assertTrue(phone.screen().contains("toast: "
                + phone.activity().getString(com.zalnezo.esar.R.string.please_select_from_and_until_date)));
        phone.tap("daily_price_from_text_view");
        phone.date("2027-01-05");
        phone.tap("daily_price_until_text_view");
        phone.date("2027-01-07");
        phone.type("daily_price_edit_text", "240");
        phone.tap("toolbar_check_image_view");

        // Saving returns to the selected day's options screen.
        assertEquals(SelectedDayActivity.class, phone.activity().getClass());
        JsonObject row = Owners.car(car.get("carId").getAsInt()).getAsJsonObject("customPrice").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        // The range is stored as plain dates, and the price as an integer in the first customPrice
        // row.
        assertEquals("2027-01-05", row.get("priceFrom").getAsString());
        assertEquals("2027-01-07", row.get("priceUntil").getAsString());
        assertEquals(240, row.get("customPrice").getAsInt());
    }

    @Test
    public void theHoursScreenListsTheUnavailableDaysAndOneIsRemoved() {
        JsonObject owner = Owners.newOwner(1);
        JsonObject car = Owners.newCar(owner, "Corolla", 60);
        // The period is put straight into the car record before the phone starts, so the screen
        // finds it as already stored. Gson's lenient parser accepts the single quotes.
        car.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(JsonParser.parseString(
                "{'id': 9001, 'carUnavailableFrom': '2027-01-20 10:00:00', 'carUnavailableTo': '2027-01-22 18:00:00'}"));
        Phone phone = Owners.yourCars(owner);
        // Reaches the hours screen through the list-a-car flow: the list button, the dialog's OK,
        // then the next button.
        phone.tap("list_cars_btn");
        phone.tap("\"OK\"");
        phone.tap("list_a_car_next_button");
        phone.tap("setup_listing_pickup_and_return_text_view");
        assertEquals(PickupAndReturnHoursActivity.class, phone.activity().getClass());

        phone.tap("unavailability_date_main_text_view");
        assertEquals(UnavailabilityDatesActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"Edit unavailability\""));
        // The stored times are dropped, and each end is shown as day, short month name and year.
        assertTrue(screen, screen.contains("\"20 Jan 2027\""));
        assertTrue(screen, screen.contains("\"22 Jan 2027\""));

        // Removing the only period returns to the hours screen, hides the summary row and empties
        // the server's array.
        phone.tap("unavailability_remove_button");
        assertEquals(PickupAndReturnHoursActivity.class, phone.activity().getClass());
        assertFalse(phone.screen().contains("unavailability_date_main_text_view"));
        assertEquals(0, Owners.car(car.get("carId").getAsInt()).getAsJsonObject("carUnavailable").getAsJsonArray("data").size());
    }
}
