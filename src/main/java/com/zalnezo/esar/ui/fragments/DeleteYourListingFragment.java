/*
 * Collects why the user is removing their car listing, through six toggle switches and a free-text
 * field, then marks the current car as deleted on the server. Tapping a row flips its switch. The
 * submit button checks that at least one switch is on, shows a progress dialog and sends the
 * status change. On success it records the deleted car id in the shared Model, reloads the
 * account, caches it as JSON in preferences and finishes the host activity. The progress dialog
 * stays up across both requests and is hidden only in their callbacks.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarStatusHandler;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class DeleteYourListingFragment extends BaseFragment implements View.OnClickListener {
    private EditText mDescriptionEditText;

    private SwitchCompat mInsuranceSwitch;
    private SwitchCompat mNegativeExperienceSwitch;
    private SwitchCompat mNoCarSwitch;
    private SwitchCompat mNotEarningEnoughSwitch;
    private SwitchCompat mTooMuchWorkSwitch;
    private SwitchCompat mOtherReasonsSwitch;

    private Account mAccount;

    /**
     * Set once in onCreate. The callbacks in changeCarStatus do nothing when the activity it
     * points to has been cleared.
     */
    private WeakReference<Activity> context;

    public static DeleteYourListingFragment newInstance() {
        return new DeleteYourListingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later toast, progress dialog, REST call and finish() goes through this activity
        // reference.
        context = new WeakReference<>(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_your_listing, container, false);

        initView(view);

        return view;
    }

    /**
     * Each row layout forwards its taps to onClick, so tapping anywhere on a row toggles that
     * row's switch, not only the switch itself.
     */
    private void initView(final View view) {
        mInsuranceSwitch = view.findViewById(R.id.delete_insurance_switch);
        mNegativeExperienceSwitch = view.findViewById(R.id.delete_negative_experience_switch);
        mNoCarSwitch = view.findViewById(R.id.delete_no_car_switch);
        mNotEarningEnoughSwitch = view.findViewById(R.id.delete_earning_enough_switch);
        mTooMuchWorkSwitch = view.findViewById(R.id.delete_too_much_work_switch);
        mOtherReasonsSwitch = view.findViewById(R.id.delete_other_reasons_switch);
        mDescriptionEditText = view.findViewById(R.id.delete_tell_us_more_edit_text);

        view.findViewById(R.id.delete_no_car_linear_layout).setOnClickListener(DeleteYourListingFragment.this);
        view.findViewById(R.id.delete_insurance_linear_layout).setOnClickListener(DeleteYourListingFragment.this);
        view.findViewById(R.id.delete_not_earning_linear_layout).setOnClickListener(DeleteYourListingFragment.this);
        view.findViewById(R.id.delete_negative_experience_linear_layout).setOnClickListener(DeleteYourListingFragment.this);
        view.findViewById(R.id.delete_too_much_work_linear_layout).setOnClickListener(DeleteYourListingFragment.this);
        view.findViewById(R.id.delete_other_reason_linear_layout).setOnClickListener(DeleteYourListingFragment.this);

        view.findViewById(R.id.delete_and_feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCarStatus();
            }
        });
    }

    /**
     * The request sends the car id from Model, the fixed status "deleted", and then the six flags
     * in this order: no car, insurance, not earning enough, too much work, negative experience,
     * other reasons. After the flags come the description text and two nulls. A success with data
     * chains into getAccount without hiding the dialog. A success with empty data only hides the
     * dialog and stays on this screen.
     */
    private void changeCarStatus() {
        if (!validation()) return;

        ViewUtils.showProgressDialog(context.get());

        new CarStatusHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                // The result is dropped unless the activity still exists and the fragment is both
                // added and visible. The work is posted with runOnUiThread because it touches the
                // dialog and the shared Model.
                if (null != context.get() && isAdded() && isVisible())
                    context.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null && response.getData() != null) {
                                Model.getInstance().setCarDeleted(true);
                                // The deleted id is read from the same Model car whose id was sent
                                // in the request, so other screens can tell which listing was
                                // removed.
                                Model.getInstance().setDeletedCarId(Model.getInstance().getCar().getCarId());
                                getAccount();
                            } else {
                                ViewUtils.hideProgressDialog();
                            }
                        }
                    });
            }

            @Override
            public void fail(final APIError error) {
                if (null != context.get() && isAdded() && isVisible())
                    context.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            // The server's error message is shown as is, and the user stays on the
                            // form to change the choices and submit again.
                            Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().changeCarStatus(
                Model.getInstance().getCar().getCarId(), "deleted",
                mNoCarSwitch.isChecked(), mInsuranceSwitch.isChecked(), mNotEarningEnoughSwitch.isChecked(),
                mTooMuchWorkSwitch.isChecked(), mNegativeExperienceSwitch.isChecked(), mOtherReasonsSwitch.isChecked(),
                mDescriptionEditText.getText().toString(), null, null));
    }

    private boolean validation() {
        // Passes as soon as any one switch is on. For example, only "other reasons" checked
        // returns true. The description text is never required, even when "other reasons" is
        // chosen.
        if (!mOtherReasonsSwitch.isChecked() && !mTooMuchWorkSwitch.isChecked()
                && !mNegativeExperienceSwitch.isChecked() && !mNotEarningEnoughSwitch.isChecked()
                && !mInsuranceSwitch.isChecked() && !mNoCarSwitch.isChecked()) {
            Toast.makeText(context.get(), getString(R.string.fill_at_least_one_field), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to exactly one switch. performClick toggles the switch the same way a
        // user tap would, so any listener attached to the switch also fires. Ids that match no
        // case are ignored.
        switch (view.getId()) {
            case R.id.delete_no_car_linear_layout:
                mNoCarSwitch.performClick();
                break;
            case R.id.delete_insurance_linear_layout:
                mInsuranceSwitch.performClick();
                break;
            case R.id.delete_not_earning_linear_layout:
                mNotEarningEnoughSwitch.performClick();
                break;
            case R.id.delete_negative_experience_linear_layout:
                mNegativeExperienceSwitch.performClick();
                break;
            case R.id.delete_too_much_work_linear_layout:
                mTooMuchWorkSwitch.performClick();
                break;
            case R.id.delete_other_reason_linear_layout:
                mOtherReasonsSwitch.performClick();
                break;
        }
    }

    /**
     * Fetches the signed-in user's own account by passing the stored user id to getOtherUser. The
     * profile cached in preferences is then replaced with the server's copy taken after the status
     * change.
     */
    private void getAccount() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                if (isAdded() && isVisible()) {
                    context.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            // The profile is written only when the response carries data. The
                            // activity finishes either way, so an empty account response still
                            // ends the flow.
                            if (response.getData() != null) {
                                mAccount = response.getData();
                                String profile = new Gson().toJson(mAccount);
                                PrefUtils.setProfile(context.get(), profile);
                            }
                            context.get().finish();
                        }
                    });
                }
            }

            @Override
            public void fail(final APIError error) {
                // On failure the cached profile is left unchanged. The dialog is hidden and the
                // activity is finished, because the listing is already deleted by this point.
                if (isAdded() && isVisible()) {
                    context.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            context.get().finish();
                        }
                    });
                }
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().getOtherUser(
                PrefUtils.getUserIdPreference(context.get())
        ));
    }
}
