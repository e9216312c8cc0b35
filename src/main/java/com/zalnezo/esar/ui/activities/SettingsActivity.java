/*
 * Settings screen: rows that open the contact, notification, ID and driver licence screens, a
 * photo auto-save switch kept in PrefUtils, a language choice confirmed through a dialog that
 * restarts the app, and a version label. When a user id is stored, onCreate fetches the account
 * and caches it in preferences as JSON. Two sections, one of them the auto-save row, are shown
 * only while an auth token is stored.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.splash.SplashActivity;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private SwitchMaterial mAutoSaveSwitchCompat;
    private MaterialRadioButton mEnglishRadioButton, mArabicRadioButton;
    /**
     * Guards the language listener: lowered while checkRadioButton resets the buttons after a
     * cancelled dialog, so that programmatic change does not prompt again.
     */
    private boolean shouldTriggerOnChecked = true;
    private Account mAccount;
    /**
     * Every switch change, from the user or from setChecked, is written to preferences at once.
     */
    private CompoundButton.OnCheckedChangeListener mOnAutoSaveCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PrefUtils.setAutoSave(SettingsActivity.this, isChecked);
        }
    };

    /**
     * 27 and 28 are the "what_activity" values SettingsSubActivity reads to pick the ID or the
     * driver licence fragment; 0 sends no extra. The photos row forwards its click to the switch,
     * which toggles it and fires the auto-save listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_information_button:
                goToClass(ContactInformationActivity.class, 0);
                break;
            case R.id.payment_settings_button:
                Toast.makeText(this, "TODO", Toast.LENGTH_SHORT).show();
                break;
            case R.id.notification_settings_button:
                goToClass(NotificationSettingsActivity.class, 0);
                break;
            case R.id.id_settings_button:
                goToClass(SettingsSubActivity.class, 27);
                break;
            case R.id.driver_licence_settings_button:
                goToClass(SettingsSubActivity.class, 28);
                break;
            case R.id.save_photos_settings_linear_layout:
                mAutoSaveSwitchCompat.performClick();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getAccount();
        setupToolbar();
        initView();
    }

    private void initView() {
        mAutoSaveSwitchCompat = findViewById(R.id.auto_save_switch);
        mAutoSaveSwitchCompat.setOnCheckedChangeListener(mOnAutoSaveCheckedListener);

        // The listener is attached first, so restoring a stored true here fires it and writes the
        // same value back.
        mAutoSaveSwitchCompat.setChecked(PrefUtils.getAutoSave(this));
        findViewById(R.id.contact_information_button).setOnClickListener(this);
        findViewById(R.id.payment_settings_button).setOnClickListener(this);
        findViewById(R.id.notification_settings_button).setOnClickListener(this);
        findViewById(R.id.id_settings_button).setOnClickListener(this);
        findViewById(R.id.driver_licence_settings_button).setOnClickListener(this);
        LinearLayout saveLinear = findViewById(R.id.save_photos_settings_linear_layout);
        saveLinear.setOnClickListener(this);
        LinearLayout showHideLinear = findViewById(R.id.activity_settings_show_hide_linear_layout);

        // Logged in means the stored auth token is non-null and non-empty.
        boolean isLoggedIn = PrefUtils.getAuthTokenPreference(this) != null && !PrefUtils.getAuthTokenPreference(this).equals("");
        showHideLinear.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        saveLinear.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);


        mEnglishRadioButton = findViewById(R.id.english_radio_button);
        mArabicRadioButton = findViewById(R.id.arabic_radio_button);
        RadioGroup languageRadioGroup = findViewById(R.id.language_radio_group);
        // Buttons are set before the group listener is attached, so the first selection does not
        // open the language dialog.
        checkRadioButton();
        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (shouldTriggerOnChecked) {
                    switch (checkedId) {
                        case R.id.arabic_radio_button:
                            promptDialogForLanguageChange("ar");
                            break;
                        case R.id.english_radio_button:
                            promptDialogForLanguageChange("en");
                            break;
                    }
                }
            }
        });

        MaterialTextView versionTextView = findViewById(R.id.app_version);
        versionTextView.setText("2.7.9");


    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setVisibility(View.GONE);
        titleTextView.setText(R.string.settings);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A whatActivity of 0 adds no extra, leaving the target on its own default, which is -1 in
     * SettingsSubActivity.
     */
    private void goToClass(Class toClass, int whatActivity) {
        Intent intent = new Intent(this, toClass);
        if (whatActivity != 0) {
            intent.putExtra("what_activity", whatActivity);
        }
        startActivity(intent);
    }

    private void checkArabicLang() {
        mArabicRadioButton.setChecked(true);
        mEnglishRadioButton.setChecked(false);
    }

    private void checkEnglishLang() {
        mArabicRadioButton.setChecked(false);
        mEnglishRadioButton.setChecked(true);
    }

    /**
     * Any stored language other than "ar" selects English.
     */
    private void checkRadioButton() {
        if (SyncUtils.getLanguage(this).equals("ar")) {
            checkArabicLang();
        } else {
            checkEnglishLang();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the current task and starts SplashActivity as its root, so
     * every screen is built again under the newly stored language.
     */
    private void restartAppIntent() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * OK stores the language and restarts the app; Cancel resets the buttons to the stored
     * language with the guard lowered, since the group still shows the user's new pick.
     */
    private void promptDialogForLanguageChange(final String language) {

        final ConfirmDialog cd = new ConfirmDialog(this, getString(R.string.language_dialog_description), getString(R.string.ok), getString(R.string.cancel), false, "");
        cd.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                cd.dismiss();
                SyncUtils.setLanguage(SettingsActivity.this, language);
                restartAppIntent();

            }
        });
        cd.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                cd.dismiss();
                shouldTriggerOnChecked = false;
                checkRadioButton();
                shouldTriggerOnChecked = true;
            }
        });

        cd.show();
    }

    /**
     * Skips the request when the stored user id is 0. On success the account is serialised with
     * Gson and saved as the profile; failures are ignored, leaving any saved profile as it was.
     */
    private void getAccount() {
        if (PrefUtils.getUserIdPreference(this) == 0) return;
        new GetAccountHandler(new NetworkHandler.ResponseListener<com.zalnezo.esar.io.model.Response<Account>>() {
            @Override
            public void responseSuccess(final com.zalnezo.esar.io.model.Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            String profileString = new Gson().toJson(mAccount);
                            PrefUtils.setProfile(SettingsActivity.this, profileString);
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {

            }
        }).execute(RestManager
                .getInstance(this)
                .getAuthService()
                .getOtherUser(PrefUtils.getUserIdPreference(this)));
    }

}
