/*
 * Lets the user pick one reason for taking their car listing down, then sends an "unlisted" status
 * change for the current car and closes the host activity on success. initView finds the seven
 * reason switches, keys them in a map, and wires both the switches and their surrounding rows so
 * that every tap ends with exactly the tapped switch checked. The unlist button runs validation,
 * then sends the request with a progress dialog showing. The response callbacks move back to the
 * UI thread to dismiss the dialog and then either finish or show the error.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarStatusHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.HashMap;

public class UnlistListingFragment extends BaseFragment implements View.OnClickListener {

    private SwitchCompat mPauseSwitch;
    private SwitchCompat mTooMuchWorkSwitch;
    private SwitchCompat mOtherReasonsSwitch;
    private SwitchCompat mNotEarningEnoughSwitch;
    private SwitchCompat mNegativeExperinceSwitch;
    private SwitchCompat mNoCarSwitch;
    private SwitchCompat mInsuranceSwitch;
    private EditText mDescriptionEditText;

    /**
     * Holds every reason switch as a key. setSwitches walks these keys to reset the switches, so a
     * switch left out of this map would never be unchecked or given the shared listener.
     */
    private HashMap<SwitchCompat, String> mUnlistOptionsHashMap = new HashMap<>();


    // Only one reason can be selected at a time: reset all switches, then check the tapped one.
    private View.OnClickListener onOptionSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSwitches();
            // A direct tap has already toggled the switch by the time this runs. Resetting first
            // and then checking means it ends checked whether the tap turned it on or off.
            activateSwitch(v);
        }
    };

    public UnlistListingFragment() {
    }

    public static UnlistListingFragment newInstance() {
        return new UnlistListingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the container to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_unlist_listing, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {

        mInsuranceSwitch = view.findViewById(R.id.unlist_insurance_switch);
        mNegativeExperinceSwitch = view.findViewById(R.id.unlist_negative_experience_switch);
        mNoCarSwitch = view.findViewById(R.id.unlist_no_car_switch);
        mNotEarningEnoughSwitch = view.findViewById(R.id.unlist_earning_enough_switch);
        mTooMuchWorkSwitch = view.findViewById(R.id.unlist_too_much_work_switch);
        mOtherReasonsSwitch = view.findViewById(R.id.unlist_other_reasons_switch);
        mPauseSwitch = view.findViewById(R.id.unlist_pause_listing_switch);

        mDescriptionEditText = view.findViewById(R.id.feedback_edit_text);

        // Submission goes through changeCarStatus, which returns early unless a reason is checked.
        view.findViewById(R.id.unlist_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCarStatus();
            }
        });

        // The fragment itself handles row taps in onClick, forwarding each one to its switch.
        view.findViewById(R.id.unlist_pause_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_no_car_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_insurance_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_not_earning_enough_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_negative_experience_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_too_much_work_linear_layout).setOnClickListener(this);
        view.findViewById(R.id.unlist_other_reasons_linear_layout).setOnClickListener(this);

        mUnlistOptionsHashMap.put(mInsuranceSwitch, "insurance");
        mUnlistOptionsHashMap.put(mNegativeExperinceSwitch, "negativeExperience");
        mUnlistOptionsHashMap.put(mNoCarSwitch, "noCar");
        mUnlistOptionsHashMap.put(mNotEarningEnoughSwitch, "notEarningSwitch");
        mUnlistOptionsHashMap.put(mTooMuchWorkSwitch, "tooMuchWork");
        mUnlistOptionsHashMap.put(mOtherReasonsSwitch, "otherReason");
        mUnlistOptionsHashMap.put(mPauseSwitch, "pause");


        // Starts with every switch unchecked and wired to onOptionSwitchClick, so nothing is
        // selected until the user taps.
        setSwitches();

    }

    private void activateSwitch(View v) {
        ((SwitchCompat) v).setChecked(true);
        // The checked switch becomes unclickable, so tapping it again directly cannot toggle it
        // off. setSwitches makes it clickable again when another reason is chosen.
        v.setClickable(false);
    }


    private void setSwitches() {

        for (SwitchCompat item : mUnlistOptionsHashMap.keySet()) {

            // Clearing every switch, including the one being tapped, is what makes the selection
            // exclusive. Clickable is restored because activateSwitch disabled the previous
            // choice.
            item.setChecked(false);
            item.setClickable(true);
            item.setOnClickListener(onOptionSwitchClick);

        }
    }

    private void changeCarStatus() {

        if (!validation()) return;

        // The dialog stays up until one of the callbacks below hides it.
        ViewUtils.showProgressDialog(getActivity());


        // The request carries the car id from the Model singleton, the fixed status "unlisted" and
        // six reason flags. The flags go in the order no car, insurance, not earning enough, too
        // much work, negative experience, other reasons, followed by the description text and two
        // null trailing arguments.
        new CarStatusHandler(new NetworkHandler.ResponseListener<Response<Car>>() {

            @Override
            public void responseSuccess(final Response<Car> response) {

                // UI work runs only while the fragment is still attached and shown, since
                // getActivity() is called again inside the posted Runnable. runOnUiThread moves
                // the dialog and activity calls onto the main thread, whichever thread delivers
                // the callback.
                if (getActivity() != null && isAdded() && isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();

                            // A response without data only dismisses the dialog and keeps this
                            // screen open.
                            if (response != null && response.getData() != null) {
                                getActivity().finish();
                            }

                        }
                    });

                }
            }

            @Override
            public void fail(final APIError error) {

                if (getActivity() != null && isAdded() && isVisible()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            // On failure the user stays on this screen with their selection and
                            // text intact, so pressing unlist again resends it.
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        }).execute(RestManager.getInstance(getActivity()).getAuthService().changeCarStatus(
                Model.getInstance().getCar().getCarId(),
                "unlisted",
                mNoCarSwitch.isChecked(),
                mInsuranceSwitch.isChecked(),
                mNotEarningEnoughSwitch.isChecked(),
                mTooMuchWorkSwitch.isChecked(),
                mNegativeExperinceSwitch.isChecked(),
                mOtherReasonsSwitch.isChecked(),
                mDescriptionEditText.getText().toString(), null, null));

    }

    /**
     * Returns true when at least one of the seven switches is checked. With none checked it shows
     * the select-one-field toast and returns false, as when unlist is pressed right after the
     * screen opens.
     */
    private boolean validation() {

        if (!mPauseSwitch.isChecked() && !mOtherReasonsSwitch.isChecked() && !mTooMuchWorkSwitch.isChecked() && !mNegativeExperinceSwitch.isChecked() && !mNotEarningEnoughSwitch.isChecked()
                && !mInsuranceSwitch.isChecked() && !mNoCarSwitch.isChecked()) {

            Toast.makeText(getActivity(), getString(R.string.select_one_field), Toast.LENGTH_SHORT).show();
            return false;

        }

        return true;
    }


    // Tapping a row acts as a tap on its switch.
    @Override
    public void onClick(View v) {

        // performClick toggles the switch and then runs onOptionSwitchClick, which leaves only
        // that switch checked, even if it was already the selected one. Ids not listed here do
        // nothing.
        switch (v.getId()) {

            case R.id.unlist_insurance_linear_layout:
                mInsuranceSwitch.performClick();

                break;
            case R.id.unlist_negative_experience_linear_layout:
                mNegativeExperinceSwitch.performClick();

                break;
            case R.id.unlist_no_car_linear_layout:
                mNoCarSwitch.performClick();

                break;
            case R.id.unlist_not_earning_enough_linear_layout:
                mNotEarningEnoughSwitch.performClick();

                break;
            case R.id.unlist_other_reasons_linear_layout:
                mOtherReasonsSwitch.performClick();

                break;
            case R.id.unlist_pause_linear_layout:
                mPauseSwitch.performClick();

                break;
            case R.id.unlist_too_much_work_linear_layout:
                mTooMuchWorkSwitch.performClick();

                break;

        }

    }
}
