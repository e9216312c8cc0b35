/*
 * Lets the user pick a start and an end date-time for snoozing the current car, then sends that
 * status change to the server. Tapping either date text view, or the row layout around it, opens a
 * date dialog followed by a time dialog. The chosen moment is stored twice: as display text in the
 * text view and as a "yyyy-MM-dd HH:mm:ss" string in startDate or endDate. The save button checks
 * that both text views are filled, then sends status "snoozed" with those two strings through
 * CarStatusHandler. On success it shows a toast and finishes the host activity; on failure it
 * shows the server's error message.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarStatusHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SnoozeListingFragment extends BaseFragment implements View.OnClickListener {
    private TextView mFromDateTextView, mUntilDateTextView;
    /**
     * Server-format strings, null until the matching time dialog completes; they are sent exactly
     * as stored.
     */
    private String startDate, endDate;

    public static SnoozeListingFragment newInstance() {
        return new SnoozeListingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snooze_listing, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        mFromDateTextView = (TextView) view.findViewById(R.id.snooze_from_date_text_view);
        mUntilDateTextView = (TextView) view.findViewById(R.id.snooze_until_date_text_view);
        Button mFoundSale = (Button) view.findViewById(R.id.snooze_save_button);

        mFromDateTextView.setOnClickListener(startDatePicker);
        mUntilDateTextView.setOnClickListener(endDatePicker);
        mFoundSale.setOnClickListener(onClickListener);

        // These rows route clicks to this fragment's onClick, which forwards them to the text
        // views. Tapping anywhere on a row therefore opens the same picker as tapping its text.
        LinearLayout fromLayout = view.findViewById(R.id.snooze_from_linear_layout), untilLayout = view.findViewById(R.id.snooze_until_linear_layout);

        fromLayout.setOnClickListener(this);
        untilLayout.setOnClickListener(this);
    }


    /**
     * Type 0 makes datePicker write the start fields.
     */
    private View.OnClickListener startDatePicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            datePicker(0);
        }
    };

    /**
     * Type 1 makes datePicker write the end fields.
     */
    private View.OnClickListener endDatePicker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            datePicker(1);
        }
    };

    /**
     * Only the displayed text is checked, and both fields must be non-empty; otherwise a toast is
     * shown and false is returned. The two dates are not compared with each other.
     */
    private boolean validation() {
        boolean validate = true;
        if (mUntilDateTextView.getText().toString().equalsIgnoreCase("") || mFromDateTextView.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            validate = false;
        }

        return validate;
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeCarStatus();
        }
    };

    private void changeCarStatus() {
        if (!validation()) {
            return;
        }

        // The progress dialog is hidden only inside each callback's guard below.
        ViewUtils.showProgressDialog(getActivity());

        CarStatusHandler carStatusHandler = new CarStatusHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                // UI work is skipped once the fragment is detached or hidden. Otherwise it is
                // posted to the UI thread so the toast and finish run there whatever thread
                // delivered the callback.
                if (getActivity() != null && isAdded() && isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            // A null response or null data hides the dialog but leaves the screen
                            // open with no message.
                            if (response != null && response.getData() != null) {
                                Toast.makeText(getActivity(), getString(R.string.status_changed), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(APIError error) {
                if (getActivity() != null && isAdded() && isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // The car id comes from the Model singleton's current car, so a car must already be set
        // there before saving.
        carStatusHandler.execute(RestManager.getInstance(getActivity()).getAuthService().changeCarStatus(Model.getInstance().getCar().getCarId(),
                "snoozed", false, false, false, false, false, false, null, startDate, endDate));
    }


    /**
     * Chains a date dialog into a time dialog; both write into the same Calendar c before the
     * result is formatted.
     */
    private void datePicker(final int pickerType) {
        // sdf produces the value sent to the server; format is only the input given to
        // DateTimeUtils.convertToSearchDialogFormat for display.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        // c starts at the current moment, and seconds are never reset. Picking 14:30 while the
        // clock's seconds read 17 yields "… 14:30:17".
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (getActivity() != null) {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // This keeps the current hour and minute until the time dialog overwrites
                    // them; the month is zero-based, as DatePicker delivers it.
                    c.set(year, month, dayOfMonth);
                    // The time dialog opens at c's hour and minute; false selects 12-hour display.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            // Any type other than 0 or 1 changes nothing.
                            if (pickerType == 0) {
                                mFromDateTextView.setText(DateTimeUtils.convertToSearchDialogFormat(format.format(c.getTime())));
                                startDate = sdf.format(c.getTime());
                            } else if (pickerType == 1) {
                                mUntilDateTextView.setText(DateTimeUtils.convertToSearchDialogFormat(format.format(c.getTime())));
                                endDate = sdf.format(c.getTime());
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                    timePickerDialog.show();
                }
            }, year, month, day);
            // Past days are blocked, but the time dialog has no bound, so an earlier hour of today
            // can still be chosen.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        // Delegates to performClick so the layouts reuse the text views' picker listeners.
        switch (view.getId()) {
            case R.id.snooze_from_linear_layout:
                mFromDateTextView.performClick();
                break;
            case R.id.snooze_until_linear_layout:
                mUntilDateTextView.performClick();
                break;
        }
    }
}
