/*
 * An activity that moves through a step counter (currentFragment) from 1 to 4 and then opens
 * CheckoutActivity, passing on the trip dates, address, coordinates and trip id it got in its
 * Intent. onCreate reads those extras and sets up the toolbar and button. startingFragment then
 * sets step 1 and either shows AddProfilePhotoFragment or moves forward at once. goForward runs
 * through the later steps by recursion without showing any fragment. goBack moves the counter
 * down, skips each step whose requirement the stored account already meets, and swaps in the
 * fragment of the step it stops on. The account is parsed again from preferences JSON with Gson on
 * each call.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.ui.fragments.AddProfilePhotoFragment;
import com.zalnezo.esar.ui.fragments.MobileVerificationFragment;
import com.zalnezo.esar.ui.fragments.YourInfoFragment;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

public class YourInfoActivity extends BaseActivity {

    private Button mButton;
    private TextView mTitleToolbarTextView;

    /**
     * Trip details copied from the launching Intent in onCreate and passed unchanged to
     * CheckoutActivity at step 4.
     */
    private String startDate, endDate, location;
    private double latitude, longitude;

    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * The step counter is 0 before startingFragment runs and after goBack leaves the activity, and
     * 1 to 4 for the steps themselves; goForward and goBack both switch on it.
     */
    private int currentFragment = 0;

    /**
     * Both flags default to true when the extra is absent. When false, goBack skips the photo or
     * phone step, and startingFragment also skips the photo step.
     */
    private boolean validateProfilePic;
    private boolean validatePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_info);

        startDate = getIntent().getStringExtra("start_date");
        endDate = getIntent().getStringExtra("end_date");
        location = getIntent().getStringExtra("address");
        // Missing coordinates become 0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        validateProfilePic = getIntent().getBooleanExtra("validateProfile", true);
        validatePhone = getIntent().getBooleanExtra("validatePhone", true);

        setupToolbar();

        // Must run after setupToolbar, which assigns mTitleToolbarTextView and, through initView,
        // mButton; both are used here when the photo step is shown.
        startingFragment();
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        backImageView.setOnClickListener(onBackClick);
        checkImageView.setVisibility(View.GONE);

        initView();
    }

    public void startingFragment() {
        Account mCurrentAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);

        currentFragment = 1;

        // Example: if the stored profile has a photo or validateProfile was false, goForward is
        // called at once from step 1. Otherwise the photo fragment is shown with a Next button and
        // the add-photo title.
        if (ViewUtils.hasProfilePhoto(mCurrentAccount) || !validateProfilePic) {
            goForward();
        } else {
            mButton.setText(getString(R.string.next));
            mTitleToolbarTextView.setText(getString(R.string.add_profile_photo));

            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            Fragment fragment = AddProfilePhotoFragment.newInstance();
            transaction.replace(R.id.activity_your_info_content_frame, fragment);
            transaction.commit();
        }
    }

    public void initView() {
        mButton = findViewById(R.id.activity_your_info_button);
        mButton.setOnClickListener(onButtonClick);
    }

    private View.OnClickListener onButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goForward();
        }
    };

    /**
     * Steps 1 to 3 each raise the counter and recurse, so a call from any of them ends in case 4,
     * which opens CheckoutActivity and finishes. A counter of 0 matches no case and does nothing.
     */
    public void goForward() {
        Account mCurrentAccount = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
        switch (currentFragment) {
            case 1:
                currentFragment = 2;
                goForward();
                break;
            case 2:
                currentFragment = 3;
                goForward();
                break;
            case 3:
                currentFragment = 4;
                goForward();
                break;
            case 4:
                Intent checkoutIntent = new Intent(this, CheckoutActivity.class);
                checkoutIntent.putExtra("start_date", startDate);
                checkoutIntent.putExtra("end_date", endDate);
                checkoutIntent.putExtra("address", location);
                checkoutIntent.putExtra("longitude", longitude);
                checkoutIntent.putExtra("latitude", latitude);
                // trip_id is read straight from the launching Intent and is 0 when absent.
                checkoutIntent.putExtra("trip_id", getIntent().getIntExtra("trip_id", 0));
                startActivity(checkoutIntent);
                // finish removes this screen, so pressing back in checkout does not return here.
                finish();
                break;
        }
    }

    /**
     * Each case lowers the counter and either stops and picks that step's fragment or, when the
     * step's requirement is already met, recurses to the previous step. Example from step 4 with
     * an ID number, a verified phone and a photo: 4→3→2→1, and step 1 leaves the activity. Only
     * the frame that stops sets fragment, so the outer frames skip changeFragment.
     */
    public void goBack() {
        Account account = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);

        Class fragment = null;
        switch (currentFragment) {
            case 1:
                // Calls the superclass because onBackPressed is overridden to call goBack; calling
                // it on this would loop.
                super.onBackPressed();
                currentFragment = 0;
                break;
            case 2:
                currentFragment = 1;

                // If image is faking, don't go back
                if (ViewUtils.hasProfilePhoto(account) || !validateProfilePic) {
                    goBack();
                } else {
                    fragment = AddProfilePhotoFragment.class;
                    mButton.setText(getString(R.string.next));
                    mTitleToolbarTextView.setText(getString(R.string.add_profile_photo));
                }
                break;
            case 3:
                currentFragment = 2;

                // If verified phone, don't go back
                if (account.isVerifiedPhone() || !validatePhone) {
                    goBack();
                } else {
                    fragment = MobileVerificationFragment.class;
                    mButton.setText(getString(R.string.send_code));
                    mTitleToolbarTextView.setText(getString(R.string.enter_mobile_number));
                }
                break;
            case 4:
                currentFragment = 3;

                // If have ID number, don't go back
                if (account.getProfile().getData().getIDNumber() == null) {
                    fragment = YourInfoFragment.class;
                    mButton.setText(getString(R.string.next));
                    mTitleToolbarTextView.setText(getString(R.string.your_info));
                } else {
                    goBack();
                }
                break;
        }

        if (fragment != null) {
            changeFragment(fragment);
        }
    }

    /**
     * Builds the fragment by reflection, so every class passed in needs a public no-argument
     * constructor, and then replaces the content frame with it.
     */
    private void changeFragment(Class fragmentClass) {
        if (fragmentClass != null) {
            Fragment fragment = null;
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }

            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.activity_your_info_content_frame, fragment);
            transaction.commit();
        }
    }

    /**
     * System back goes through the same step logic as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };
}
