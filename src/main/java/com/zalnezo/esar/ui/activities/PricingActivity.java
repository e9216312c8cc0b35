/*
 * Introduces vehicle pricing. The toolbar back arrow and the system back both just finish this
 * screen, and the single button opens AutomaticPricingActivity and also finishes this one, so
 * backing out of pricing does not return here.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;

public class PricingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);

        setupToolbar();
        initView();
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.pricing_your_vehicle);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        checkImageView.setVisibility(View.GONE);
    }

    private void initView() {

        Button automaticPricingButton = findViewById(R.id.pricing_set_your_prices_button);
        automaticPricingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(PricingActivity.this, AutomaticPricingActivity
                        .class);
                startActivity(intent2);
                // Finishing here takes this screen off the back stack, so back from automatic
                // pricing skips it.
                finish();
            }
        });
    }

    /**
     * Finishes directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
