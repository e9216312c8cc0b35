/*
 * Shows the add-promo-code screen: it reads an optional promo_code extra, titles the toolbar,
 * hides the toolbar check icon and the invalid-code message, and binds the code input and the
 * apply button.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;

public class PromoCodeActivity extends BaseActivity {

    private EditText mPromoCodeEditText;

    private String mPromoCode;

    private Button mApplyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);

        // Null when the launching intent has no promo_code extra.
        mPromoCode = getIntent().getStringExtra("promo_code");

        // Both run after setContentView because they look up views in activity_promo_code.
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backToolbarImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleToolbarTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkToolbarImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        titleToolbarTextView.setText(R.string.add_promo_code);
        backToolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        checkToolbarImageView.setVisibility(View.GONE);
    }

    private void init() {
        mPromoCodeEditText = (EditText) findViewById(R.id.promo_code_edit_text);
        TextView invalidCodeTextView = (TextView) findViewById(R.id.promo_code_invalid_text_view);
        // The invalid-code message starts hidden when the screen opens.
        invalidCodeTextView.setVisibility(View.GONE);
        mApplyButton = (Button) findViewById(R.id.promo_code_apply_button);
    }
}
