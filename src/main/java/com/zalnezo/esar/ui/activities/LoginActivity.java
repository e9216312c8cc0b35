/*
 * Signs a user in with email and password and offers a password-reset dialog. The login button and
 * the keyboard Done action both run validateEmail, show the progress dialog and call
 * callLoginHandler. A successful response stores the token, user id and account JSON in
 * preferences and in the Model singleton, then opens the next screen in a cleared task. The reset
 * dialog checks only the typed email before calling the forgot-password endpoint. The screen's
 * background drawable comes from the launching intent.
 */
package com.zalnezo.esar.ui.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.ForgotPasswordHandler;
import com.zalnezo.esar.io.handlers.LoginHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.PatternUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

public class LoginActivity extends BaseActivity {

    private TextInputEditText mEmailEditText;
    private TextInputEditText mPasswordEditText;
    /**
     * Kept as a field so the reset success callback can dismiss the dialog that started the
     * request.
     */
    private ConfirmDialog forgotPasswordDialog = null;
    private ImageView mPasswordVisibilityImageView;
    /**
     * True while the password is masked; the toggle reads it before flipping it.
     */
    private boolean isPasswordHidden = true;
    /**
     * Drawable id passed in as background_image_id, or -1 when the extra is missing.
     */
    private int layoutBackgroundId;
    private Model mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = Model.getInstance();
        // Read before setContentView so that initView can apply it to the root layout.
        layoutBackgroundId = getIntent().getIntExtra("background_image_id", -1);
        setContentView(R.layout.activity_login);
        setupToolbar();
        initView();

        addDefaultLoginValues();
    }

    /**
     * First initialize the views
     */
    private void initView() {
        // The root layout takes the background id read from the intent in onCreate.
        mEmailEditText = (TextInputEditText) findViewById(R.id.email_edit_text);
        RelativeLayout backgroundRelativeLayout = (RelativeLayout) findViewById(R.id.activity_login_main_relative_layout);
        backgroundRelativeLayout.setBackgroundResource(layoutBackgroundId);
        mPasswordEditText = (TextInputEditText) findViewById(R.id.password_edit_text);
        // Done action plus a single line makes the keyboard show a Done key, which the editor
        // listener below handles like the login button.
        mPasswordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPasswordEditText.setSingleLine(true);
        mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mPasswordVisibilityImageView = (ImageView) findViewById(R.id.visibility_image_view);
        mPasswordVisibilityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the value before it is flipped. If the password is hidden, it
                // switches to plain text with the visibility-off icon; if it is visible, it masks
                // the text again with the visibility icon.
                mPasswordEditText.setTransformationMethod(isPasswordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                mPasswordVisibilityImageView.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, isPasswordHidden ? R.drawable.ic_visibility_off_white_18px : R.drawable.ic_visibility_white_18px));
                isPasswordHidden = !isPasswordHidden;
            }
        });

        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateEmail(mEmailEditText.getText().toString(), false)) {
                        ViewUtils.showProgressDialog(LoginActivity.this);
                        callLoginHandler();
                    }
                }
                // Returning false leaves TextView's own Done handling in place after the login
                // attempt starts.
                return false;
            }
        });

        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateEmail(mEmailEditText.getText().toString(), false)) {
                    ViewUtils.showProgressDialog(LoginActivity.this);
                    callLoginHandler();
                }
            }
        });

        TextView mForgotPasswordTextView = (TextView) findViewById(R.id.forgot_password_text_view);
        mForgotPasswordTextView.setOnClickListener(mOnForgotClicked);
    }

    /**
     * Opens the password reset dialog.
     */
    private final View.OnClickListener mOnForgotClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is rebuilt on every click and stored in the field, which replaces any
            // earlier instance.
            forgotPasswordDialog = new ConfirmDialog(LoginActivity.this,
                    getString(R.string.password_reset),
                    getString(R.string.send),
                    getString(R.string.cast_tracks_chooser_dialog_cancel),
                    true, "");
            forgotPasswordDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    // Reset mode skips the password rules and checks only emptiness and the email
                    // pattern.
                    String reason = forgotPasswordDialog.getText();
                    if (validateEmail(reason, true)) {
                        ViewUtils.showProgressDialog(LoginActivity.this);
                        changePassword(reason);
                    }
                }
            });
            forgotPasswordDialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
                // Nothing extra is done on cancel.
                @Override
                public void onNegativeButtonClick() {

                }
            });
            forgotPasswordDialog.show();
        }
    };

    /**
     * Checks the input and shows a toast for the first problem found. In reset mode it checks only
     * for an empty email. In login mode both fields must be non-empty and the password must have
     * at least 6 characters. Both modes then match the email pattern. For example, a valid email
     * with a 5-character password fails on length and never reaches the pattern check.
     */
    private boolean validateEmail(String email, boolean isForgotPassword) {
        if (isForgotPassword) {
            if (email.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_email), Toast.LENGTH_LONG).show();
                return false;
            }

        } else if (email.isEmpty() || mPasswordEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.missing_fields), Toast.LENGTH_LONG).show();
            return false;

        } else if (mPasswordEditText.getText().toString().length() < 6) {
            Toast.makeText(this, getResources().getString(R.string.short_password), Toast.LENGTH_LONG).show();
            return false;
        }

        // Reached in both modes once the earlier checks pass.
        if (!PatternUtils.EMAIL_PATTERN.matcher(email).matches()) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }

    private void changePassword(String email) {
        // Calls forgotPassword on the plain service, not the auth one. Success hides the progress
        // dialog, shows a toast and dismisses the reset dialog. Failure hides the progress dialog
        // and shows the server's message without dismissing the reset dialog.
        new ForgotPasswordHandler(new NetworkHandler.ResponseListener<Response<String>>() {
            @Override
            public void responseSuccess(Response<String> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(LoginActivity.this, getString(R.string.password_reset_ok), Toast.LENGTH_LONG).show();
                        forgotPasswordDialog.dismiss();
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                ViewUtils.hideProgressDialog();
                Toast.makeText(LoginActivity.this, error.message(), Toast.LENGTH_LONG).show();
            }
        }).execute(RestManager.getInstance(this).getService().forgotPassword(email));
    }

    private void addDefaultLoginValues() {
    }

    /**
     * This function calls the login api.
     */
    private void callLoginHandler() {
        // Sends the text of both fields to logIn; they are read when the request is built, right
        // after validation passed.
        new LoginHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // If the response has no data, only the progress dialog is hidden and the
                        // user stays on this screen.
                        if (response.getData() != null) {
                            // The token and user id go into their own preferences. The whole
                            // account is also saved as JSON, the same profile that
                            // ListACarActivity parses back with Gson.
                            PrefUtils.setAuthTokenPreference(LoginActivity.this, response.getData().getToken());
                            PrefUtils.setUserIdPreference(LoginActivity.this, response.getData().getId());
                            mModel.setAccount(response.getData());

                            String jsonString = new Gson().toJson(mModel.getAccount());
                            PrefUtils.setProfile(LoginActivity.this, jsonString);

                            successLogin();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // Status 401 and 410 get fixed messages; any other status shows the
                        // server's message.
                        switch (error.status()) {
                            case 401:
                                Toast.makeText(LoginActivity.this, getString(R.string.wrong_username_or_password), Toast.LENGTH_SHORT).show();
                                break;
                            case 410:
                                Toast.makeText(LoginActivity.this, getString(R.string.account_deleted), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(LoginActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });

            }
        }).execute(RestManager.getInstance(this).getService().logIn(mEmailEditText.getText().toString(), mPasswordEditText.getText().toString()));
    }

    /**
     * Looks through the running services for one whose class name equals the given class's name,
     * and logs the outcome. A null class or a missing ActivityManager gives false.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        if (serviceClass == null)
            return false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    Log.i("isMyServiceRunning?", "true");
                    return true;
                }
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Initialize and Setup Toolbar
     */
    private void setupToolbar() {
        // Sets up the transparent toolbar with the login title and a back icon.
        ImageView backButtonImageView = findViewById(R.id.transparent_exit_toolbar_image_view);
        TextView toolbarTitleTextView = findViewById(R.id.transparent_title_toolbar_text_view);
        toolbarTitleTextView.setText(R.string.login);
        backButtonImageView.setImageResource(R.drawable.ic_ac_back);
        backButtonImageView.setOnClickListener(onExitClick);
    }

    /**
     * Leaves the login screen.
     */
    private final View.OnClickListener onExitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes straight to the superclass back handling, the same path the system back key
            // takes here.
            LoginActivity.super.onBackPressed();
        }
    };

    /**
     * Opens OtherCarProfileActivity when the Model holds other-car info flagged for checkout, and
     * MainActivity otherwise.
     */
    private void successLogin() {
        Intent intent;
        if (Model.getInstance().getOtherCarInfo() != null && Model.getInstance().getOtherCarInfo().isGoToCheckout()) {
            intent = new Intent(this, OtherCarProfileActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, so the login screen
        // and earlier screens are no longer on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
