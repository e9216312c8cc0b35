package com.zalnezo.esar.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import device.Phone;

/** Job 20: trip dates and times on BlackCalendarActivity, opened as OtherCarProfileActivity opens it (whatCalendar 99). */
@RunWith(RobolectricTestRunner.class)
public class TripDatesTest {

    @Before
    public void setUp() {
        Phone.server();
        Phone.providers();
        Booking.carInModel(Booking.newCar(100));
        Model.getInstance().setWhatCalendar(99);
        Model.getInstance().setSelectedStartDate(null);
        Model.getInstance().setSelectedEndDate(null);
        Model.getInstance().setDatesWithAvailabilityAndPrice(null);
    }

    private static Activity calendar(String workStart, String workEnd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackCalendarActivity.class);
        intent.putExtra("work_start", workStart);
        intent.putExtra("work_end", workEnd);
        intent.putExtra("start", Booking.day(1, "10:00:00"));
        intent.putExtra("end", Booking.day(2, "10:00:00"));
        intent.putExtra("trip_id", 0);
        return Robolectric.buildActivity(BlackCalendarActivity.class, intent).setup().get();
    }

    @Test
    public void aRangeOfDaysIsReturnedWithItsTimes() {
        Activity calendar = calendar(null, null);
        calendar.findViewById(R.id.calendar_save_button).performClick();
        assertEquals("You can't select these days.", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());

        View days = calendar.findViewById(R.id.calendar_view);
        Booking.tapDay(days, LocalDate.now().plusDays(4));
        Booking.tapDay(days, LocalDate.now().plusDays(7));
        calendar.findViewById(R.id.calendar_save_button).performClick();
        new Phone().idle();

        Intent result = shadowOf(calendar).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals(Booking.day(4, "00:00:00"), result.getStringExtra("start_date"));
        assertEquals(Booking.day(7, "00:00:00"), result.getStringExtra("end_date"));
    }

    @Test
    public void timesOutsideTheOwnersWorkingHoursAreRefused() {
        Activity calendar = calendar("08:00:00", "20:00:00");
        View days = calendar.findViewById(R.id.calendar_view);
        Booking.tapDay(days, LocalDate.now().plusDays(4));
        Booking.tapDay(days, LocalDate.now().plusDays(6));
        calendar.findViewById(R.id.calendar_save_button).performClick();

        assertEquals("Please choose a time between 08:00 AM - 08:00 PM",
                ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
    }
}
