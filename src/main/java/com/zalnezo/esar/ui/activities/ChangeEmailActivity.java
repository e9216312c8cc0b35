/*
 * Screen for changing the user's e-mail address. Tapping the toolbar check runs changeEmail, which
 * checks the field and then sends the request. On success it rewrites the stored profile with the
 * new address, marked unverified, shows the server's message in the app's language and closes. On
 * failure it shows the error and stays open.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.ChangeEmailHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.ChangeEmailResponse;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.ServerErrorMessages;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PatternUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

/**
 * Changes the user's e-mail address (POST v1/update-email); the check in the toolbar sends it.
 */
public class ChangeEmailActivity extends BaseActivity {

    private EditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        mEmailEditText = findViewById(R.id.change_email_edit_text);
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        titleTextView.setText(R.string.change_email);
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmail();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void changeEmail() {
        // The value is trimmed, so a field with only spaces counts as empty and is not sent.
        final String email = mEmailEditText.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(this, R.string.missing_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both checks return before the progress dialog appears, so an invalid entry costs no
        // request.
        if (!PatternUtils.EMAIL_PATTERN.matcher(email).matches()) {
            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
            return;
        }

        ViewUtils.showProgressDialog(this);
        new ChangeEmailHandler(new NetworkHandler.ResponseListener<Response<ChangeEmailResponse>>() {
            @Override
            public void responseSuccess(final Response<ChangeEmailResponse> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // the saved profile (Contact information reads it) now holds the new, unconfirmed address
                        Account account = new Gson().fromJson(PrefUtils.getProfile(ChangeEmailActivity.this), Account.class);
                        // Gson returns null for a missing profile, and in that case nothing is
                        // rewritten.
                        if (account != null) {
                            account.setEmail(email);
                            // Marking the address unverified makes a tap on the e-mail in
                            // ContactInformationActivity open confirmation instead of another
                            // change.
                            account.setVerifiedEmail(false);
                            PrefUtils.setProfile(ChangeEmailActivity.this, new Gson().toJson(account));
                        }
                        String message = successMessage(response);
                        if (message != null) {
                            Toast.makeText(ChangeEmailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes after success whether or not there was a message to
                        // show.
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
                        Toast.makeText(ChangeEmailActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().changeEmail(email));
    }

    // The server's success message in the app's language, if it sent one
    private String successMessage(Response<ChangeEmailResponse> response) {
        // A null at any level, or an empty message list, means no toast.
        if (response == null || response.getData() == null || response.getData().getSuccess() == null
                || response.getData().getSuccess().getMessage() == null
                || response.getData().getSuccess().getMessage().isEmpty()) {
            return null;
        }
        // Only the first message is used. If the server sends two, the second is ignored.
        ServerErrorMessages message = response.getData().getSuccess().getMessage().get(0);
        // An RTL layout picks the Arabic text, and any other layout picks the English text.
        return ViewUtils.isRTL() ? message.getAr() : message.getEn();
    }
}
