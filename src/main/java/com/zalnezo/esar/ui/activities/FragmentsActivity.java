/*
 * Hosts one of four screens, chosen by the caller, in a single frame under a shared toolbar.
 * onCreate reads the intent extras first, then wires the toolbar, and then initView picks the
 * fragment. initView passes the fragment the car or user id it needs as arguments, sets the
 * matching toolbar title and swaps the fragment into the content frame. The title view is kept in
 * a field because setupToolbar must find it before initView writes to it.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.fragments.PhotosFragment;
import com.zalnezo.esar.ui.fragments.TripHistoryFragment;
import com.zalnezo.esar.ui.fragments.VehicleProtectionFragment;
import com.zalnezo.esar.ui.fragments.YourCarsFragment;

public class FragmentsActivity extends BaseActivity {
    private TextView mTitleToolbarTextView;
    /**
     * Selector read from the "which_fragment" extra: 1 is photos, 2 vehicle protection, 3 trip
     * history and 4 listed cars. It defaults to 0 when the extra is absent.
     */
    private int whichFragment;
    private int carId;
    private String username;
    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments);

        whichFragment = getIntent().getIntExtra("which_fragment", 0);
        userId = getIntent().getIntExtra("user_id", 0);
        // -1 marks that no car id was passed, and it is forwarded unchanged to the trip history
        // screen.
        carId = getIntent().getIntExtra("car_id", -1);
        username = getIntent().getStringExtra("user_name");

        setupToolbar();

        initView();

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView mBackImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckImageView = findViewById(R.id.toolbar_check_image_view);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through the overridden onBackPressed, so the toolbar arrow and the system
                // back key both just finish the activity.
                FragmentsActivity.this.onBackPressed();
            }
        });

        mCheckImageView.setVisibility(View.GONE);
    }

    private void initView() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;

        switch (whichFragment) {
            case 1:
                fragment = PhotosFragment.newInstance();
                mTitleToolbarTextView.setText(getString(R.string.photos));
                break;
            case 2:
                fragment = VehicleProtectionFragment.newInstance();
                mTitleToolbarTextView.setText(getString(R.string.vehicle_protection));
                break;
            case 3:
                fragment = TripHistoryFragment.getInstance();
                Bundle bundle1 = new Bundle();
                // The trip history fragment gets the car id in its arguments bundle under
                // "car_id", the same key the intent extra uses.
                bundle1.putInt("car_id", carId);
                fragment.setArguments(bundle1);
                mTitleToolbarTextView.setText(getString(R.string.trips));
                break;
            case 4:
                fragment = YourCarsFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("user_id", userId);
                fragment.setArguments(bundle);
                mTitleToolbarTextView.setText(getString(R.string.listed_car));
                break;
        }

        // replace rather than add, so the content frame holds only this one fragment.
        transaction.replace(R.id.activity_fragments_content_frame, fragment);
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of letting the default handling pop fragment transactions, so
        // a single back press leaves the screen.
        finish();
    }
}
