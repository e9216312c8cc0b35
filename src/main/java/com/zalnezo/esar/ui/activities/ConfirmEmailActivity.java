/*
 * Waits for the signed-in user to confirm their email address, showing the address from the intent
 * and offering to resend the mail or change the address. init starts a loop that fetches the
 * account from the server, stores it in preferences and the Model, and records whether the email
 * is verified. A handler re-runs the loop every 10 seconds and finishes the activity with a toast
 * once a fetch has reported verification. onDestroy clears the handler so no poll outlives the
 * activity.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.ResendEmailVerificationHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.google.gson.Gson;

public class ConfirmEmailActivity extends BaseActivity {
    /**
     * Written only by getAccount's success callback on the UI thread and read by the delayed
     * runnable, so it reflects the latest response that arrived before each check.
     */
    private boolean isEmailVerified = false;
    /**
     * Drives the poll; it is created with the activity on the main thread, so its runnables run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler();

    private LinearLayout mFirstLinearLayout, mSecondLinearLayout;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_email);
        email = getIntent().getStringExtra("email");
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView toolbarImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        toolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleTextView.setText(R.string.confirm_email_address);
        checkImageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen; the toolbar back image routes here too.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so a scheduled poll cannot fetch again or
        // call finish after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        mFirstLinearLayout = findViewById(R.id.confirm_email_first_linear_layout);
        mSecondLinearLayout = findViewById(R.id.confirm_email_second_linear_layout);
        Button resend = findViewById(R.id.confirm_email_resend_email_button);
        Button change = findViewById(R.id.confirm_email_change_email_button);
        TextView email_text = findViewById(R.id.user_email_text_view);
        email_text.setText(email);
        // The second block stays hidden until a resend succeeds.
        mSecondLinearLayout.setVisibility(View.GONE);
        change.setOnClickListener(onChangeEmailClick);
        resend.setOnClickListener(onResendEmailClick);
        checkIsEmailIsVerified();
    }

    // Re-fetches the account every 10 seconds until the email is verified
    private void checkIsEmailIsVerified() {
        getAccount();
        // Without a stored auth token only the single fetch above runs and no poll is scheduled.
        if (PrefUtils.getAuthTokenPreference(this) != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag comes from the fetch of the previous round, not the one just
                    // started: with fetches at 0 s and 10 s, a verification reported by the 10 s
                    // response is acted on at 20 s.
                    if (!isEmailVerified)
                        checkIsEmailIsVerified();
                    else {
                        Toast.makeText(ConfirmEmailActivity.this, getString(R.string.your_email_is_verified), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                }
            }, 10000);
        }
    }

    private void getAccount() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // The account is serialized with Gson so the stored profile string
                            // matches the fresh server data.
                            String mProfile = new Gson().toJson(response.getData());
                            PrefUtils.setProfile(ConfirmEmailActivity.this, mProfile);
                            Model.getInstance().setAccount(response.getData());
                            isEmailVerified = response.getData().isVerifiedEmail();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConfirmEmailActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this)
                .getService().getOtherUser(PrefUtils.getUserIdPreference(this)));
    }

    private void resend() {
        new ResendEmailVerificationHandler(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success reveals both blocks; failure only shows the error text and
                        // leaves the layout unchanged.
                        mFirstLinearLayout.setVisibility(View.VISIBLE);
                        mSecondLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ConfirmEmailActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().resendVerificationMail());
    }

    private View.OnClickListener onChangeEmailClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This activity is not finished, so its poll keeps running while the change-email
            // screen is open and can close this screen once verification is reported.
            Intent mIntent = new Intent(ConfirmEmailActivity.this, ChangeEmailActivity.class);
            startActivity(mIntent);
        }
    };

    private View.OnClickListener onResendEmailClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resend();
        }
    };
}
