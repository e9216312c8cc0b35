/*
 * Lets the user change the search location and the rental date range, then restarts
 * RentCarActivity with the result. The constructor stores the city, airport and date strings,
 * changes touch flags on the host activity's window, then initView binds the views and calls
 * setDate to fill the two date labels. Choosing a location goes through a bottom sheet of
 * countries. Choosing a date chains a DatePickerDialog into a TimePickerDialog, which writes the
 * chosen moment into startDate or endDate and mirrors both labels into a text view on the host
 * activity. Both the search button and a country pick end in updateView, which dismisses the
 * dialog and reopens the screen.
 */
package com.zalnezo.esar.utils.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.zalnezo.esar.CountriesCache;
import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.activities.RentCarActivity;
import com.zalnezo.esar.ui.widgets.sheets.list.BottomSheetListWidget;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.SyncUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SearchCarsWithDateDialog extends Dialog {

    /**
     * The host activity serves as parent for the pickers, owns the window whose flags are changed,
     * and is passed to reOpenScreen.
     */
    private final Activity context;
    /**
     * Supplies the fragment manager that hosts the country bottom sheet.
     */
    private final Fragment fragment;

    private Button mSearchButton;
    private TextView mWhereTextView;
    private TextView mFromDatesTextView;
    private TextView mUntilDatesTextView;

    private String city;
    /**
     * These strings go unchanged to reOpenScreen. The pickers overwrite them with "dd-MM-yyyy
     * HH:mm:ss" text, but setDate's default range only appears in the labels and is never stored
     * here.
     */
    private String startDate;
    private String endDate;
    private String airportStart;

    public SearchCarsWithDateDialog(Activity context, Fragment fragment, int themeResId, String city, String startDate, String endDate, String airportStart) {
        super(context, themeResId);
        setContentView(R.layout.dialog_search_cars_with_date);
        this.context = context;
        this.fragment = fragment;
        this.city = city;
        this.airportStart = airportStart;

        this.startDate = startDate;
        this.endDate = endDate;

        // The window is configured before the views are bound, and both steps run inside the
        // constructor.
        configureWindow();
        initView();
    }

    private void configureWindow() {
        Window activity = context.getWindow();
        if (activity != null) {
            // The flags go on the activity's window, not on this dialog's window. Passing the flag
            // as its own mask sets just that bit, and WATCH_OUTSIDE_TOUCH asks for outside-touch
            // events to be delivered.
            activity.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            activity.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
    }

    /**
     * The parameter shadows the field, so the city passed in goes to reOpenScreen together with
     * the stored start and end dates.
     */
    private void updateView(String city) {
        dismiss();
        RentCarActivity.reOpenScreen(context, city, startDate, endDate);
    }

    private View.OnClickListener showSearchCityDialog = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The sheet list depends on whether the app language is Arabic. The callback maps the
            // tapped index to a country name and reopens the screen right away, without waiting
            // for the search button.
            BottomSheetListWidget.bottomSheetFullFunction(CountriesCache.getCorrectSheetList(SyncUtils.isArabicLanguage(context)), (result, index) -> {
                updateView(CountriesCache.getSelectedCountryName(index));
                return null;
            }, fragment.getParentFragmentManager());
        }
    };

    private void datePicker(int action) {
        // Locale.ENGLISH fixes the text of the stored date string regardless of the device locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

        // One Calendar is shared by both nested callbacks: it starts at now, the date step sets
        // the day, and the time step sets hour and minute. Picking day 14 of month index 2 at 9:30
        // formats as "14-03-yyyy 09:30:ss", because Calendar months are zero-based while MM prints
        // them one-based, and the seconds stay as they were when the picker opened.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog startDatePickerDialog = new DatePickerDialog(context, R.style.DatePicker,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Only year, month and day change here, so hour and minute keep their
                        // current values until the time step replaces them.
                        c.set(year, monthOfYear, dayOfMonth);

                        TimePickerDialog timePickerDialog = new TimePickerDialog(context, R.style.DatePicker,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        c.set(Calendar.MINUTE, minute);
                                        // Action 0 updates the start label and date, and action 1
                                        // updates the end label and date. Any other value updates
                                        // neither, but the host activity's text view is still
                                        // rewritten as the two labels joined with "-".
                                        if (action == 0) {
                                            mFromDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(sdf.format(c.getTime())));
                                            startDate = sdf.format(c.getTime());
                                        } else if (action == 1) {
                                            mUntilDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(sdf.format(c.getTime())));
                                            endDate = sdf.format(c.getTime());
                                        }

                                        ((TextView) context.findViewById(R.id.search_date_text_view)).setText(mFromDatesTextView.getText() + "-" + mUntilDatesTextView.getText());
                                    }
                                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

                        // The time picker opens only after a date is confirmed. Cancelling either
                        // picker leaves the labels and stored dates unchanged.
                        timePickerDialog.show();
                    }
                }, year, month, day);

        // Days before today cannot be picked. Time of day is not limited, so an earlier hour today
        // is still accepted.
        startDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        startDatePickerDialog.show();
    }

    private View.OnClickListener startDatePicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Action 0 routes the result to the start date.
            datePicker(0);
        }
    };

    private View.OnClickListener endDatePicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Action 1 routes the result to the end date.
            datePicker(1);
        }
    };

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Searches with whatever the location label shows, which is the initial city or
            // airport unless a country pick has already reopened the screen.
            updateView(mWhereTextView.getText().toString());
        }
    };

    private void initView() {
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        mSearchButton = findViewById(R.id.search_button);
        mSearchButton.setOnClickListener(searchListener);

        backImageView.setImageResource(R.drawable.ic_ac_exit);

        mWhereTextView = findViewById(R.id.where_text_view);
        mWhereTextView.setOnClickListener(showSearchCityDialog);
        String where = "";
        // A null or blank city falls back to airportStart. For example, a city of "  " shows the
        // airport value instead.
        if (city == null || city.trim().equalsIgnoreCase("")) {
            where = airportStart;
        } else {
            where = city;
        }

        mWhereTextView.setText(where);

        mFromDatesTextView = findViewById(R.id.trip_dates_text_view);
        mFromDatesTextView.setOnClickListener(startDatePicker);

        mUntilDatesTextView = findViewById(R.id.trip_dates_until_text_view);
        mUntilDatesTextView.setOnClickListener(endDatePicker);


        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This must follow the lookups above, because setDate writes into both date labels.
        setDate();

        titleTextView.setVisibility(View.GONE);
        checkImageView.setVisibility(View.GONE);
    }

    private void setDate() {
        if (startDate != null && endDate != null) {
            // Defaults are used only when both strings are empty. If just one is empty, the else
            // branch formats both as given.
            if (startDate.equalsIgnoreCase("") && endDate.equalsIgnoreCase("")) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                // The default range starts tomorrow and ends 8 days after that. If today is day
                // 10, the labels show day 11 and day 19.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String fromDate = simpleDateFormat.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 8);
                String untilDate = simpleDateFormat.format(calendar.getTime());
                mFromDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(fromDate));
                mUntilDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(untilDate));
            } else {
                mFromDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(startDate));
                mUntilDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(endDate));
            }
        } else {
            // When either date is null, the same tomorrow-plus-8-days defaults fill the labels.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String fromDate = simpleDateFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 8);
            String untilDate = simpleDateFormat.format(calendar.getTime());
            mFromDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(fromDate));
            mUntilDatesTextView.setText(DateTimeUtils.convertToSearchDialogFormat(untilDate));
        }
    }

    // Dismisses the dialog when a touch is released below the search button.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("event", event.toString());

        Rect dialog = new Rect();
        // The button's visible bounds are fetched on every event, so the threshold follows the
        // current layout.
        mSearchButton.getGlobalVisibleRect(dialog);

        // Only a release counts. Returning true consumes the event so that it does not reach the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_UP && dialog.bottom < event.getY()) {
            this.dismiss();
            return true;
        }

        // Delegate everything else to the default handling.
        return super.onTouchEvent(event);
    }

}
