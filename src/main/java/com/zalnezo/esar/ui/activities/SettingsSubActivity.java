/*
 * Hosts one fragment chosen by the integer "what_activity" extra sent by SettingsActivity, and
 * titles the toolbar to match; both the toolbar arrow and system back just finish the activity.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.fragments.BaseFragment;
import com.zalnezo.esar.ui.fragments.EnterDriverLicenseFragment;
import com.zalnezo.esar.ui.fragments.YourInfoFragment;

public class SettingsSubActivity extends BaseActivity {

    private TextView mTitleToolbarTextView;

    private View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_sub_activity);
        setupToolbar();
        // -1 is used when the extra is absent, and it matches neither case in init.
        init(getIntent().getIntExtra("what_activity", -1));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        backImageView.setOnClickListener(onBackClick);
    }

    /**
     * 27 loads YourInfoFragment with the ID information title, 28 loads EnterDriverLicenseFragment
     * with the driver's licence title; only these two values choose a fragment, which replaces
     * whatever the frame layout holds.
     */
    private void init(int what) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BaseFragment frag = null;
        switch (what) {
            case 27:
                frag = YourInfoFragment.newInstance();
                mTitleToolbarTextView.setText(getString(R.string.id_information));
                break;
            case 28:
                frag = EnterDriverLicenseFragment.newInstance();
                mTitleToolbarTextView.setText(getString(R.string.driver_s_licence));
                break;
        }
        fragmentTransaction.replace(R.id.activity_settings_sub_frame_layout, frag);
        fragmentTransaction.commit();
    }

    /**
     * Routes back through finishActivity, the same finish the toolbar arrow performs.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }
}
