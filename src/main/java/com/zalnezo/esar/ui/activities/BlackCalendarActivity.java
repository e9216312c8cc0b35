/*
 * Lets the user choose a trip's date range and start and end times, or, in the other mode, pick
 * one day and open SelectedDayActivity for it. The mode comes from the shared Model singleton: a
 * getWhatCalendar() value of 99 shows the time seek bars and the save button. In that mode,
 * tapping dates fills mStartDate and mEndDate, and the seek bars fill the hour and minute fields.
 * Save checks the selection and the working hours, then finishCalendar writes the choice into
 * Model and returns it to the caller. The Model selection read in init is kept so that leaving
 * with back puts it back.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.views.Calendar.CalendarPickerView;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class BlackCalendarActivity extends BaseActivity {

    private CalendarPickerView calendar;
    /**
     * Day-month-year pattern used for dates shown to the user and stored in Model;
     * setUpAndDownPartOfScreen reads the Model strings back with this pattern plus a time.
     */
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private TextView mStartDateTextView;
    private TextView mEndDateTextView;
    private RangeSeekBar mStartRangeSeekBar;
    private RangeSeekBar mEndRangeSeekBar;
    /**
     * Hour and minute picked on the two seek bars; they stay 0 until a bar moves or a stored
     * selection is loaded, so an untouched bar saves as 00:00.
     */
    private int mStartHours;
    private int mStartMinutes;
    private int mEndHours;
    private int mEndMinutes;
    /**
     * Model's selection as it was when init ran, put back by onBackPressed.
     */
    private String mSaveStart;
    private String mSaveEnd;
    /**
     * Null means no date known yet and blocks saving; an empty string, set when the picker reports
     * no selection, does not.
     */
    private String mStartDate = null;
    private String mEndDate = null;
    /**
     * Working hours in HH:mm:ss form from the intent; if either is missing or unparsable, the
     * working-hours check is skipped.
     */
    private String workStart;
    private String workEnd;
    private int tripId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // The dialog is hidden at the end of init's other branch or at the end of
        // setUpAndDownPartOfScreen, so both paths close it.
        ViewUtils.showProgressDialog(this);

        mStartDate = getIntent().getStringExtra("start");
        mEndDate = getIntent().getStringExtra("end");
        workStart = getIntent().getStringExtra("work_start");
        workEnd = getIntent().getStringExtra("work_end");
        tripId = getIntent().getIntExtra("trip_id", 0);

        setupToolbar();

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before recreate() so the rebuilt activity does not restart again on
        // its own onResume.
        if (Model.getInstance().isRestartCalendar()) {
            Model.getInstance().setRestartCalendar(false);
            recreate();
        }
    }

    private void init() {

        // Dates can be picked from today up to three months ahead.
        Calendar mDate = Calendar.getInstance();
        mDate.add(Calendar.MONTH, 3);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        Date currentDate = new Date();
        calendar.init(currentDate, mDate.getTime());

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.calendar_top_linear_layout);
        LinearLayout linearLayoutStartEnd = (LinearLayout) findViewById(R.id.calendar_start_end_linear_layout);
        Button btnSave = (Button) findViewById(R.id.calendar_save_button);

        // Read before anything here changes Model, so onBackPressed can undo a later
        // finishCalendar write.
        mSaveStart = Model.getInstance().getSelectedStartDate();
        mSaveEnd = Model.getInstance().getSelectedEndDate();

        if (Model.getInstance().getWhatCalendar() == 99) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayoutStartEnd.setVisibility(View.VISIBLE);
            // These views are looked up only in this mode, so code that touches them must also
            // check for mode 99.
            mStartRangeSeekBar = (RangeSeekBar) findViewById(R.id.calendar_start_range_seek_bar);
            mEndRangeSeekBar = (RangeSeekBar) findViewById(R.id.calendar_end_range_seek_bar);
            mStartTimeTextView = (TextView) findViewById(R.id.calendar_start_time_text_view);
            mEndTimeTextView = (TextView) findViewById(R.id.calendar_end_time_text_view);
            mStartDateTextView = (TextView) findViewById(R.id.calendar_start_date_text_view);
            mEndDateTextView = (TextView) findViewById(R.id.calendar_end_date_text_view);

            // Each seek bar step is a quarter of an hour
            mStartRangeSeekBar.setRangeValues(0, 96);
            mStartRangeSeekBar.setNotifyWhileDragging(true);
            mStartRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                    Log.e("seekbar", maxValue.toString());
                    // Only the upper thumb's value is read. For example, value 37 gives 37 / 4 = 9
                    // hours and 37 % 4 = 1, so 15 minutes, or "09:15"; the top value 96 gives
                    // "24:00".
                    mStartHours = (int) (maxValue.doubleValue() / 4);
                    mStartMinutes = (int) (maxValue.doubleValue() % 4 * 15);

                    String times = String.format("%02d", mStartHours)
                            + ":" + String.format("%02d", mStartMinutes);
                    String time = DateTimeUtils.convertToAMPMHours(times);
                    mStartTimeTextView.setText(time);
                }
            });

            mEndRangeSeekBar.setRangeValues(0, 96);
            mEndRangeSeekBar.setNotifyWhileDragging(true);
            mEndRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {

                    // Same quarter-hour conversion as the start bar, so value 70 gives 17:30.
                    mEndHours = (int) (maxValue.doubleValue() / 4);
                    mEndMinutes = (int) (maxValue.doubleValue() % 4 * 15);

                    String times = String.format("%02d", mEndHours)
                            + ":" + String.format("%02d", mEndMinutes);
                    String time = DateTimeUtils.convertToAMPMHours(times);
                    mEndTimeTextView.setText(time);
                }
            });

            calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {

                    // With nothing selected both dates become empty; with one day, it is both
                    // start and end; with more, the first selected day is the start and the tapped
                    // day is the end.
                    int numberSelectedDates = calendar.getSelectedDates().size();

                    if(numberSelectedDates == 0) {
                        mStartDate = "";
                        mEndDate = "";
                    } else if (numberSelectedDates == 1) {
                        mStartDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
                        mEndDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
                    } else {
                        mStartDate = simpleDateFormat.format(calendar.getSelectedDates().get(0));
                        mEndDate = simpleDateFormat.format(date);
                    }

                    mStartDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mStartDate));
                    mEndDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mEndDate));
                }

                @Override
                public void onDateUnselected(Date date) {

                }
            });
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only guards the case where no date has come from the intent, the picker or
                    // the stored selection.
                    if (mStartDate == null || mEndDate == null) {
                        Toast.makeText(BlackCalendarActivity.this, R.string.please_select_dates, Toast.LENGTH_SHORT).show();
                    } else {
                        // A range the picker accepts goes straight to the time check. A single day
                        // is allowed only when the car's shortest trip maps to 1 day or to
                        // ANY_TRIP_DURATION; anything else is refused with a toast.
                        if (calendar.isSelectionOk()) {
                            workingHoursCheck();
                        } else if (calendar.getSelectedDates().size() == 1){
                            String shortest = Model.getInstance().getCar().getShortestTrip();
                            int shortestTripDays = Constants.tripDurationHashMap.get(shortest);
                            if (shortestTripDays == 1 || shortestTripDays == Constants.ANY_TRIP_DURATION) {
                                workingHoursCheck();
                            } else {
                                Toast.makeText(BlackCalendarActivity.this, R.string.you_cannot_select_these_days, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BlackCalendarActivity.this, R.string.you_cannot_select_these_days, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // Fills the times and dates from an earlier saved selection in Model, if there is one.
            setUpAndDownPartOfScreen();
        } else {
            linearLayout.setVisibility(View.GONE);
            linearLayoutStartEnd.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);

            // In this mode no times are chosen; tapping a day opens that day's screen instead.
            calendar.setOnDateSelectedListener(onWhiteDateSelectedListener);

            ViewUtils.hideProgressDialog();
        }
    }

    private void workingHoursCheck() {
        // Builds a seconds-padded time from the seek bar fields, so 9 and 15 become "09:15:00".
        String hoursAndMinutesStart = String.format("%02d", mStartHours)
                + ":" + String.format("%02d", mStartMinutes)
                + ":" + "00";

        String hoursAndMinutesEnd = String.format("%02d", mEndHours)
                + ":" + String.format("%02d", mEndMinutes)
                + ":" + "00";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date stringStartTime = null;
        Date stringEndTime = null;
        Date stringWorkingStartTime = null;
        Date stringWorkingEndTime = null;
        // Each value is parsed on its own, so one failure leaves only that Date null.
        try {
            stringStartTime = simpleDateFormat.parse(hoursAndMinutesStart);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            stringEndTime = simpleDateFormat.parse(hoursAndMinutesEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            stringWorkingStartTime = simpleDateFormat.parse(workStart);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        try {
            stringWorkingEndTime = simpleDateFormat.parse(workEnd);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        // If any time could not be read, the selection is saved without checking working hours.
        if (stringStartTime == null || stringEndTime == null
                || stringWorkingStartTime == null || stringWorkingEndTime == null) {
            finishCalendar(hoursAndMinutesStart, hoursAndMinutesEnd);
            return;
        }
        Calendar calendarStartTimeHours = Calendar.getInstance();
        calendarStartTimeHours.setTime(stringStartTime);

        Calendar calendarEndTimeHours = Calendar.getInstance();
        calendarEndTimeHours.setTime(stringEndTime);

        Calendar calendarWorkingStartHours = Calendar.getInstance();
        calendarWorkingStartHours.setTime(stringWorkingStartTime);

        Calendar calendarWorkingEndHours = Calendar.getInstance();
        calendarWorkingEndHours.setTime(stringWorkingEndTime);

        // Minutes since midnight, so 09:15 becomes 555.
        int startMinutes = calendarStartTimeHours.get(Calendar.HOUR_OF_DAY)*60
                + calendarStartTimeHours.get(Calendar.MINUTE);
        int endMinutes = calendarEndTimeHours.get(Calendar.HOUR_OF_DAY)*60
                + calendarEndTimeHours.get(Calendar.MINUTE);
        int workingStartMinutes = calendarWorkingStartHours.get(Calendar.HOUR_OF_DAY)*60
                + calendarWorkingStartHours.get(Calendar.MINUTE);
        // A working start of 00:01 counts as 00:00, so a start time of midnight passes.
        if (workingStartMinutes == 1) {
            workingStartMinutes = 0;
        }
        int workingEndMinutes = calendarWorkingEndHours.get(Calendar.HOUR_OF_DAY)*60
                + calendarWorkingEndHours.get(Calendar.MINUTE);

        // 12-hour form used only in the message, as in "09:00 AM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        String sAmPaStart = sdf.format(stringWorkingStartTime);
        String sAmPaEnd = sdf.format(stringWorkingEndTime);

        // Start and end must each fall within the working hours, with both ends allowed. With
        // hours 09:00–18:00 (540–1080), a start of 08:45 (525) is refused. Only clock times are
        // compared, not dates.
        if (startMinutes < workingStartMinutes || startMinutes > workingEndMinutes
                || endMinutes < workingStartMinutes || endMinutes > workingEndMinutes) {
            String message;
            // Right-to-left layouts join the two times with a translated word instead of a dash.
            if (ViewUtils.isRTL()) {
                message = getString(R.string.time_restriction_toast) + " "
                        + sAmPaStart + " "
                        + getString(R.string.time_restriction_small_part) + " "
                        + sAmPaEnd;
            } else {
                message = getString(R.string.time_restriction_toast) + " "
                        + sAmPaStart + " - "
                        + sAmPaEnd;
            }

            Toast.makeText(BlackCalendarActivity.this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        finishCalendar(hoursAndMinutesStart, hoursAndMinutesEnd);
    }

    private void finishCalendar(String start, String end) {
        Intent intent = new Intent();

        // Needs at least one selected date. The first selected date is the start and the last one
        // is the end, so a single day gives the same date for both.
        int numberSelectedDates = calendar.getSelectedDates().size();

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Returned to the caller as year-month-day plus the chosen time.
        String calendarStartFormat = myFormat.format(calendar.getSelectedDates().get(0))
                + " " + start;
        String calendarEndFormat = myFormat.format(calendar.getSelectedDates().get(numberSelectedDates - 1))
                + " " + end;

        // Stored in the dd-MM-yyyy HH:mm:ss form that setUpAndDownPartOfScreen parses the next
        // time this screen opens.
        Model.getInstance().setSelectedStartDate(simpleDateFormat.format(calendar.getSelectedDates().get(0)) + " " + start);
        Model.getInstance().setSelectedEndDate(simpleDateFormat.format(calendar.getSelectedDates().get(numberSelectedDates - 1)) + " " + end);

        intent.putExtra("start_date", calendarStartFormat);
        intent.putExtra("end_date", calendarEndFormat);
        // RESULT_OK plus the two extras is what the caller receives; leaving through back sets no
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }

    private CalendarPickerView.OnDateSelectedListener onWhiteDateSelectedListener =
            new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {

                    // The tapped day is passed on as a full timestamp string under "date".
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String fromUser = myFormat.format(date);

                    Intent selectedIntent = new Intent(BlackCalendarActivity.this, SelectedDayActivity.class);
                    selectedIntent.putExtra("date", fromUser);
                    startActivity(selectedIntent);
                    // Finishing here means going back from SelectedDayActivity does not return to
                    // this picker.
                    finish();
                }

                @Override
                public void onDateUnselected(Date date) {

                }
            };

    /**
     * True when both dates share year, month and day in the default time zone; the time of day is
     * ignored.
     */
    private static boolean sameDate(Date date1, Date date2) {
        Calendar calendarD1 = Calendar.getInstance();
        Calendar calendarD2 = Calendar.getInstance();

        calendarD1.setTime(date1);
        calendarD2.setTime(date2);

        return calendarD1.get(Calendar.MONTH) == calendarD2.get(Calendar.MONTH)
                && calendarD1.get(Calendar.YEAR) == calendarD2.get(Calendar.YEAR)
                && calendarD1.get(Calendar.DAY_OF_MONTH) == calendarD2.get(Calendar.DAY_OF_MONTH);
    }

    private void setupToolbar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ImageView mBackImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView mCalendarTitleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        // The check icon is hidden in both modes.
        ImageView mCheckImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        mCheckImageView.setVisibility(View.GONE);

        ImageView mRefreshImageView = (ImageView) findViewById(R.id.toolbar_refresh_image_view);
        // The refresh icon and the "calendar" title appear only in mode 99; the other mode is
        // titled as car unavailability.
        if (Model.getInstance().getWhatCalendar() == 99) {
            mRefreshImageView.setVisibility(View.VISIBLE);
            mCalendarTitleTextView.setText(getString(R.string.calendar));
        } else {
            mCalendarTitleTextView.setText(getString(R.string.car_unavailability));
            mRefreshImageView.setVisibility(View.GONE);
        }

        mRefreshImageView.setOnClickListener(onRefreshClick);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the stored Model selection is put back.
                onBackPressed();
            }
        });
    }

    private View.OnClickListener onRefreshClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the picker and its selection-ok flag in every mode; text views and seek bars
            // are reset only in mode 99, where they were looked up.
            calendar.clearSelectedDates();
            calendar.setSelectionOk(false);
            if (Model.getInstance().getWhatCalendar() == 99) {
                mStartDateTextView.setText("");
                mStartTimeTextView.setText("");
                mEndDateTextView.setText("");
                mEndTimeTextView.setText("");

                // Moving each upper thumb to the bar's lowest value puts the time back at 00:00.
                mStartRangeSeekBar.setSelectedMaxValue(mStartRangeSeekBar.getAbsoluteMinValue());
                mEndRangeSeekBar.setSelectedMaxValue(mEndRangeSeekBar.getAbsoluteMinValue());
            }
        }
    };

    private void setUpAndDownPartOfScreen() {
        Date startDate = null;
        Date endDate = null;

        // English locale keeps the digits of the stored strings parseable whatever the device
        // language is.
        SimpleDateFormat fullFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat formatHours = new SimpleDateFormat("HH", Locale.ENGLISH);
        SimpleDateFormat formatMinutes = new SimpleDateFormat("mm", Locale.ENGLISH);

        // Both stored values must be present and parse; otherwise the screen stays empty and only
        // the dialog is hidden.
        if (Model.getInstance().getSelectedStartDate() != null && Model.getInstance().getSelectedEndDate() != null) {
            try {
                startDate = fullFormat.parse(Model.getInstance().getSelectedStartDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                endDate = fullFormat.parse(Model.getInstance().getSelectedEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (startDate != null && endDate != null) {
            // Seek bar position is hours × 4 + minutes / 15, so 14:30 gives 56 + 2 = 58. Minutes
            // between quarters are rounded down on the bar, but the fields and labels below keep
            // the exact minutes.
            int intStartHours = Integer.parseInt(formatHours.format(startDate)) * 4
                    + Integer.parseInt(formatMinutes.format(startDate)) / 15;
            int intEndHours = Integer.parseInt(formatHours.format(endDate)) * 4
                    + Integer.parseInt(formatMinutes.format(endDate)) / 15;

            mStartRangeSeekBar.setSelectedMaxValue(intStartHours);
            mEndRangeSeekBar.setSelectedMaxValue(intEndHours);

            mStartHours = Integer.parseInt(formatHours.format(startDate));
            mStartMinutes = Integer.parseInt(formatMinutes.format(startDate));

            String times = formatHours.format(startDate) + ":" + formatMinutes.format(startDate);
            String time2 = DateTimeUtils.convertToAMPMHours(times);
            mStartTimeTextView.setText(time2);

            mEndHours = Integer.parseInt(formatHours.format(endDate));
            mEndMinutes = Integer.parseInt(formatMinutes.format(endDate));

            String times2 = formatHours.format(endDate) + ":" + formatMinutes.format(endDate);
            String time1 = DateTimeUtils.convertToAMPMHours(times2);
            mEndTimeTextView.setText(time1);

            // Filling these lets save pass its null check without tapping a date again.
            mStartDate = simpleDateFormat.format(startDate);
            mEndDate = simpleDateFormat.format(endDate);
            mStartDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mStartDate));
            mEndDateTextView.setText(DateTimeUtils.convertOnlyDateForUser(mEndDate));
        }

        // Runs in either case, closing the dialog opened in onCreate.
        ViewUtils.hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Undoes any change to Model's selection made while this screen was open.
        Model.getInstance().setSelectedStartDate(mSaveStart);
        Model.getInstance().setSelectedEndDate(mSaveEnd);

        finish();
    }
}
