/*
 * Lets the user pick one of five report reasons and submit it for a car, or, when the car id
 * equals a sentinel, only appear to submit it. The five switches act as a single-choice group:
 * each switch's click listener clears all of them, checks itself and locks itself against further
 * clicks, while the row layouts forward taps to their switch through performClick. Choosing the
 * "other" reason reveals a free-text field, and the report button stays disabled while that reason
 * is selected and the field is empty; a TextWatcher keeps the button in step with the text.
 * Pressing the button shows a progress dialog and calls sendReport, whose success or delayed
 * completion shows a toast and leaves the screen.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.ReportHandler;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.firebase.analytics.Analytics;
import com.zalnezo.esar.utils.toast.ToastHandler;

public class ReportListingActivity extends BaseActivity {

    /**
     * Sentinel compared with the "car_id" extra in sendReport; when they match, no request is sent
     * and fakeCallReportApi runs instead.
     */
    public static int GENERAL_CAR_ID = 91919191;

    private SwitchCompat mInappropriateSwitch;
    private SwitchCompat mMisleadingSwitch;
    private SwitchCompat mRemoveBlockSwitch;
    private SwitchCompat mSpamSwitch;
    private SwitchCompat mOtherSwitch;
    private LinearLayout mReasonLinearLayout;
    private EditText mReasonEditText;
    private Button mReportButton;

    /**
     * Read once in onCreate from the "car_id" extra; it is -1 when the extra is absent, which
     * differs from the sentinel and so still takes the network path.
     */
    private int mCarId;

    /**
     * Shared by the five row layouts registered at the end of init; each row id maps to one
     * switch, and performClick runs that switch's click listener, so tapping the row has the same
     * effect as tapping the switch. Ids not listed fall through and do nothing.
     */
    private View.OnClickListener mParentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_offensive_parent_layout:
                    mInappropriateSwitch.performClick();
                    break;
                case R.id.rl_suspicious_parent_layout:
                    mMisleadingSwitch.performClick();
                    break;
                case R.id.rl_remove_block_parent_layout:
                    mRemoveBlockSwitch.performClick();
                    break;
                case R.id.rl_spam_parent_layout:
                    mSpamSwitch.performClick();
                    break;
                case R.id.rl_other_parent_layout:
                    mOtherSwitch.performClick();
                    break;
            }
        }
    };

    /**
     * Every reason listener follows the same steps: clear all switches, check this one, make all
     * five clickable, then make only this one unclickable. After the click exactly one switch is
     * checked, and the selected switch cannot be clicked off.
     */
    private View.OnClickListener onInappropriateClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            uncheckAllSwitches();
            mInappropriateSwitch.setChecked(true);
            clickableSwitches();
            mInappropriateSwitch.setClickable(false);
            // Reasons other than "other" need no text, so the button is enabled whatever the
            // reason field holds.
            returnToNormalButton();
            // Hides the reason field, because this listener has just unchecked the "other" switch.
            showHideLinearLayout();
        }
    };

    private View.OnClickListener onMisleadingClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            uncheckAllSwitches();
            mMisleadingSwitch.setChecked(true);
            clickableSwitches();
            mMisleadingSwitch.setClickable(false);
            returnToNormalButton();
            showHideLinearLayout();
        }
    };

    private View.OnClickListener onRemoveBlockClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            uncheckAllSwitches();
            mRemoveBlockSwitch.setChecked(true);
            clickableSwitches();
            mRemoveBlockSwitch.setClickable(false);
            returnToNormalButton();
            showHideLinearLayout();
        }
    };

    private View.OnClickListener onSpamClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            uncheckAllSwitches();
            mSpamSwitch.setChecked(true);
            clickableSwitches();
            mSpamSwitch.setClickable(false);
            returnToNormalButton();
            showHideLinearLayout();
        }
    };

    private View.OnClickListener onOtherClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            uncheckAllSwitches();
            mOtherSwitch.setChecked(true);
            clickableSwitches();
            mOtherSwitch.setClickable(false);
            // Here we are checking whether user is already written some of the text or not if not changing the view of the report button to inactive
            if (mReasonEditText.getText().length() == 0) {
                setUnclickableButton();
            }
            // Shows the reason field now that "other" is checked. Text typed earlier is kept, so
            // switching away and back restores it.
            showHideLinearLayout();
        }
    };

    private View.OnClickListener onReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // First we show the progress dialog
            ViewUtils.showProgressDialog(ReportListingActivity.this);

            // Then we send the report with the state of the switches
            sendReport();
        }
    };

    /**
     * The path depends on mCarId: a real car id sends a report request through ReportHandler,
     * while the sentinel id skips the network and completes after a fixed delay. Each outcome
     * (success, failure and the delayed path) hides the progress dialog opened by onReportClick.
     */
    private void sendReport() {
        // If user want to report a car we will use below methods.
        if (mCarId != GENERAL_CAR_ID) {
            ReportHandler mReportHandler = new ReportHandler(new NetworkHandler.ResponseListener<Response<String>>() {
                @Override
                public void responseSuccess(Response<String> response) {

                    // First we are hiding the progress dialog
                    ViewUtils.hideProgressDialog();

                    // Then we are showing a toast to tell that the report is in review.
                    ToastHandler.INSTANCE.showToast(ReportListingActivity.this, R.string.you_report_this_car_your_request_currently_in_review);

                    // After showing the above messages user will return to the previous screen.
                    onBackPressed();
                    finish();
                }

                @Override
                public void fail(APIError error) {
                    // First we are hiding the progress dialog
                    ViewUtils.hideProgressDialog();

                    // On failure the activity stays open with the selection and text intact, so
                    // the user can press the button again.
                    ToastHandler.INSTANCE.showToast(ReportListingActivity.this, error.message());
                }
            });

            // The inappropriate switch has no argument of its own in postReport; it is folded into
            // this flag together with remove-block. Example: with only inappropriate checked, the
            // request carries isBlockRequested true and misleading, removeBlock, spam and other
            // all false; with only spam checked, it carries spam true and isBlockRequested false.
            boolean isBlockRequested = false;

            if (mRemoveBlockSwitch.isChecked() || mInappropriateSwitch.isChecked()) {
                isBlockRequested = true;
            }

            // The reason text is read regardless of which switch is checked, so text typed while
            // "other" was selected is still sent after the user switches to another reason.
            mReportHandler.execute(RestManager.getInstance(this).getAuthService()
                    .postReport(mCarId, isBlockRequested, mMisleadingSwitch.isChecked(), mRemoveBlockSwitch.isChecked(), mSpamSwitch.isChecked(), mOtherSwitch.isChecked(),
                            mReasonEditText.getText().toString()));
        } else {
            // Now we fake user that we send report to the server
            fakeCallReportApi();
        }
    }

    /**
     * The Handler is created on the calling thread, the main thread here since this runs from a
     * click, so the runnable runs on the UI thread after 2000 ms without any request being made.
     */
    private void fakeCallReportApi() {
        // To fake server we are waiting 2 seconds and then again showing the dialog to tell user the we have received his / her request
        new Handler().postDelayed(() -> {
            // we just hide progress dialog here
            ViewUtils.hideProgressDialog();

            // Only this path logs the report to analytics; the network path above does not.
            Analytics.logUserReport();

            // After that we are showing the note to the user that we got his / her request
            ToastHandler.INSTANCE.showToast(this, R.string.you_report_the_user_your_request_currently_in_review);

            // After completing the above request we are returning to the previous screen.
            onBackPressed();
        }, 2000);
    }

    /**
     * Consumes ACTION_MOVE so that dragging a switch's thumb cannot toggle it outside the click
     * listeners; down and up events pass through, so a tap still produces a click and the group
     * logic runs.
     */
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_listing);

        // Read before setupToolbar and init, so the id is set before any listener can fire.
        mCarId = getIntent().getIntExtra("car_id", -1);

        setupToolbar();
        init();

    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.report_listing);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // The confirm icon is hidden; submitting happens only through the report button.
        checkImageView.setVisibility(View.GONE);
    }

    private void init() {
        mInappropriateSwitch = (SwitchCompat) findViewById(R.id.activity_report_listing_inappropriate_switch);
        mMisleadingSwitch = (SwitchCompat) findViewById(R.id.activity_report_listing_misleading_switch);
        mRemoveBlockSwitch = (SwitchCompat) findViewById(R.id.activity_report_listing_remove_block_switch);
        mSpamSwitch = (SwitchCompat) findViewById(R.id.activity_report_listing_spam_switch);
        mOtherSwitch = (SwitchCompat) findViewById(R.id.activity_report_listing_other_switch);

        mReasonLinearLayout = (LinearLayout) findViewById(R.id.activity_report_listing_reason_linear_layout);
        // Starts hidden; showHideLinearLayout toggles it after each selection.
        mReasonLinearLayout.setVisibility(View.GONE);

        mReasonEditText = (EditText) findViewById(R.id.activity_report_listing_reason_edit_text);

        mReportButton = (Button) findViewById(R.id.activity_report_listing_button);

        // OnClick listeners
        mInappropriateSwitch.setOnClickListener(onInappropriateClick);
        mInappropriateSwitch.setOnTouchListener(onTouch);
        // Only the inappropriate switch starts locked, the same state its own click listener
        // leaves behind; the other four start clickable.
        mInappropriateSwitch.setClickable(false);

        mMisleadingSwitch.setOnClickListener(onMisleadingClick);
        mMisleadingSwitch.setOnTouchListener(onTouch);

        mRemoveBlockSwitch.setOnClickListener(onRemoveBlockClick);
        mRemoveBlockSwitch.setOnTouchListener(onTouch);

        mSpamSwitch.setOnClickListener(onSpamClick);
        mSpamSwitch.setOnTouchListener(onTouch);

        mOtherSwitch.setOnClickListener(onOtherClick);
        mOtherSwitch.setOnTouchListener(onTouch);

        mReportButton.setOnClickListener(onReportClick);

        textWatcherEditText();

        findViewById(R.id.rl_offensive_parent_layout).setOnClickListener(mParentClickListener);
        findViewById(R.id.rl_suspicious_parent_layout).setOnClickListener(mParentClickListener);
        findViewById(R.id.rl_remove_block_parent_layout).setOnClickListener(mParentClickListener);
        findViewById(R.id.rl_spam_parent_layout).setOnClickListener(mParentClickListener);
        findViewById(R.id.rl_other_parent_layout).setOnClickListener(mParentClickListener);
    }


    private void showHideLinearLayout() {
        if (mOtherSwitch.isChecked()) {
            mReasonLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mReasonLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables clicks on all five switches; each listener then locks only the newly checked one.
     */
    private void clickableSwitches() {
        mInappropriateSwitch.setClickable(true);
        mMisleadingSwitch.setClickable(true);
        mRemoveBlockSwitch.setClickable(true);
        mSpamSwitch.setClickable(true);
        mOtherSwitch.setClickable(true);
    }

    /**
     * setChecked does not fire OnClickListeners, so clearing the switches here cannot re-enter the
     * reason listeners.
     */
    private void uncheckAllSwitches() {
        mInappropriateSwitch.setChecked(false);
        mMisleadingSwitch.setChecked(false);
        mRemoveBlockSwitch.setChecked(false);
        mSpamSwitch.setChecked(false);
        mOtherSwitch.setChecked(false);
    }

    private void textWatcherEditText() {
// this is the method that show that you need to set unclickable button or setClickable button
        mReasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Disables the button only while the text is empty and "other" is selected; any
                // other combination enables it. Example: deleting the last character with "other"
                // checked gives length 0 and disables it, and typing one character enables it
                // again.
                if (charSequence.length() == 0 && mOtherSwitch.isChecked()) {
                    setUnclickableButton();
                } else {
                    returnToNormalButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * The click listener stays attached; setClickable(false) stops taps from reaching it, and the
     * background and text colour show the inactive state.
     */
    private void setUnclickableButton() {
        mReportButton.setClickable(false);
        mReportButton.setBackgroundResource(R.drawable.button_inactive_background);
        mReportButton.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void returnToNormalButton() {
        mReportButton.setClickable(true);
        mReportButton.setBackgroundResource(R.drawable.button_bg_selector);
        mReportButton.setTextColor(ContextCompat.getColor(this, R.color.dark));
    }
}
