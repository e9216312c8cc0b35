/*
 * Shows the e-mail address and mobile phone from the stored profile. It reloads them on every
 * resume, so changes made on the screens it opens appear when the user returns. Tapping the e-mail
 * row opens ConfirmEmailActivity or ChangeEmailActivity, depending on mAccount. Tapping the phone
 * row opens MobilePhoneActivity.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.utils.PrefUtils;
import com.google.gson.Gson;

/**
 * Shows the user's e-mail address and mobile phone (from the stored profile). Tapping the e-mail opens
 * its confirmation (while unverified) or its change; tapping the phone opens {@link MobilePhoneActivity}.
 */
public class ContactInformationActivity extends BaseActivity {

    private TextView mEmailTextView, mPhoneTextView;
    /**
     * Rebuilt from the stored profile by setData. onEmailClick reads it.
     */
    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information);
        setupToolbar();

        mEmailTextView = findViewById(R.id.contact_information_email_text_view);
        mPhoneTextView = findViewById(R.id.contact_information_phone_text_view);
        LinearLayout emailLayout = findViewById(R.id.contact_information_email_linear_layout);
        LinearLayout phoneLayout = findViewById(R.id.contact_information_phone_linear_layout);
        emailLayout.setOnClickListener(onEmailClick);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactInformationActivity.this, MobilePhoneActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading the profile here rather than in onCreate means a changed address or phone is
        // shown after returning from the screens opened below.
        setData();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setVisibility(View.GONE);
        titleTextView.setText(R.string.contact_information);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setData() {
        String profile = PrefUtils.getProfile(this);
        // A missing profile leaves mAccount null. Both rows then show their placeholder texts.
        mAccount = profile != null ? new Gson().fromJson(profile, Account.class) : null;

        if (mAccount != null && mAccount.getEmail() != null && !mAccount.getEmail().isEmpty()) {
            mEmailTextView.setText(mAccount.getEmail());
        } else {
            mEmailTextView.setText(R.string.no_email);
        }

        if (mAccount != null && mAccount.getPhoneNumber() != null && !mAccount.getPhoneNumber().isEmpty()) {
            // A country code C and a number N show as "+C N". Without a code, only N is shown.
            String code = mAccount.getCountryCode() != null ? "+" + mAccount.getCountryCode() + " " : "";
            mPhoneTextView.setText(code + mAccount.getPhoneNumber());
        } else {
            mPhoneTextView.setText(R.string.enter_mobile_number);
        }
    }

    private View.OnClickListener onEmailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unverified account with an address opens confirmation for that address. A
            // verified account, a missing address or a null mAccount opens the change screen.
            if (mAccount != null && !mAccount.isVerifiedEmail() && mAccount.getEmail() != null) {
                Intent intent = new Intent(ContactInformationActivity.this, ConfirmEmailActivity.class);
                intent.putExtra("email", mAccount.getEmail());
                startActivity(intent);
            } else {
                startActivity(new Intent(ContactInformationActivity.this, ChangeEmailActivity.class));
            }
        }
    };
}
