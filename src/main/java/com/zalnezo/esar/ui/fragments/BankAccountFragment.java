/*
 * Collects a bank name, holder name, IBAN and account number and posts them to the server as a
 * step of the car-listing flow. The layout's own toolbar is hidden, and the host activity's next
 * button is used as the submit action. Clicking it runs validate and then PostBankAccountHandler.
 * A successful response replaces the account in the Model singleton, saves that account as JSON in
 * preferences through PrefUtils.setProfile, and asks ListACarActivity to advance.
 */
package com.zalnezo.esar.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PostBankAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

public class BankAccountFragment extends BaseFragment {

    private EditText mBankNameEditText;
    private EditText mHolderNameEditText;
    private EditText mIBANEditText;
    private EditText mAccountNumberEditText;

    public static BankAccountFragment newInstance() {
        return new BankAccountFragment();
    }

    public BankAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is shared with the direct-deposit screen. Its own header bar is hidden below,
        // and the activity's toolbar title is set instead.
        View v = inflater.inflate(R.layout.activity_direct_deposit, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mBankNameEditText = v.findViewById(R.id.direct_deposit_bank_name_text_view);
        mHolderNameEditText = v.findViewById(R.id.direct_deposit_holder_name_text_view);
        mIBANEditText = v.findViewById(R.id.direct_deposit_iban_text_view);
        mAccountNumberEditText = v.findViewById(R.id.direct_deposit_account_number_text_view);

        LinearLayout headerLayout = v.findViewById(R.id.direct_deposit_toolbar);
        headerLayout.setVisibility(View.GONE);

        if(getActivity() != null) {
            TextView header = getActivity().findViewById(R.id.toolbar_title_text_view);
            header.setText(R.string.direct_deposit);
        }

        // The activity's next button now submits this form. No clickable state or styling is
        // changed here.
        if (getActivity() != null) {
            Button nextButton = getActivity().findViewById(R.id.list_a_car_next_button);
            nextButton.setOnClickListener(onCheckClickListener);
        }



        // Each row forwards its tap to the matching field's performClick. This only runs the
        // field's click handling and does not itself move focus or open the keyboard.
        v.findViewById(R.id.direct_deposit_bank_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankNameEditText.performClick();
            }
        });

        v.findViewById(R.id.direct_deposit_holder_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolderNameEditText.performClick();
            }
        });

        v.findViewById(R.id.direct_deposit_iban_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIBANEditText.performClick();
            }
        });

        v.findViewById(R.id.direct_deposit_account_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountNumberEditText.performClick();
            }
        });
    }

    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent unless validate passes. validate shows its own toast when it fails.
            if (validate()) {
                if(getActivity() == null) {
                    return;
                }

                ViewUtils.showProgressDialog(getActivity());
                new PostBankAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
                                               @Override
                                               public void responseSuccess(Response<Account> response) {
                                                   // The dialog is hidden before the attachment check,
                                                   // so it closes even if the fragment has been
                                                   // detached or hidden.
                                                   ViewUtils.hideProgressDialog();
                                                   if (getActivity() == null || !isAdded() || !isVisible()) {
                                                       return;
                                                   }
                                                   if (response.getData() != null) {
                                                       // The returned account becomes the Model's account,
                                                       // and that same object is then serialized with Gson
                                                       // and stored as the saved profile, so memory and
                                                       // preferences hold the same data.
                                                       Model.getInstance().setAccount(response.getData());
                                                       Gson gson = new Gson();
                                                       String profile = gson.toJson(Model.getInstance().getAccount());
                                                       PrefUtils.setProfile(getActivity(), profile);

                                                       // The flow advances only on a non-null account and
                                                       // only under ListACarActivity. An empty data field
                                                       // closes the dialog and leaves the user on this
                                                       // step.
                                                       if (getActivity() instanceof ListACarActivity) {
                                                           ((ListACarActivity) getActivity()).goForward();
                                                       }
                                                   }
                                               }

                                               @Override
                                               public void fail(APIError e) {
                                                   // The toast needs an activity context. The dialog is
                                                   // hidden in any case.
                                                   if (getActivity() != null) {
                                                       Toast.makeText(getActivity(), e.message(), Toast.LENGTH_SHORT).show();
                                                   }
                                                   ViewUtils.hideProgressDialog();
                                               }
                                           }
                ).execute(RestManager.getInstance(getActivity()).getAuthService().postBankAccount(
                        mBankNameEditText.getText().toString(),
                        mHolderNameEditText.getText().toString(),
                        mIBANEditText.getText().toString(),
                        mAccountNumberEditText.getText().toString())
                );
            }
        }
    };

    /**
     * Only emptiness is checked, with no trimming or format rules, so a field holding just spaces
     * passes.
     */
    private boolean validate() {
        if (!mBankNameEditText.getText().toString().isEmpty() &&
                !mHolderNameEditText.getText().toString().isEmpty() &&
                !mIBANEditText.getText().toString().isEmpty() &&
                !mAccountNumberEditText.getText().toString().isEmpty()) {
            return true;
        } else {
            Toast.makeText(getActivity(), R.string.please_fill_all_field, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
