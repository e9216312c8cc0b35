/*
 * Lets the signed-in user choose between being available all day and a specific from–until window
 * for pickups and returns, then saves that choice to the server. On creation it loads the user's
 * account, caches it in Model and in preferences as JSON, and pre-fills the screen from the stored
 * times. Two switches work as an exclusive pair: the one turned on becomes unclickable, and the
 * pickers show only while set-hours is on. The all-day choice is sent as the fixed pair 00:01:00
 * to 23:59:00, and the same exact pair is recognised on load.
 */
package com.zalnezo.esar.ui.activities;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostWorkingTimeHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkingTimeActivity extends BaseActivity {

    /**
     * onSwitchClick unchecks the other switch when one is turned on, and makes the one just turned
     * on non-clickable so a direct tap can't turn it off again.
     */
    private SwitchCompat mAlwaysAvailableSwitch,
            mHoursSwitch;

    private LinearLayout mPickersLinearLayout;

    private TextView mFromTextView,
            mUntilTextView;

    /**
     * Only the hour and minute of these Dates are used; they stay null until picked or loaded and
     * are formatted only when all-day is off.
     */
    private Date mFromTime = null,
            mUntilTime = null;

    /**
     * serverFormat is fixed to English so the digits sent are always ASCII whatever the device
     * locale; sdf parses the picker's hour:minute string.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH),
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With all-day on there are no times to check, so validation is skipped and the fixed
            // pair is sent.
            if (mAlwaysAvailableSwitch.isChecked() || validate())
                updateWorkingTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_time);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        titleTextView.setText(R.string.pickup_and_return_hours);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkImageView.setOnClickListener(onCheckClickListener);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        mFromTextView = findViewById(R.id.working_time_from_text_view);
        mUntilTextView = findViewById(R.id.working_time_until_text_view);

        mFromTextView.setOnClickListener(onTimeClick);
        mUntilTextView.setOnClickListener(onTimeClick);

        mAlwaysAvailableSwitch = findViewById(R.id.working_time_always_available_switch);
        mHoursSwitch = findViewById(R.id.working_time_set_hours_switch);

        // A tap anywhere on a row is forwarded to its switch, giving the same toggle and listener
        // as tapping the switch itself.
        LinearLayout alwaysAvailableLinearLayout = findViewById(R.id.working_time_always_available_linear_layout),
                setHoursLinearLayout = findViewById(R.id.working_time_set_hours_linear_layout);
        mPickersLinearLayout = findViewById(R.id.working_time_pickers_linear_layout);

        alwaysAvailableLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlwaysAvailableSwitch.performClick();
            }
        });

        setHoursLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHoursSwitch.performClick();
            }
        });

        // Both switches ignore drags (see onTouch), so they change only through taps or row
        // clicks.
        mAlwaysAvailableSwitch.setOnTouchListener(onTouch);
        mHoursSwitch.setOnTouchListener(onTouch);

        mAlwaysAvailableSwitch.setChecked(false);

        // The hours switch starts as the chosen, frozen one and has no click listener yet; it gets
        // onSwitchClick only after all-day is chosen.
        mHoursSwitch.setClickable(false);
        mHoursSwitch.setChecked(true);

        mAlwaysAvailableSwitch.setOnClickListener(onSwitchClick);
        // Loading starts only after the listeners are attached, because setData may call
        // performClick on the all-day switch.
        getAccount();
    }

    private View.OnClickListener onSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // performClick toggles a switch before this listener runs, so the clicked switch is
            // already checked here. Example: tapping the all-day row while set-hours is on checks
            // all-day, hides the pickers and unchecks set-hours.
            int id = v.getId();
            switch (id) {
                case R.id.working_time_always_available_switch:
                    // Freezing the switch just turned on stops a tap from unchecking it and
                    // leaving neither switch on.
                    mAlwaysAvailableSwitch.setClickable(false);
                    mPickersLinearLayout.setVisibility(View.GONE);
                    // setOnClickListener also makes the view clickable again, which is how the
                    // other switch is re-enabled for the next swap.
                    mHoursSwitch.setOnClickListener(onSwitchClick);
                    mHoursSwitch.setChecked(false);
                    break;
                case R.id.working_time_set_hours_switch:
                    mHoursSwitch.setClickable(false);
                    mPickersLinearLayout.setVisibility(View.VISIBLE);
                    mAlwaysAvailableSwitch.setOnClickListener(onSwitchClick);
                    mAlwaysAvailableSwitch.setChecked(false);
                    break;
            }
        }
    };

    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_MOVE is consumed, so thumb drags can't toggle the switch while DOWN and
            // UP still pass and a tap still reaches the click listener.
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
    };

    private View.OnClickListener onTimeClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The dialog opens at the current time in 12-hour mode; the tapped view's id is kept
            // so setTime knows which label and Date to fill.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            int whichView = v.getId();
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(WorkingTimeActivity.this, R.style.DatePicker, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    setTime(whichView, selectedHour, selectedMinute);
                }
            }, hour, minute, false);
            mTimePicker.show();
        }
    };

    private void updateWorkingTime() {
        String fromTime, untilTime;
        // Example: with all-day on, 00:01:00 and 23:59:00 are sent; otherwise a from time picked
        // as 9:05 is formatted as 09:05:00.
        if (mAlwaysAvailableSwitch.isChecked()) {
            fromTime = "00:01:00";
            untilTime = "23:59:00";
        } else {
            fromTime = serverFormat.format(mFromTime);
            untilTime = serverFormat.format(mUntilTime);
        }
        ViewUtils.showProgressDialog(this);
        // On success the server's returned account replaces the cached one in Model and
        // preferences before the screen closes; with no data only the dialog is dismissed and the
        // screen stays.
        new PostWorkingTimeHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setAccount(response.getData());
                            Gson gson = new Gson();
                            String profile = gson.toJson(Model.getInstance().getAccount());
                            PrefUtils.setProfile(WorkingTimeActivity.this, profile);
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(WorkingTimeActivity.this, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError apiError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WorkingTimeActivity.this, apiError.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().postWorkingTime(fromTime, untilTime));
    }

    /**
     * Fetches the user's own account through the other-user request, using the id saved in
     * preferences.
     */
    private void getAccount() {
        ViewUtils.showProgressDialog(this);
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            Model.getInstance().setAccount(response.getData());
                            Gson gson = new Gson();
                            String profile = gson.toJson(Model.getInstance().getAccount());
                            PrefUtils.setProfile(WorkingTimeActivity.this, profile);
                            // Pre-filling happens only when both stored times exist; otherwise the
                            // default set-hours state with empty labels remains.
                            if (Model.getInstance().getAccount().getWorkFromTime() != null
                                    && Model.getInstance().getAccount().getWorkUntilTime() != null) {
                                setData();
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError apiError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WorkingTimeActivity.this, apiError.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(this)));
    }

    private void setData() {
        String fromTimeFromServer = Model.getInstance().getAccount().getWorkFromTime(),
                untilTimeFromServer = Model.getInstance().getAccount().getWorkUntilTime();
        // performClick both checks the all-day switch and runs onSwitchClick, which hides the
        // pickers and unchecks set-hours.
        if (fromTimeFromServer.equals("00:01:00") && untilTimeFromServer.equals("23:59:00"))
            mAlwaysAvailableSwitch.performClick();
        else {
            // On a parse failure the Date keeps its earlier value (null on first load), while the
            // label is still filled from the raw server string.
            try {
                mFromTime = serverFormat.parse(fromTimeFromServer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                mUntilTime = serverFormat.parse(untilTimeFromServer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mFromTextView.setText(DateTimeUtils.convertAMPMFromServerTime(fromTimeFromServer));
            mUntilTextView.setText(DateTimeUtils.convertAMPMFromServerTime(untilTimeFromServer));
        }
        ViewUtils.hideProgressDialog();
    }

    /**
     * Builds an unpadded hour:minute string and parses it with sdf; e.g. 14 and 5 give "14:5",
     * which HH:mm reads as 14:05. A label is set only when its Date is non-null.
     */
    private void setTime(int whichView, int hour, int minute) {
        String time;
        switch (whichView) {
            case R.id.working_time_from_text_view:
                time = hour + ":" + minute;
                try {
                    mFromTime = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mFromTime != null)
                    mFromTextView.setText(DateTimeUtils.convertToAMPMHours(time));
                break;
            case R.id.working_time_until_text_view:
                time = hour + ":" + minute;
                try {
                    mUntilTime = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mUntilTime != null)
                    mUntilTextView.setText(DateTimeUtils.convertToAMPMHours(time));
                break;
        }
    }

    /**
     * Checks the labels rather than the Dates; a label stays empty until a time is picked or
     * loaded.
     */
    private boolean validate() {
        if (mFromTextView.getText().toString().isEmpty()
                || mUntilTextView.getText().toString().isEmpty()) {
            Toast.makeText(WorkingTimeActivity.this,
                    getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
