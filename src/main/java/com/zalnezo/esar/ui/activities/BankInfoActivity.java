/*
 * Shows the user's bank details fetched from the server and lets the user edit and post them back.
 * onCreate shows a progress dialog, wires the toolbar and the four field rows, and init ends by
 * calling getAccount. A fetched account is stored in the shared Model singleton, saved as JSON to
 * preferences, and copied into the fields by setData. The toolbar check icon runs validate, and
 * only when all four fields are non-empty does updateBankInformation post them and store the
 * returned account the same way. Network callbacks reach the activity through the weak reference
 * and switch to the UI thread before touching views.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostBankAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class BankInfoActivity extends BaseActivity{
    private EditText mBankNameEditText;
    private EditText mHolderNameEditText;
    private EditText mIBANEditText;
    private EditText mAccountNumberEditText;
    /**
     * Weak reference to this activity, set in onCreate; the network callbacks and toasts all
     * obtain the activity through it.
     */
    private WeakReference<Activity> context;
    /**
     * Shared Model singleton whose account is replaced on each successful fetch or post that
     * returns data.
     */
    private Model model;

    /**
     * Runs the post only after validate passes, so nothing is sent while any field is empty.
     */
    private View.OnClickListener onCheckClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate())
            {
                updateBankInformation();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_deposit);
        context= new WeakReference<Activity>(this);
        model = Model.getInstance();

        // The fetch started from init is left to close this dialog: setData, the empty-response
        // branch and the failure callback each call hideProgressDialog.
        ViewUtils.showProgressDialog(context.get ());
        setupToolbar();
        // init must run after setContentView because it looks up the edit texts that the fetch
        // callback later fills.
        init();
    }

    private void setupToolbar(){
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        ImageView back=(ImageView)findViewById(R.id.toolbar_back_image_view);
        TextView title=(TextView)findViewById(R.id.toolbar_title_text_view);
        ImageView check=(ImageView)findViewById(R.id.toolbar_check_image_view);

        title.setText(R.string.bank_info);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        check.setVisibility(View.VISIBLE);
        check.setOnClickListener(onCheckClickListener);
    }
    private void init()
    {
        mBankNameEditText=(EditText)findViewById(R.id.direct_deposit_bank_name_text_view);
        mHolderNameEditText=(EditText)findViewById(R.id.direct_deposit_holder_name_text_view);
        mIBANEditText=(EditText)findViewById(R.id.direct_deposit_iban_text_view);
        mAccountNumberEditText=(EditText)findViewById(R.id.direct_deposit_account_number_text_view);
        // Each row container forwards taps to its edit text's performClick, so tapping anywhere in
        // the row is handled as a click on the field.
        findViewById(R.id.direct_deposit_bank_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBankNameEditText.performClick();
            }
        });
        findViewById(R.id.direct_deposit_holder_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolderNameEditText.performClick();
            }
        });
        findViewById(R.id.direct_deposit_iban_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIBANEditText.performClick();
            }
        });
        findViewById(R.id.direct_deposit_account_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountNumberEditText.performClick();
            }
        });
        // The fetch is started last, so the four edit text fields are already assigned when
        // setData runs in the callback.
        getAccount();
    }

    /**
     * Requests the account for the user id stored in preferences; both callbacks move to the UI
     * thread with runOnUiThread before updating views or showing toasts.
     */
    private void getAccount()
    {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no data there is nothing to fill; only the dialog is closed and the
                        // fields keep their current text.
                        if (response.getData()!=null) {
                            model.setAccount(response.getData());
                            // The account is saved as a JSON profile in preferences so the stored
                            // copy matches the Model's account.
                            Gson gson = new Gson();
                            String json = gson.toJson(model.getAccount());
                            PrefUtils.setProfile(context.get(), json);
                            setData();
                        }
                        else
                        {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }
            @Override
            public void fail(final APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(context.get())));
    }

    /**
     * Copies each non-null account value into its edit text; a null value leaves that field's text
     * unchanged. Returns without hiding the dialog when the Model holds no account.
     */
    private void setData()
    {
        if (model.getAccount()==null)
        {
            return;
        }
        if (model.getAccount().getBankName()!=null)
        {
            mBankNameEditText.setText(model.getAccount().getBankName());
        }
        if (model.getAccount().getHolderFullName()!=null)
        {
            mHolderNameEditText.setText(model.getAccount().getHolderFullName());
        }
        if (model.getAccount().getIban()!=null)
        {
            mIBANEditText.setText(model.getAccount().getIban());
        }
        if (model.getAccount().getAccountNumber()!=null)
        {
            mAccountNumberEditText.setText(model.getAccount().getAccountNumber());
        }



        ViewUtils.hideProgressDialog();
    }
    /**
     * Back simply finishes the screen; edits that were not posted are dropped.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Checks the raw text without trimming, so a field holding only spaces, such as "  ", is not
     * empty and passes.
     */
    private boolean validate()
    {
        if (mBankNameEditText.getText().toString().isEmpty()||
                mHolderNameEditText.getText().toString().isEmpty()||
                mIBANEditText.getText().toString().isEmpty()||
                mAccountNumberEditText.getText().toString().isEmpty())
                {
                    Toast.makeText(context.get(), R.string.please_fill_all_field, Toast.LENGTH_SHORT).show();
                    return false;
                }
        return true;
    }

    /**
     * Shows the dialog and posts the four field texts in the order bank name, holder name, IBAN,
     * account number.
     */
    private void updateBankInformation()
    {
        ViewUtils.showProgressDialog(context.get());
        new PostBankAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Model and the stored profile are replaced only when the response
                        // carries an account.
                        if (response.getData()!=null)
                        {
                            model.setAccount(response.getData());
                            Gson gson = new Gson();
                            String json = gson.toJson(model.getAccount());
                            PrefUtils.setProfile(context.get(), json);
                        }
                        // The dialog is closed and the success toast shown even when the response
                        // carries no account data.
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(context.get(), R.string.profile_updated, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.get(),error.message(),Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().postBankAccount(
                mBankNameEditText.getText().toString(),
                mHolderNameEditText.getText().toString(),
                mIBANEditText.getText().toString(),
                mAccountNumberEditText.getText().toString()));
    }
}
