/*
 * Shows a titled screen whose body is a vertical RecyclerView list filled by RepeatingAdapter.
 * onCreate sets the layout first, then configures the toolbar title and back arrow, then attaches
 * the adapter.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.ui.adapters.RepeatingAdapter;

import java.lang.ref.WeakReference;

public class RepeatingActivity extends BaseActivity {

    private ImageView mBackToolbarImageView;
    private TextView mTitleToolbarTextView;
    private ImageView mCheckToolbarImageView;

    private RecyclerView mRecyclerView;
    private RepeatingAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeating);

        // setContentView has to come first, since setupToolbar and init look up views in
        // activity_repeating.
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mBackToolbarImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        mCheckToolbarImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        mTitleToolbarTextView.setText(R.string.repeating);
        mBackToolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.repeating_recycler_view);
        // The adapter gets the activity through a WeakReference, so this call gives it no strong
        // reference to the activity.
        mAdapter = new RepeatingAdapter(new WeakReference<>(this));
        // A RecyclerView lays out no items without a layout manager; LinearLayoutManager arranges
        // them in one vertical column by default.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }
}
