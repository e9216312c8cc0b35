/*
 * Screen with two switches, SMS notifications and e-mail promotions, loaded from the stored
 * profile. Toggling either switch sends both current states through updateAccount, together with
 * the stored transmission-expert flag. On success the returned account replaces the profile in
 * prefs and in Model. Afterwards, and after a failure, setSwitches redraws both switches from
 * mAccount. The shouldTriggerOnChecked flag keeps these redraws from sending another request.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PutAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

/**
 * SMS notifications and e-mail promotions on/off (PUT v1/account/{user_id}); each switch is saved when
 * it is toggled and set back if the server refuses.
 */
public class NotificationSettingsActivity extends BaseActivity {

    private SwitchCompat mSmsSwitch, mEmailSwitch;
    private Account mAccount;
    /**
     * Stays true except inside setSwitches, so only user toggles reach updateAccount.
     */
    private boolean shouldTriggerOnChecked = true;

    private CompoundButton.OnCheckedChangeListener onSwitchChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked also fires this listener. Skipping while the flag is false keeps each
            // redraw from sending another request.
            if (shouldTriggerOnChecked) {
                updateAccount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        setupToolbar();

        mSmsSwitch = findViewById(R.id.notification_settings_sms_switch);
        mEmailSwitch = findViewById(R.id.notification_settings_email_switch);
        mSmsSwitch.setText(R.string.sms_notifications);
        mEmailSwitch.setText(R.string.email_promotions);

        String profile = PrefUtils.getProfile(this);
        mAccount = profile != null ? new Gson().fromJson(profile, Account.class) : null;
        // The switches are set before the listeners are attached, so loading the profile sends
        // nothing.
        setSwitches();

        mSmsSwitch.setOnCheckedChangeListener(onSwitchChanged);
        mEmailSwitch.setOnCheckedChangeListener(onSwitchChanged);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setVisibility(View.GONE);
        titleTextView.setText(R.string.notification_settings);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setSwitches() {
        // Example: SMS is turned from off to on and the server fails. mAccount still says off, so
        // this switches SMS back off while the flag is false, and no second request is sent.
        shouldTriggerOnChecked = false;
        mSmsSwitch.setChecked(mAccount != null && mAccount.isReceiveSmsNotifications());
        mEmailSwitch.setChecked(mAccount != null && mAccount.isReceiveEmailPromotions());
        shouldTriggerOnChecked = true;
    }

    /**
     * The request carries the on-screen state of both switches, not just the one toggled. The user
     * id comes from prefs.
     */
    private void updateAccount() {
        ViewUtils.showProgressDialog(this);
        new PutAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            // The server's account becomes the new source for the switches, the
                            // stored profile and Model.
                            mAccount = response.getData();
                            PrefUtils.setProfile(NotificationSettingsActivity.this, new Gson().toJson(mAccount));
                            Model.getInstance().setAccount(mAccount);
                        }
                        // Data null leaves mAccount unchanged, so the switches go back to its
                        // values.
                        setSwitches();
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(NotificationSettingsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        // On failure the switches go back to the last known account, undoing the
                        // toggle.
                        setSwitches();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().updateAccount(
                PrefUtils.getUserIdPreference(this),
                mSmsSwitch.isChecked(),
                mEmailSwitch.isChecked(),
                mAccount != null && mAccount.isTransmissionExpert()));
    }
}
