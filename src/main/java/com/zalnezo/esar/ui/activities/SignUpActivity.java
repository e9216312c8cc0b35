/*
 * Collects name, surname, phone, email and password, checks them locally, and sends them to the
 * registration endpoint. The sign button and the keyboard's done action both trigger validation,
 * and only a passing form shows the progress dialog and starts the request. On success the
 * returned token, user id and account are saved to preferences and the Model. The user then goes
 * to the main screen, or to the other-car profile when the Model's pending other-car info asks for
 * checkout.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.RegisterHandler;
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
import com.zalnezo.esar.utils.toast.ToastHandler;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

public class SignUpActivity extends BaseActivity {
    /**
     * Background drawable id taken from the launching intent's "background_image_id" extra; it is
     * -1 when the extra is absent.
     */
    private int layoutBackgroundId;
    private TextInputEditText mEmailEditText;
    private TextInputEditText mNameEditText;
    private TextInputEditText mPasswordEditText;
    private ImageView mPasswordVisibilityImageView;
    private TextInputEditText mPhoneNumber;
    private Intent mServiceIntent;
    private TextInputEditText mSurnameEditText;
    private MaterialCheckBox termsCheckbox;
    /**
     * True while the password is masked; the visibility toggle reads it before flipping it.
     */
    private boolean isPasswordHidden = true;
    /**
     * Used by the toolbar back icon; it runs the superclass's back handling.
     */
    private View.OnClickListener onExitClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SignUpActivity.super.onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sign_up);
        this.layoutBackgroundId = getIntent().getIntExtra("background_image_id", -1);
        initView();
        setupToolbar();
    }

    private void initView() {
        findViewById(R.id.signup_main_scroll_view).setBackgroundResource(this.layoutBackgroundId);
        this.mNameEditText = (TextInputEditText) findViewById(R.id.name_edit_text);
        this.mSurnameEditText = (TextInputEditText) findViewById(R.id.surname_edit_text);
        this.mPhoneNumber = (TextInputEditText) findViewById(R.id.phone_edit_text);
        this.mEmailEditText = (TextInputEditText) findViewById(R.id.email_edit_text);
        this.termsCheckbox = (MaterialCheckBox) findViewById(R.id.terms_checkbox);
        this.mPasswordEditText = (TextInputEditText) findViewById(R.id.password_edit_text);
        // The done action plus single-line mode make the keyboard send IME_ACTION_DONE, which the
        // editor listener below treats as a submit.
        this.mPasswordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.mPasswordEditText.setSingleLine();
        this.mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.mPasswordVisibilityImageView = (ImageView) findViewById(R.id.visibility_image_view);
        this.mPasswordVisibilityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag before flipping it. When masked, it switches to plain text and
                // shows the visibility-off icon; when plain, it re-masks the field and shows the
                // visibility icon.
                SignUpActivity.this.mPasswordEditText.setTransformationMethod(SignUpActivity.this.isPasswordHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                SignUpActivity.this.mPasswordVisibilityImageView.setImageDrawable(ContextCompat.getDrawable(SignUpActivity.this, SignUpActivity.this.isPasswordHidden ? R.drawable.ic_visibility_off_white_18px : R.drawable.ic_visibility_white_18px));
                SignUpActivity.this.isPasswordHidden = !SignUpActivity.this.isPasswordHidden;
            }
        });
        this.mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any action other than done, or a form that fails validation, is ignored. Every
                // path returns false, even after submitting, so the action is never reported as
                // consumed.
                if (i != EditorInfo.IME_ACTION_DONE || !SignUpActivity.this.validateRegister()) {
                    return false;
                }
                ViewUtils.showProgressDialog(SignUpActivity.this);
                SignUpActivity.this.callRegisterHandler();
                return false;
            }
        });
        Button button = (Button) findViewById(R.id.sign_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SignUpActivity.this.validateRegister()) {
                    ViewUtils.showProgressDialog(SignUpActivity.this);
                    SignUpActivity.this.callRegisterHandler();
                }
            }
        });
        this.mNameEditText.requestFocus();
    }

    private void setupToolbar() {
        ImageView imageView = (ImageView) findViewById(R.id.transparent_exit_toolbar_image_view);
        ((TextView) findViewById(R.id.transparent_title_toolbar_text_view)).setText(R.string.sign_up);
        imageView.setImageResource(R.drawable.ic_ac_back);
        imageView.setOnClickListener(this.onExitClick);
    }

    /**
     * Sends the field text as typed, without trimming, and the last argument is fixed to true.
     * Both callbacks switch to the UI thread and hide the progress dialog. A success with null
     * data stores nothing and stays on this screen. A failure shows the API error message in a
     * long toast.
     */
    private void callRegisterHandler() {
        new RegisterHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                SignUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            // Token and user id go to preferences first. The account is then set
                            // on the Model, and its Gson JSON is saved as the cached profile.
                            PrefUtils.setAuthTokenPreference(SignUpActivity.this, response.getData().getToken());
                            PrefUtils.setUserIdPreference(SignUpActivity.this, response.getData().getId());
                            Model.getInstance().setAccount(response.getData());
                            String json = new Gson().toJson(response.getData());
                            PrefUtils.setProfile(SignUpActivity.this, json);
                            SignUpActivity.this.successSignUp();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                SignUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(SignUpActivity.this, error.message(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getService().registration(this.mNameEditText.getText().toString(), this.mSurnameEditText.getText().toString(), this.mPhoneNumber.getText().toString(), this.mEmailEditText.getText().toString(), this.mPasswordEditText.getText().toString(), true));
    }

    /**
     * Opens OtherCarProfileActivity only when the Model holds other-car info whose goToCheckout
     * flag is set; otherwise it opens MainActivity. The three flags start the target as a fresh
     * task, clearing this screen and the rest of the stack.
     */
    private void successSignUp() {
        ViewUtils.hideProgressDialog();
        Intent intent = (Model.getInstance().getOtherCarInfo() == null || !Model.getInstance().getOtherCarInfo().isGoToCheckout()) ? new Intent(this, MainActivity.class) : new Intent(this, OtherCarProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Checks in a fixed order and stops at the first failure with one toast: any empty field, then
     * the trimmed email against PatternUtils.EMAIL_PATTERN, then a password under 6 characters,
     * then the terms checkbox. For example, a complete form with password "abc12" fails at length
     * 5 with the short-password toast, whatever the checkbox state. Emptiness is tested on
     * untrimmed text, so a field holding only spaces passes the first check.
     */
    private boolean validateRegister() {
        if (this.mNameEditText.getText().toString().isEmpty() || this.mSurnameEditText.getText().toString().isEmpty() || this.mPhoneNumber.getText().toString().isEmpty() || this.mEmailEditText.getText().toString().isEmpty() || this.mPasswordEditText.getText().toString().isEmpty()) {
            ToastHandler.INSTANCE.showToast(this, getString(R.string.missing_fields));
            return false;
        } else if (!PatternUtils.EMAIL_PATTERN.matcher(this.mEmailEditText.getText().toString().trim()).matches()) {
            ToastHandler.INSTANCE.showToast(this, getString(R.string.invalid_email));
            return false;
        } else if (this.mPasswordEditText.getText().toString().length() < 6) {
            ToastHandler.INSTANCE.showToast(this, getString(R.string.short_password));
            return false;
        } else if (this.termsCheckbox.isChecked()) {
            return true;
        } else {
            ToastHandler.INSTANCE.showToast(this, getString(R.string.you_need_to_accept_our_terms_of_use_and_privacy_policy));
            return false;
        }
    }
}
