/*
 * Collects a phone number and a country-code choice, posts them to the auth service, then asks for
 * the SMS code in a dialog and finishes by storing the refreshed account and moving the host
 * activity along. The host's own next button, not a button in this layout, starts the flow:
 * validate, then sendMobileNumber, whose success opens showConfirmPhoneDialog, whose OK button
 * calls sendCode. The account parsed from saved preferences in sendMobileNumber picks both the
 * add-or-update request and the verify path in sendCode, so that call has to come first. Each
 * network callback rechecks the fragment's state and posts its UI work through runOnUiThread.
 */
package com.zalnezo.esar.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostMobileNumberHandler;
import com.zalnezo.esar.io.handlers.PostSmsCodeHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.activities.MobilePhoneActivity;
import com.zalnezo.esar.ui.activities.YourInfoActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class MobileVerificationFragment extends BaseFragment {

    private EditText mPhoneNumberEditText;
    private Spinner mCountryCodeSpinner;

    /**
     * Process-wide singleton fetched in onCreate; it receives the refreshed account after the code
     * is accepted.
     */
    private Model mModel;
    /**
     * Set from the saved profile JSON in sendMobileNumber and replaced by the server's account on
     * success. sendCode and getAccount read it, so they depend on sendMobileNumber having run
     * first.
     */
    private Account mAccount;
    /**
     * Held as a field so the success callbacks in sendCode can dismiss the code prompt once the
     * code is accepted.
     */
    private AlertDialog alertDialog;
    public static MobileVerificationFragment newInstance() {
        return new MobileVerificationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = Model.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_enter, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {

        // Without an activity, neither resources nor the host's buttons can be reached, so the
        // view is returned unwired.
        if (getActivity() == null) {
            return;
        }

        final List<String> countryCode;
        // RTL layouts use the alternate label array. Both arrays must keep the same order, because
        // getCountryCodeFromSpinner maps by position, not by text.
        if (ViewUtils.isRTL()) {
            countryCode = Arrays.asList(getResources().getStringArray(R.array.country_code_arabic));
        } else {
            countryCode = Arrays.asList(getResources().getStringArray(R.array.country_code));
        }

        // Drop-down rows are built by setTextColor. Position 0 shows in the muted color and acts
        // as the placeholder, and every other row shows in the dark color.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, countryCode) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return setTextColor(convertView, position, countryCode);
            }

            // Every row stays selectable, including the placeholder at position 0. Picking it just
            // leaves the code empty, so validate rejects it.
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_item);

        mCountryCodeSpinner = view.findViewById(R.id.mobile_enter_country_code_spinner);
        mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 of the spinner is the view showing the current choice. Recoloring it
                // makes the closed spinner match the drop-down colors, and the null check skips
                // this when no child view exists.
                AppCompatTextView textView = parent.getChildAt(0) != null ? (AppCompatTextView) parent.getChildAt(0) : null;
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), position == 0 ? R.color.gray_minor_text : R.color.dark));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mCountryCodeSpinner.setAdapter(adapter);

        // A tap anywhere on the surrounding row opens the spinner's drop-down.
        LinearLayout linearLayout = view.findViewById(R.id.mobile_enter_country_code_linear_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryCodeSpinner.performClick();
            }
        });

        // The button lives in the host activity's layout, not this fragment's, so it is looked up
        // through getActivity().
        Button nextButton = null;

        // Inside ListACarActivity, the shared toolbar title and next button are relabeled for this
        // step. Any other host uses the button with the your-info id, with its text unchanged.
        if (getActivity() != null && getActivity() instanceof ListACarActivity) {
            TextView titleTextView = getActivity().findViewById(R.id.toolbar_title_text_view);
            titleTextView.setText(R.string.enter_mobile_number);

            nextButton = getActivity().findViewById(R.id.list_a_car_next_button);
            nextButton.setText(R.string.send_code);
        } else {
            nextButton = getActivity().findViewById(R.id.activity_your_info_button);
        }

        nextButton.setOnClickListener(onNextClick);

        mPhoneNumberEditText = view.findViewById(R.id.mobile_enter_mobile_phone_edit_text);
    }

    /**
     * Reuses convertView or inflates spinner_item, then sets the row's text from the list.
     * Position 0 is colored muted and the rest dark. Returns convertView untouched when there is
     * no activity, and null if nothing could be inflated.
     */
    private View setTextColor(View convertView, int position, List<String> countryCode) {
        View view = convertView;
        if (getActivity() != null) {
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    // Inflated without a parent, so the row takes no layout params from the
                    // drop-down list.
                    view = inflater.inflate(R.layout.spinner_item, null);
                }
            }

            if (view != null) {
                TextView textView = view.findViewById(R.id.item_spinner_textView);
                textView.setText(countryCode.get(position));
                textView.setTextColor(ContextCompat.getColor(getActivity(), position == 0 ? R.color.gray_minor_text : R.color.dark));
            }
        }

        return view;
    }

    /**
     * Shared click handler for the host's next button; nothing is sent unless validate passes.
     */
    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate()) {
                sendMobileNumber();
            }
        }
    };

    private void sendMobileNumber() {
        // Requests are only started while the fragment is attached and visible.
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }

        ViewUtils.showProgressDialog(getActivity());

        PostMobileNumberHandler mobileNumberHandler = new PostMobileNumberHandler(
                new NetworkHandler.ResponseListener<Response<String>>() {
                    @Override
                    public void responseSuccess(final Response<String> response) {
                        // Results that arrive after the fragment is detached or hidden are
                        // dropped.
                        if (getActivity() == null || !isAdded() || !isVisible()) {
                            return;
                        }

                        // UI changes go through runOnUiThread, so the thread the callback runs on
                        // does not matter.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hideProgressDialog();
                                showConfirmPhoneDialog();
                            }
                        });
                    }

                    @Override
                    public void fail(final APIError error) {
                        if (getActivity() == null || !isAdded() || !isVisible()) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hideProgressDialog();
                                Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
        );

        Gson gson = new Gson();
        // The saved profile decides the request. An account whose phone is already verified sends
        // updateMobile, and any other account sends addMobile. Both take the number without its
        // leading zero and the spinner's code string.
        mAccount = gson.fromJson(PrefUtils.getProfile(getActivity()), Account.class);

        if (mAccount.isVerifiedPhone()) {
            mobileNumberHandler.execute(RestManager.getInstance(getActivity())
                    .getAuthService()
                    .updateMobile(getYourPhone(), getCountryCodeFromSpinner())
            );
        } else {
            mobileNumberHandler.execute(RestManager.getInstance(getActivity())
                    .getAuthService()
                    .addMobile(getYourPhone(), getCountryCodeFromSpinner())
            );
        }
    }

    /**
     * Shows a toast and rejects the input when the number is empty or the spinner gives an empty
     * code (placeholder or unmapped position). getYourPhone relies on this check to receive a
     * non-empty string.
     */
    private boolean validate() {
        if (mPhoneNumberEditText.getText().toString().isEmpty() || getCountryCodeFromSpinner().isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.missing_fields), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private String getYourPhone() {
        String value = mPhoneNumberEditText.getText().toString();
        // Drops only one leading zero. For example, "0501234567" becomes "501234567" and "00123"
        // becomes "0123".
        if (value.substring(0, 1).equals("0")) {
            value = value.substring(1);
        }
        return value;
    }

    /**
     * Maps the spinner position to a fixed digit string, so this order must match the R.array
     * lists. For example, position 2 gives "971". Position 0 and any position past 7 give "",
     * which validate treats as a missing field.
     */
    private String getCountryCodeFromSpinner() {
        String code = "";
        switch (mCountryCodeSpinner.getSelectedItemPosition()) {
            case 1:
                code = "966";
                break;
            case 2:
                code = "971";
                break;
            case 3:
                code = "968";
                break;
            case 4:
                code = "974";
                break;
            case 5:
                code = "973";
                break;
            case 6:
                code = "965";
                break;
            case 7:
                code = "381";
                break;
        }
        return code;
    }

    /**
     * Shows the non-cancelable code prompt, and does nothing unless the fragment is attached and
     * visible.
     */
    public void showConfirmPhoneDialog() {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }

        View codeView = getLayoutInflater().inflate(R.layout.dialog_confirm_code, null);
        // The buttons get null listeners here and real ones below, after show(), because getButton
        // only returns them once the dialog is shown. Replacing the button's click listener also
        // stops AlertDialog from dismissing itself, so the prompt stays open on an empty code or a
        // failed request.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setView(codeView)
                .setTitle(R.string.confirm_code)
                .setMessage(R.string.enter_verification_code)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();

        // Holds the SMS code the user types; its text is what sendCode sends.
        final EditText mEmailEditText = codeView.findViewById(R.id.code_email_text);

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmailEditText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.missing_fields), Toast.LENGTH_SHORT).show();
                } else {
                    sendCode(mEmailEditText.getText().toString());
                }
            }
        });

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt. The fragment stays on screen, so the number can
                // be edited and sent again.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Takes one of two verification paths, chosen by the account read in sendMobileNumber. A
     * verified account calls verifyNewPhone, whose reply already carries the updated account.
     * Otherwise phone(code) is posted, and getAccount fetches the account afterwards.
     */
    private void sendCode(String code) {
        // Unlike the other entry points, this checks only attachment, not visibility.
        if (getActivity() == null || ! isAdded()) {
            return;
        }

        ViewUtils.showProgressDialog(getActivity());

        GetAccountHandler updatedAccountHandler;
        PostSmsCodeHandler codeHandler;

        if(mAccount.isVerifiedPhone()){
           updatedAccountHandler = new GetAccountHandler(
                    new NetworkHandler.ResponseListener<Response<Account>>() {
                        @Override
                        public void responseSuccess(final Response<Account> response) {
                            if (getActivity() == null || !isAdded() || !isVisible()) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The prompt is dismissed only on success, so after a failure
                                    // it stays up for another try.
                                    alertDialog.dismiss();
                                    // With a null payload, the old account stays in the model and
                                    // preferences, but navigation still proceeds.
                                    if (response.getData() != null) {
                                        mAccount =  response.getData();
                                        mModel.setAccount(mAccount);
                                        Gson gson = new Gson();
                                        String jsonData = gson.toJson(mAccount);
                                        PrefUtils.setProfile(getActivity(), jsonData);
                                    }

                                    ViewUtils.hideProgressDialog();

                                    // ListACarActivity and YourInfoActivity move on to their next
                                    // step, and MobilePhoneActivity goes back. Any other host
                                    // stays on this screen.
                                    if (getActivity() instanceof ListACarActivity) {
                                        ((ListACarActivity) getActivity()).goForward();
                                    } else if (getActivity() instanceof YourInfoActivity) {
                                        ((YourInfoActivity) getActivity()).goForward();
                                    } else if (getActivity() instanceof MobilePhoneActivity) {
                                        ((MobilePhoneActivity) getActivity()).goBack();
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(final APIError error) {
                            // Failures check only attachment, so the error toast still appears
                            // while the fragment is hidden.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hideProgressDialog();
                                    Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
            );

            updatedAccountHandler.execute(RestManager.getInstance(getActivity())
                    .getAuthService()
                    .verifyNewPhone(code));
        } else {
            codeHandler = new PostSmsCodeHandler(
                    new NetworkHandler.ResponseListener<Response<String>>() {
                        @Override
                        public void responseSuccess(Response<String> response) {
                            if (getActivity() == null || !isAdded() || !isVisible()) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress is hidden here even though getAccount follows.
                                    // getAccount does not show it again and only hides it when its
                                    // own request ends.
                                    alertDialog.dismiss();
                                    ViewUtils.hideProgressDialog();
                                    getAccount();
                                }
                            });
                        }

                        @Override
                        public void fail(final APIError error) {
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hideProgressDialog();
                                    Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
            );

            codeHandler.execute(RestManager.getInstance(getActivity())
                    .getAuthService()
                    .phone(code));
        }
    }

    /**
     * Fetches the account by the id held in mAccount once the code is accepted. It then saves and
     * navigates the same way as the verified path in sendCode.
     */
    private void getAccount() {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }

        GetAccountHandler accountHandler = new GetAccountHandler(
                new NetworkHandler.ResponseListener<Response<Account>>() {
                    @Override
                    public void responseSuccess(final Response<Account> response) {
                        if (getActivity() == null || !isAdded() || !isVisible()) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getData() != null) {
                                    mAccount =  response.getData();
                                    mModel.setAccount(mAccount);
                                    Gson gson = new Gson();
                                    String jsonData = gson.toJson(mAccount);
                                    PrefUtils.setProfile(getActivity(), jsonData);
                                }

                                ViewUtils.hideProgressDialog();

                                if (getActivity() instanceof ListACarActivity) {
                                    ((ListACarActivity) getActivity()).goForward();
                                } else if (getActivity() instanceof YourInfoActivity) {
                                    ((YourInfoActivity) getActivity()).goForward();
                                } else if (getActivity() instanceof MobilePhoneActivity) {
                                    ((MobilePhoneActivity) getActivity()).goBack();
                                }
                            }
                        });
                    }

                    @Override
                    public void fail(final APIError error) {
                        // Unlike the failure handlers in sendCode, this one also requires
                        // visibility, so a hidden fragment shows no toast.
                        if (getActivity() == null || !isAdded() || !isVisible()) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hideProgressDialog();
                                Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
        );

        accountHandler.execute(RestManager.getInstance(getActivity())
                .getAuthService()
                .getOtherUser(mAccount.getId()));
    }
}
