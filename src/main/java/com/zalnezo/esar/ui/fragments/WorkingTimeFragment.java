/*
 * Lets the user choose between being available all day or setting a from/until hour range, and
 * sends that choice to the server from the host activity's next button. getAccount runs when the
 * view is built: it stores the returned account in the shared Model and the saved profile, then
 * setData fills the time fields and mFromTime/mUntilTime. The time pickers overwrite those fields
 * through setTime. onNextClick passes only when the always-available switch is on or validate
 * succeeds, and then calls updateWorkingTime. The two switches work as an exclusive pair: dragging
 * is blocked, and onSwitchClick locks the switch that was just turned on and unchecks the other
 * one.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostWorkingTimeHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkingTimeFragment extends BaseFragment {
    private TextView mFromTextView;
    private TextView mUntilTextView;
    private LinearLayout mPickersLinearLayout;
    private SwitchCompat mAlwaysAvailableSwitch;
    private SwitchCompat mHoursSwitch;

    /**
     * Only the time of day matters in these Dates. They stay null until setData parses the server
     * values or setTime parses a picked time, and updateWorkingTime formats them whenever the
     * always-available switch is off.
     */
    private Date mFromTime = null;
    private Date mUntilTime = null;
    /**
     * A 24-hour pattern with seconds in a fixed English locale, used both to parse the server's
     * values and to format the ones sent back. For example, 9:30 PM becomes "21:30:00".
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Parses the unpadded strings that setTime builds, so "9:5" reads as 09:05.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Closes any progress dialog left open by the host before the view is built; getAccount
        // opens a new one.
        ViewUtils.hideProgressDialog();

        View view = inflater.inflate(R.layout.activity_working_time, container, false);
        initView(view);

        return view;
    }

    /**
     * Initialize our views
     */
    private void initView(View view) {

        // The layout's own toolbar is hidden. When the host is ListACarActivity, the activity's
        // toolbar title is set instead below.
        view.findViewById(R.id.working_time_toolbar).setVisibility(View.GONE);

        mFromTextView = (TextView) view.findViewById(R.id.working_time_from_text_view);
        mUntilTextView = (TextView) view.findViewById(R.id.working_time_until_text_view);
        mFromTextView.setOnClickListener(onTimeClick);
        mUntilTextView.setOnClickListener(onTimeClick);

        mAlwaysAvailableSwitch = (SwitchCompat) view.findViewById(R.id.working_time_always_available_switch);
        mHoursSwitch = (SwitchCompat) view.findViewById(R.id.working_time_set_hours_switch);

        LinearLayout alwaysAvailableLayout = (LinearLayout) view.findViewById(R.id.working_time_always_available_linear_layout);
        LinearLayout hoursLayout = (LinearLayout) view.findViewById(R.id.working_time_set_hours_linear_layout);
        mPickersLinearLayout = (LinearLayout) view.findViewById(R.id.working_time_pickers_linear_layout);

        // Tapping a row forwards to its switch's performClick, which toggles the switch and runs
        // any click listener it has.
        alwaysAvailableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlwaysAvailableSwitch.performClick();
            }
        });

        hoursLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoursSwitch.performClick();
            }
        });

        // Both switches share onTouch, so their thumbs cannot be dragged and a change happens only
        // through a click.
        mAlwaysAvailableSwitch.setOnTouchListener(onTouch);
        mHoursSwitch.setOnTouchListener(onTouch);

        // Starting state is hours mode on and made unclickable, with always-available off. Modes
        // change by turning always-available on.
        mAlwaysAvailableSwitch.setChecked(false);
        mHoursSwitch.setClickable(false);
        mHoursSwitch.setChecked(true);

        // At first only always-available gets onSwitchClick. setOnClickListener also makes a view
        // clickable again, which is how onSwitchClick unlocks the other switch later.
        mAlwaysAvailableSwitch.setOnClickListener(onSwitchClick);

        // Exact class comparison, so a subclass of either activity does not match. Each matching
        // host has its own next button wired to onNextClick.
        if (getActivity() != null && getActivity().getClass() == YourInfoActivity.class) {
            ((Button)getActivity().findViewById(R.id.activity_your_info_button)).setOnClickListener(onNextClick);
        } else if (getActivity() != null && getActivity().getClass() == ListACarActivity.class) {
            ((Button)getActivity().findViewById(R.id.list_a_car_next_button)).setOnClickListener(onNextClick);
            ((TextView)getActivity().findViewById(R.id.toolbar_title_text_view)).setText(R.string.pickup_and_return);
        }

        getAccount();
    }

    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In always-available mode the fixed times are sent, so the time fields are not
            // checked.
            if (mAlwaysAvailableSwitch.isChecked() || validate()) {
                updateWorkingTime();
            }
        }
    };

    private void updateWorkingTime() {
        String workFromTime;
        String workUntilTime;

        if (mAlwaysAvailableSwitch.isChecked()) {
            // A range from one minute after midnight to one minute before midnight stands for all
            // day.
            workFromTime = "00:01:00";
            workUntilTime = "23:59:00";
        } else {
            // Picking 7:05 PM in the from picker sends "19:05:00".
            workFromTime = serverFormat.format(mFromTime);
            workUntilTime = serverFormat.format(mUntilTime);
        }
        ViewUtils.showProgressDialog(getActivity());
        new PostWorkingTimeHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                // The callback can arrive after the fragment has left its activity, so it first
                // checks getActivity() and isAdded(), then moves to the UI thread to update the
                // views and show the Toast.
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData() != null) {
                                // The returned account replaces the shared Model account and is
                                // saved as profile JSON, so the stored profile matches the server.
                                Model.getInstance().setAccount(response.getData());
                                String userToJson = new Gson().toJson(Model.getInstance().getAccount());
                                PrefUtils.setProfile(getActivity(), userToJson);
                                ViewUtils.hideProgressDialog();

                                Toast.makeText(getActivity(), getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                                // Only ListACarActivity moves to its next step; other hosts just
                                // show the toast.
                                if (getActivity() instanceof ListACarActivity) {
                                    ((ListACarActivity) getActivity()).goForward();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the API error message and closes the progress dialog so the
                            // user can try again.
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                            ViewUtils.hideProgressDialog();
                        }
                    });
                }
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().postWorkingTime(workFromTime, workUntilTime));
    }

    private void getAccount() {
        ViewUtils.showProgressDialog(getActivity());
        // Fetches the account by the user id kept in preferences, and replaces the Model account
        // and saved profile the same way updateWorkingTime does.
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            if (response.getData() != null) {
                                Model.getInstance().setAccount(response.getData());

                                String userToJson = new Gson().toJson(Model.getInstance().getAccount());
                                PrefUtils.setProfile(getActivity(), userToJson);
                                // setData runs only when both times are present. Otherwise the
                                // fields stay empty and validate requires the user to pick both.
                                if (Model.getInstance().getAccount().getWorkFromTime() != null &&
                                        Model.getInstance().getAccount().getWorkUntilTime() != null) {

                                    setData();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() != null && isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                            ViewUtils.hideProgressDialog();
                        }
                    });
                }
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(getActivity())));
    }

    /**
     * Turns the server's "HH:mm:ss" strings into Dates, so the user can submit again without
     * picking, and shows them in AM/PM form. If parsing fails, the previous Date is kept.
     */
    private void setData() {
        String workFromTime = Model.getInstance().getAccount().getWorkFromTime();
        String workUntilTime = Model.getInstance().getAccount().getWorkUntilTime();

        try {
            mFromTime = serverFormat.parse(workFromTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            mUntilTime = serverFormat.parse(workUntilTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mFromTextView.setText(DateTimeUtils.convertAMPMFromServerTime(workFromTime));
        mUntilTextView.setText(DateTimeUtils.convertAMPMFromServerTime(workUntilTime));
    }

    private View.OnClickListener onSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turning always-available on locks it, hides the pickers, gives the hours switch a
            // listener (which makes it clickable again) and unchecks it. The hours case does the
            // same in reverse and shows the pickers.
            switch (v.getId()) {
                case R.id.working_time_always_available_switch:
                    mAlwaysAvailableSwitch.setClickable(false);
                    mPickersLinearLayout.setVisibility(View.GONE);
                    mHoursSwitch.setOnClickListener(onSwitchClick);
                    mHoursSwitch.setChecked(false);

                    break;
                case R.id.working_time_set_hours_switch:
                    mHoursSwitch.setClickable(false);
                    mPickersLinearLayout.setVisibility(View.VISIBLE);
                    mAlwaysAvailableSwitch.setOnClickListener(onSwitchClick);
                    mAlwaysAvailableSwitch.setChecked(false);


            }
        }
    };

    /**
     * Returning true only for ACTION_MOVE consumes drags, while down and up events still pass
     * through, so a tap still counts as a click.
     */
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //to disable toggle slider
            return (event.getActionMasked() == MotionEvent.ACTION_MOVE);
        }
    };

    private View.OnClickListener onTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The picker opens at the current time, not at the value already chosen, and uses a
            // 12-hour clock (is24HourView is false).
            Calendar mCurrentTime = Calendar.getInstance();
            final int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
            final int minute = mCurrentTime.get(Calendar.MINUTE);
            // The id is captured so the callback knows which field the picked time belongs to.
            final int whichView = v.getId();
            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), R.style.DatePicker,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            setTime(whichView, selectedHour, selectedMinute);
                        }
                    }, hour, minute, false);
            mTimePicker.show();
        }
    };

    /**
     * Builds an "H:m" string, for example "14:5" from 14 and 5, parses it with sdf into 14:05, and
     * shows it through convertToAMPMHours. A field's text changes only while its Date is non-null.
     */
    private void setTime(int whichView, int selectedHour, int selectedMinute) {
        switch (whichView) {
            case R.id.working_time_from_text_view:
                String timeFrom = selectedHour + ":" + selectedMinute;
                try {
                    mFromTime = sdf.parse(timeFrom);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mFromTime != null) {
                    mFromTextView.setText(DateTimeUtils.convertToAMPMHours(timeFrom));
                }
                break;
            case R.id.working_time_until_text_view:
                String timeUntil = selectedHour + ":" + selectedMinute;
                try {
                    mUntilTime = sdf.parse(timeUntil);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mUntilTime != null) {
                    mUntilTextView.setText(DateTimeUtils.convertToAMPMHours(timeUntil));
                }
        }
    }

    private boolean validate() {
        // Checks the displayed text rather than the Dates. If either field is empty, it shows a
        // toast and blocks the submit.
        if (mFromTextView.getText().toString().isEmpty() || mUntilTextView.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Factory with no arguments; all state is loaded from the server in onCreateView.
     */
    public static WorkingTimeFragment newInstance() {
        return new WorkingTimeFragment();
    }
}
