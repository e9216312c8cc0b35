package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnezo.esar.io.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import device.Phone;

/** Job 20: trip dates and times on BlackCalendarActivity, opened from the car profile (whatCalendar 99); the days an
 *  owner's period or another renter's trip takes are the car's, for the calendar and for search alike. */
@RunWith(RobolectricTestRunner.class)
public class TripDatesTest {

    @Test
    public void aRangeOverATakenDayOrOutsideTheOwnersHoursIsRefused() throws Exception {
        Phone.server();
        Phone.providers();
        JsonObject car = Booking.newCar(100);
        // the owner hands cars over from 08:00 to 20:00; the car is taken on day 5
        JsonObject owner = Phone.server().userBy("id", car.get("userId").getAsString());
        owner.addProperty("workFromTime", "08:00:00");
        owner.addProperty("workUntilTime", "20:00:00");
        // Day 5 is blocked from 00:00 to 23:00, so any range that crosses it is refused.
        car.getAsJsonObject("carUnavailable").getAsJsonArray("data").add(JsonParser.parseString("{'id': 9100,"
                + " 'carUnavailableFrom': '" + Booking.day(5, "00:00:00") + "', 'carUnavailableTo': '" + Booking.day(5, "23:00:00") + "'}"));
        // and another renter has booked it for days 10 to 12, which a search for those days leaves out
        Booking.signInRenter(0);
        Booking.book(car, 10, 12);
        // A search for days 11 to 13 overlaps the booking for days 10 to 12, so the car must not
        // be found. Spaces in the dates become %20 for the query.
        assertFalse(ListACarTest.found(("city=riyadh&start_date=" + Booking.day(11, "10:00:00") + "&end_date="
                + Booking.day(13, "10:00:00")).replace(" ", "%20"), car.get("carId").getAsInt()));
        Booking.signInRenter(0);
        Model.getInstance().setPickOn(null);
        Phone phone = Booking.carProfile(car);
        phone.tap("other_car_profile_trip_duration_linear_layout");

        // Days 4 to 6 cross the blocked day 5.
        phone.date(LocalDate.now().plusDays(4).toString());
        phone.date(LocalDate.now().plusDays(6).toString());
        phone.tap("calendar_save_button");
        assertTrue(phone.screen().contains("toast: You can't select these days."));
        // Days 9 to 13 cover the booked days 10 to 12.
        phone.date(LocalDate.now().plusDays(9).toString());
        phone.date(LocalDate.now().plusDays(13).toString());
        phone.tap("calendar_save_button");
        assertTrue(phone.screen().contains("toast: You can't select these days."));

        // Days 6 to 8 are free, so only the hour is left to refuse.
        phone.date(LocalDate.now().plusDays(6).toString());
        phone.date(LocalDate.now().plusDays(8).toString());
        // The seek bars step in 15 minutes: 12 gives 03:00, outside the owner's 08:00 to 20:00.
        phone.slide("calendar_start_range_seek_bar", 12);
        phone.tap("calendar_save_button");
        assertTrue(phone.screen().contains("toast: Please choose a time between 08:00 AM - 08:00 PM"));

        // 40 × 15 min is 10:00 and 64 × 15 min is 16:00, both inside the owner's hours.
        phone.slide("calendar_start_range_seek_bar", 40);
        phone.slide("calendar_end_range_seek_bar", 64);
        phone.tap("calendar_save_button");
        assertEquals(OtherCarProfileActivity.class, phone.activity().getClass());
        String screen = phone.screen();
        // The closing quote makes the time match the whole text of a view, not part of a longer
        // one.
        assertTrue(screen, screen.contains("10:00 AM\""));
        assertTrue(screen, screen.contains("04:00 PM\""));
    }
}
