/*
 * Lets the user add, edit or remove one period during which the car held in Model is unavailable.
 * Intent extras drive the screen: position indexes the car's unavailability list (-1 means a new
 * entry), which_activity picks a mode, and selected_day can prefill the start date. Date and time
 * pickers fill both the shown text and the server-format fields. The check button validates and,
 * only in mode 22, posts or puts the start and end strings, while remove deletes the entry. On
 * success the returned car replaces Model's car, its unavailable dates are recomputed into Model,
 * and the activity closes.
 */
package com.zalnezo.esar.ui.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarUnavailableHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnavailabilityDatesActivity extends PickupAndReturnHoursActivity {
    private EditText mStartDateEditText;
    private EditText mStartTimeEditText;
    private EditText mEndDateEditText;
    private EditText mEndTimeEditText;

    /**
     * Times are built as hours:minutes:00 without zero padding, so 9 hours and 5 minutes becomes
     * "9:5:00". In edit mode they are instead taken from the stored entry.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Dates are kept as year-month-day for the server, separate from the user-facing text shown in
     * the edit texts.
     */
    private String mStartDateServerFormat;
    private String mEndDateServerFormat;

    /**
     * Read from the which_activity extra, with -1 as the default. Only 21 and 22 change the
     * layout, and only 22 lets the check button send anything.
     */
    private int whichActivity;
    /**
     * Index into Model's car unavailability data. -1 means a new entry and selects the add title,
     * hides the remove button and makes saving post instead of put.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unavailability_dates);

        position = getIntent().getIntExtra("position", -1);
        whichActivity = getIntent().getIntExtra("which_activity", -1);
        mStartDateServerFormat = getIntent().getStringExtra("selected_day");

        // Runs after the extras are read because the toolbar title depends on position, and
        // initView depends on whichActivity and the selected day.
        setupToolbar();
        initView();
    }

    private void setupToolbar(){
        setSupportActionBar(findViewById(R.id.toolbar));

        ImageView back_image_view = findViewById(R.id.toolbar_back_image_view);
        TextView title_text_view = findViewById(R.id.toolbar_title_text_view);
        ImageView check_image = findViewById(R.id.toolbar_check_image_view);

        if (position != -1)
            title_text_view.setText(R.string.edit_unavailability);
        else
            title_text_view.setText(R.string.add_unavailability);

        back_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed here calls the superclass, which already finishes the activity;
                // finish is then called as well.
                onBackPressed();
                finish();
            }
        });
        check_image.setOnClickListener(onCheckClickListener);
    }

    private void initView(){

        mStartDateEditText = findViewById(R.id.unavailability_start_date_edit_text);
        mStartTimeEditText = findViewById(R.id.unavailability_start_time_edit_text);
        mEndDateEditText = findViewById(R.id.unavailability_end_date_edit_text);
        mEndTimeEditText = findViewById(R.id.unavailability_end_time_edit_text);

        Button remove_button = findViewById(R.id.unavailability_remove_button);
        remove_button.setOnClickListener(onRemoveClickListener);
        if (position == -1)
            remove_button.setVisibility(View.GONE);

        mStartDateEditText.setOnClickListener(onDateClick);
        mEndDateEditText.setOnClickListener(onDateClick);
        mStartTimeEditText.setOnClickListener(onTimeClick);
        mEndTimeEditText.setOnClickListener(onTimeClick);

        LinearLayout repeating_linear_layout = findViewById(R.id.unavailability_repeating_linear_layout);

        // Both known modes hide the repeating row; any other value leaves it visible.
        switch (whichActivity){
            case 21:
                repeating_linear_layout.setVisibility(View.GONE);
                break;
            case 22:
                repeating_linear_layout.setVisibility(View.GONE);

                if (position == -1){
                    // Only the displayed text is set here, because mStartDateServerFormat already
                    // holds the selected_day value in server form.
                    if (mStartDateServerFormat != null)
                        mStartDateEditText.setText(DateTimeUtils.convertOnlyDateServerToOnlyDateUser(mStartDateServerFormat));
                }
                break;
        }

        if (position != -1)
            setSelectedDates();
    }

    /**
     * Fills both the visible fields and the server-format fields from the entry at position, so
     * saving without reopening any picker still sends complete start and end values.
     */
    private void setSelectedDates(){
        String date_from = Model.getInstance().getCar().getCarUnavailable().getData().get(position).getCarUnavailableFrom();
        String date_to = Model.getInstance().getCar().getCarUnavailable().getData().get(position).getCarUnavailableTo();

        mStartDateEditText.setText(DateTimeUtils.convertServerToOnlyDateUserFormat(date_from));
        mStartTimeEditText.setText(DateTimeUtils.convertOnlyShortTime(date_from));
        mEndDateEditText.setText(DateTimeUtils.convertServerToOnlyDateUserFormat(date_to));
        mEndTimeEditText.setText(DateTimeUtils.convertOnlyShortTime(date_to));

        mStartTime = DateTimeUtils.convertToServerTime(date_from , 2);
        mEndTime = DateTimeUtils.convertToServerTime(date_to, 2);

        mStartDateServerFormat = DateTimeUtils.convertToShortServerFormat(date_from);
        mEndDateServerFormat = DateTimeUtils.convertToShortServerFormat(date_to);
    }

    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // validate checks only the four edit texts, so the server-format fields must already
            // have been filled by the pickers, the prefill or setSelectedDates.
            if (validate()){
                if (whichActivity == 22){
                    // Joined as date, a space, then time; for example a start date "Y-M-D" and a
                    // start time "9:5:00" give "Y-M-D 9:5:00".
                    String start = mStartDateServerFormat + " " + mStartTime;
                    String end = mEndDateServerFormat + " " + mEndTime;

                    CarUnavailableHandler carUnavailableHandler = new CarUnavailableHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
                        @Override
                        public void responseSuccess(final Response<Car> data) {
                            // The Model update and the activity close are moved onto the UI
                            // thread, because they end in view and activity work.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A response without a car leaves the activity open and Model
                                    // unchanged.
                                    if (data.getData() != null) {
                                        Model.getInstance().setCar(data.getData());
                                        getConvertedDates(data.getData());
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(APIError error) {
                            // The activity stays open so the user can correct the values and try
                            // again.
                            Toast.makeText(UnavailabilityDatesActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    // A new entry is posted against the car's id; an edit is put against the id of
                    // the entry at position.
                    if (position == -1)
                        carUnavailableHandler.execute(RestManager.getInstance(UnavailabilityDatesActivity.this).getAuthService().postCarUnavailable(Model.getInstance().getCar().getCarId(), start, end));
                    else {
                        carUnavailableHandler.execute(RestManager.getInstance(UnavailabilityDatesActivity.this).getAuthService().putCarUnavailable(Model.getInstance().getCar().getCarUnavailable().getData().get(position).getId(), start, end));
                    }

                }
            }
        }
    };

    private View.OnClickListener onDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id is captured so the picker callback knows which field to fill; setDate ignores
            // any other id.
            final int whichView = view.getId();

            new DateTimeUtils(UnavailabilityDatesActivity.this, new DateTimeUtils.onFinishInterface() {
                @Override
                public void onFinish(String date, int year, int month, int day, String s) {
                    // The picked day, month and year are passed on to setDate along with the
                    // tapped field's id.
                    setDate(whichView, day, month, year);
                }
            });
        }
    };

    private View.OnClickListener onTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog opens at the current hour and minute, and the false argument shows it as
            // a 12-hour clock.
            Calendar c = Calendar.getInstance();
            final int hour = c.get(Calendar.HOUR_OF_DAY);
            final int minute = c.get(Calendar.MINUTE);

            final int whichView = view.getId();

            TimePickerDialog timePickerDialog = new TimePickerDialog(UnavailabilityDatesActivity.this,
                    R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                            setTime(whichView, hours, minutes);
                        }
            }, hour, minute, false);

            timePickerDialog.show();
        }
    };

    /**
     * Returns true only when all four fields are non-empty; otherwise it shows a toast and returns
     * false. Whitespace counts as content because nothing is trimmed.
     */
    private boolean validate(){
        if (!mStartDateEditText.getText().toString().isEmpty())
            if (!mStartTimeEditText.getText().toString().isEmpty())
                if (!mEndDateEditText.getText().toString().isEmpty())
                    if (!mEndTimeEditText.getText().toString().isEmpty())
                        return true;

        Toast.makeText(this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Builds two strings from the same values without zero padding: day 7 of month 3 gives the
     * server string ending "-3-7" and the user string starting "7-3-", which
     * convertOnlyDateForUser then formats for display.
     */
    private void setDate(int whichView, int day, int month, int year){
        switch (whichView){
            case R.id.unavailability_start_date_edit_text:
                mStartDateServerFormat = year + "-" + month + "-" + day;
                String start = day + "-" + month + "-" + year;
                mStartDateEditText.setText(DateTimeUtils.convertOnlyDateForUser(start));
                break;
            case R.id.unavailability_end_date_edit_text:
                mEndDateServerFormat = year + "-" + month + "-" + day;
                String end = day + "-" + month + "-" + year;
                mEndDateEditText.setText(DateTimeUtils.convertOnlyDateForUser(end));
                break;
        }
    }

    /**
     * The server time is stored first and then converted to AM/PM text for display. For example,
     * 14 and 5 give "14:5:00".
     */
    private void setTime(int whichView, int hours, int minutes){
        switch (whichView){
            case R.id.unavailability_start_time_edit_text:
                mStartTime = hours + ":" + minutes + ":00";
                mStartTimeEditText.setText(DateTimeUtils.convertAMPMFromServerTime(mStartTime));
                break;
            case R.id.unavailability_end_time_edit_text:
                mEndTime = hours + ":" + minutes + ":00";
                mEndTimeEditText.setText(DateTimeUtils.convertToAMPMHours(mEndTime));
                break;
        }
    }

    /**
     * The remove button is only visible when position is not -1, so the entry looked up here
     * exists. The progress dialog stays up until getConvertedDates or fail hides it.
     */
    private View.OnClickListener onRemoveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewUtils.showProgressDialog(UnavailabilityDatesActivity.this);

            CarUnavailableHandler carUnavailableHandler = new CarUnavailableHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
                @Override
                public void responseSuccess(final Response<Car> data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getData() != null) {
                                Model.getInstance().setCar(data.getData());
                                getConvertedDates(data.getData());
                            }
                        }
                    });
                }

                @Override
                public void fail(APIError error) {
                    ViewUtils.hideProgressDialog();
                    Toast.makeText(UnavailabilityDatesActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                }
            });

            carUnavailableHandler.execute(RestManager.getInstance(UnavailabilityDatesActivity.this).getAuthService().deleteCarUnavailable(Model.getInstance().getCar().getCarUnavailable().getData().get(position).getId()));
        }
    };

    /**
     * When the car still has unavailability data, CalendarUnavailableDatesUtil turns it into a
     * list of dates. Its callback stores that list in Model, hides the progress dialog and closes
     * the screen. With no data, Model's dates are set to null and the screen closes at once. The
     * activity is passed as a WeakReference so the helper does not keep it alive.
     */
    private void getConvertedDates(Car data){
        if (data.getCarUnavailable() != null){
            CalendarUnavailableDatesUtil calendarUnavailableDatesUtil = new CalendarUnavailableDatesUtil(new WeakReference<>(this),
                    data.getCarUnavailable().getData(), new CalendarUnavailableDatesUtil.onFinishInterface() {
                @Override
                public void onFinish(List<Date> dates) {
                    Model.getInstance().setUnavailableDates(dates);
                    ViewUtils.hideProgressDialog();
                    onBackPressed();
                    finish();
                }
            });
        } else {
            Model.getInstance().setUnavailableDates(null);
            ViewUtils.hideProgressDialog();
            onBackPressed();
            finish();
        }
    }

    private View.OnClickListener onEveryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(UnavailabilityDatesActivity.this, RepeatingActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
