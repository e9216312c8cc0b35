/*
 * Screen for adding or changing the mobile phone. It sets up a toolbar with a back arrow and
 * labels this layout's button "send code". On first creation it places MobileVerificationFragment
 * in the frame. The toolbar arrow, the system Back and the fragment all close the screen through
 * goBack.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.fragments.MobileVerificationFragment;

/**
 * Adds or changes the user's mobile phone: hosts {@link MobileVerificationFragment}, which uses this
 * screen's button (R.id.activity_your_info_button) to send the code and calls {@link #goBack()} once
 * the phone is verified.
 */
public class MobilePhoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_phone);
        setupToolbar();

        // The button belongs to this activity's layout, so only its label is set here.
        Button sendCodeButton = findViewById(R.id.activity_your_info_button);
        sendCodeButton.setText(R.string.send_code);

        // On recreation the FragmentManager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mobile_phone_frame_layout, MobileVerificationFragment.newInstance())
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setVisibility(View.GONE);
        titleTextView.setText(R.string.enter_mobile_number);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Public so that the hosted fragment can close the screen.
     */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System Back also goes through goBack, so every way out uses the same path.
        goBack();
    }
}
