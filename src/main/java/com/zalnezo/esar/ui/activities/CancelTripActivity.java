/*
 * Lets the user pick one reason for cancelling a trip and sends that choice to the server.
 * onCreate reads the trip id and renter flag from the intent, then init wires the tappable rows,
 * the six reason switches, the free-text field and the submit button. The switches behave as a
 * single-choice group: a tap resets all of them through setSwitches, then checks only the tapped
 * one. The submit button becomes clickable once a reason is chosen, except that "other" also needs
 * non-empty text. Submitting checks connectivity, shows a progress dialog, and sends every switch
 * state plus the optional text through cancelTripById; the callbacks then hide the dialog and
 * either close the screen or show the error.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetTripByIdHandler;
import com.zalnezo.esar.io.model.TripData;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.NetworkUtil;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CancelTripActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "is_renter" extra and false when it is absent; when true, the
     * guest-needs-to-cancel row is hidden.
     */
    private boolean isRenter;
    /**
     * -1 when the "trip_id" extra is missing; it is sent to cancelTripById unchanged.
     */
    private int tripId;

    private SwitchCompat mPromotionsSwitch;
    private SwitchCompat mUnavailablePickupSwitch;
    private SwitchCompat mRequiresRepairSwitch;
    private SwitchCompat mGuestNeedsToCancelSwitch;
    private SwitchCompat mUncomfortableSwitch;
    private SwitchCompat mOtherSwitch;
    /**
     * Holds all six reason switches, filled in init. setSwitches walks this list to reset the
     * group, so a switch left out of it could stay checked next to another one.
     */
    private List<SwitchCompat> mSwitchList = new ArrayList<>();
    /**
     * True when the latest selected reason is "other"; modifyCancelTripButton uses it to decide
     * whether text is required before the button is enabled.
     */
    private boolean isOtherReason = false;
    private EditText mOtherReasonsEditText;
    private Button mCancelTripButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_trip);
        tripId = this.getIntent().getIntExtra("trip_id", -1);
        isRenter = this.getIntent().getBooleanExtra("is_renter", false);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView mBackImageView = findViewById(R.id.toolbar_back_image_view);
        TextView mTitleTextView = findViewById(R.id.toolbar_title_text_view);
        mTitleTextView.setText(getString(R.string.cancel_trip));
        ImageView mEditImageView = findViewById(R.id.toolbar_check_image_view);
        // The toolbar check icon is hidden, so a trip is cancelled only through the cancel button.
        mEditImageView.setVisibility(View.GONE);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        // Whole rows are clickable; onClick forwards each row tap to its switch.
        findViewById(R.id.cancel_trip_promotions_linear_layout).setOnClickListener(this);
        findViewById(R.id.cancel_trip_unavailable_pickup_return_linear_layout).setOnClickListener(this);
        findViewById(R.id.cancel_trip_requires_repair_linear_layout).setOnClickListener(this);
        findViewById(R.id.cancel_trip_guest_needs_to_cancel_linear_layout).setOnClickListener(this);
        findViewById(R.id.cancel_trip_uncomfortable_with_this_trip_linear_layout).setOnClickListener(this);
        findViewById(R.id.cancel_trip_other_reasons_linear_layout).setOnClickListener(this);

        mPromotionsSwitch = findViewById(R.id.cancel_trip_promotions_switch);
        mUnavailablePickupSwitch = findViewById(R.id.cancel_trip_unavailable_pickup_return_switch);
        mRequiresRepairSwitch = findViewById(R.id.cancel_trip_requires_repair_switch);
        mGuestNeedsToCancelSwitch = findViewById(R.id.cancel_trip_guest_needs_to_cancel_switch);
        mUncomfortableSwitch = findViewById(R.id.cancel_trip_uncomfortable_with_this_trip_switch);
        mOtherSwitch = findViewById(R.id.cancel_trip_other_reasons_switch);

        mOtherReasonsEditText = findViewById(R.id.cancel_trip_other_reason_edit_text);
        mOtherReasonsEditText.addTextChangedListener(mOtherReasonTextWatcher);

        mCancelTripButton = findViewById(R.id.cancel_trip_button);
        mCancelTripButton.setOnClickListener(mOnCancelTripClickListener);
        // The button starts inactive (not clickable, inactive background) until a reason is
        // selected.
        mCancelTripButton.setClickable(false);
        mCancelTripButton.setBackgroundResource(R.drawable.button_inactive_background);
        mCancelTripButton.setTextColor(ContextCompat.getColor(CancelTripActivity.this, R.color.white));

        mSwitchList.add(mPromotionsSwitch);
        mSwitchList.add(mUnavailablePickupSwitch);
        mSwitchList.add(mRequiresRepairSwitch);
        mSwitchList.add(mGuestNeedsToCancelSwitch);
        mSwitchList.add(mUncomfortableSwitch);
        mSwitchList.add(mOtherSwitch);

        // One shared listener recomputes isOtherReason and the button state on every check change,
        // including the unchecks that setSwitches causes.
        mPromotionsSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        mUnavailablePickupSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        mRequiresRepairSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        mGuestNeedsToCancelSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        mUncomfortableSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);
        mOtherSwitch.setOnCheckedChangeListener(OnCheckedChangeListener);

        // A hidden switch stays unchecked, so a renter always sends false for the
        // guest-needs-to-cancel reason.
        if (isRenter) {
            findViewById(R.id.cancel_trip_guest_needs_to_cancel_linear_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel_trip_guest_needs_to_cancel_linear_layout).setVisibility(View.VISIBLE);
        }

        // Must run after mSwitchList is filled; besides unchecking, it attaches the click and
        // touch listeners to each switch.
        setSwitches();
    }

    @Override
    public void onClick(View v) {
        // isOtherReason is set after performClick, so it overrides whatever the check-change
        // listener left. For example, tapping the other-reasons row runs onSwitchClick, which
        // leaves only mOtherSwitch checked, and the flag ends up true.
        switch (v.getId()) {
            case R.id.cancel_trip_promotions_linear_layout:
                mPromotionsSwitch.performClick();
                isOtherReason = false;
                break;

            case R.id.cancel_trip_unavailable_pickup_return_linear_layout:
                mUnavailablePickupSwitch.performClick();
                isOtherReason = false;
                break;

            case R.id.cancel_trip_requires_repair_linear_layout:
                mRequiresRepairSwitch.performClick();
                isOtherReason = false;
                break;

            case R.id.cancel_trip_guest_needs_to_cancel_linear_layout:
                mGuestNeedsToCancelSwitch.performClick();
                isOtherReason = false;
                break;

            case R.id.cancel_trip_uncomfortable_with_this_trip_linear_layout:
                mUncomfortableSwitch.performClick();
                isOtherReason = false;
                break;

            case R.id.cancel_trip_other_reasons_linear_layout:
                mOtherSwitch.performClick();
                isOtherReason = true;
                break;

            default:
                break;
        }
    }

    /**
     * Unchecks every switch and restores clickability. It runs once in init and again before each
     * selection, and activateSwitch then re-checks one switch, which is how only one reason stays
     * selected.
     */
    private void setSwitches() {
        for (SwitchCompat switchCompat : mSwitchList) {
            switchCompat.setChecked(false);
            switchCompat.setClickable(true);
            switchCompat.setOnClickListener(onSwitchClick);
            switchCompat.setOnTouchListener(onTouch);
        }
    }

    /**
     * Acts only while "other" is checked: any text enables the button and an empty field disables
     * it. For example, typing "a" enables it and deleting it disables it again. While another
     * reason is checked, edits leave the button alone.
     */
    private TextWatcher mOtherReasonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (mOtherSwitch.isChecked() && charSequence.length() > 0) {
                mCancelTripButton.setClickable(true);
                mCancelTripButton.setTextColor(ContextCompat.getColorStateList(CancelTripActivity.this, R.color.button_text_color_reverse_selector));
                mCancelTripButton.setBackgroundResource(R.drawable.button_bg_selector);
            } else if (mOtherSwitch.isChecked()) {
                mCancelTripButton.setClickable(false);
                mCancelTripButton.setBackgroundResource(R.drawable.button_inactive_background);
                mCancelTripButton.setTextColor(ContextCompat.getColor(CancelTripActivity.this, R.color.white));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * buttonView is the switch whose state changed, so the flag is true only for changes on
     * mOtherSwitch.
     */
    private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isOtherReason = buttonView == mOtherSwitch;
            modifyCancelTripButton();
        }
    };

    /**
     * Enables the button unless "other" is the reason and the text is empty. For example, choosing
     * promotions enables it whatever the field holds, while choosing "other" with an empty field
     * disables it.
     */
    private void modifyCancelTripButton() {
        if (!isOtherReason || !mOtherReasonsEditText.getText().toString().isEmpty()) {
            mCancelTripButton.setClickable(true);
            mCancelTripButton.setTextColor(ContextCompat.getColorStateList(CancelTripActivity.this, R.color.button_text_color_reverse_selector));
            mCancelTripButton.setBackgroundResource(R.drawable.button_bg_selector);
        } else if (mOtherReasonsEditText.getText().toString().isEmpty()) {
            mCancelTripButton.setClickable(false);
            mCancelTripButton.setBackgroundResource(R.drawable.button_inactive_background);
            mCancelTripButton.setTextColor(ContextCompat.getColor(CancelTripActivity.this, R.color.white));
        }
    }

    /**
     * Attached to each switch by setSwitches; it resets the group first, then checks the tapped
     * switch.
     */
    private View.OnClickListener onSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSwitches();
            activateSwitch(v);
        }
    };

    /**
     * Making the selected switch non-clickable stops a direct tap from unchecking it; the next
     * setSwitches call makes it clickable again.
     */
    private void activateSwitch(View clickedView) {
        ((SwitchCompat)clickedView).setChecked(true);
        clickedView.setClickable(false);
    }

    private View.OnClickListener mOnCancelTripClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The request is sent only when validation passes, which here means the device has
            // internet access.
            if (validation()) {
                cancelTrip();
            }
        }
    };

    // Consumes move events so the switches cannot be toggled by dragging
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        }
    };

    private boolean validation() {
        if (!NetworkUtil.hasInternetAccess(this, true)) {
            // When offline, a toast explains why nothing happened and no request is made.
            Toast.makeText(this, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void cancelTrip() {
        // The progress dialog opens before the request and is hidden in both the success and the
        // failure callback.
        ViewUtils.showProgressDialog(this);

        // Stays null unless "other" is checked and the field has text, so text typed for an
        // unselected reason is not sent.
        String otherReason = null;

        if (mOtherSwitch.isChecked() && !mOtherReasonsEditText.getText().toString().isEmpty()) {
            otherReason = mOtherReasonsEditText.getText().toString();
        }

        // The switch states are read when the call is built, just before execute. The TripData
        // returned on success is not used. Success shows a toast and closes the screen; failure
        // shows the error message and keeps the screen open so the user can submit again.
        new GetTripByIdHandler(new NetworkHandler.ResponseListener<TripData>() {
            @Override
            public void responseSuccess(TripData data) {
                // runOnUiThread makes the dialog, toast and finish calls run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(CancelTripActivity.this, R.string.trip_canceled, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();

                        Toast.makeText(CancelTripActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().cancelTripById(
                tripId,
                mPromotionsSwitch.isChecked(),
                mUnavailablePickupSwitch.isChecked(),
                mRequiresRepairSwitch.isChecked(),
                mGuestNeedsToCancelSwitch.isChecked(),
                mUncomfortableSwitch.isChecked(),
                mOtherSwitch.isChecked(),
                otherReason));
    }
}
