/*
 * Full-screen, zoomable viewer for one picture passed in the "image_uri" extra, with a back arrow
 * that closes it.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.TouchImageView;

/**
 * Shows one picture full screen (zoomable): extra "image_uri", a web address or a file path.
 */
public class ChatImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        setupToolbar();

        TouchImageView imageView = findViewById(R.id.chat_image_image_view);
        // Enables the view's download progress indicator while the picture loads.
        imageView.setShowDownloadProgressEnabled(true);
        String imageUri = getIntent().getStringExtra("image_uri");
        // If the extra is missing or empty, the view is left without an image.
        if (imageUri != null && !imageUri.isEmpty()) {
            imageView.displayImage(imageUri);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        // A viewer has nothing to confirm, so the check is hidden.
        checkImageView.setVisibility(View.GONE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
