/*
 * Shows the stats screen. It sets the layout, gives the shared toolbar a fixed title, a hidden
 * check icon and a back arrow that closes the screen, and binds three text views for available
 * credit and friend counts.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnezo.esar.R;

public class YourStatsActivity extends BaseActivity {

    private TextView mAvailableCreditTextView;
    private TextView mFriendsSignedUpTextView;
    private TextView mFriendsRentedCarTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_stats);

        setupToolbar();
        init();
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.your_stats);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed runs the default back handling first, and finish then ends the
                // activity as well.
                onBackPressed();
                finish();
            }
        });
        checkImageView.setVisibility(View.GONE);
    }

    /**
     * Binds the three stats views from the layout into fields.
     */
    private void init() {
        mAvailableCreditTextView = findViewById(R.id.your_stats_available_credit_text_view);
        mFriendsSignedUpTextView = findViewById(R.id.your_stats_friends_signed_up_text_view);
        mFriendsRentedCarTextView = findViewById(R.id.your_stats_friends_rented_a_car_text_view);
    }
}
