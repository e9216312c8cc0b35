/*
 * Shows the feature list of the car currently held by the Model. GetCarFeatures builds two lists
 * from that car, one of image resources and one of feature texts. Both are passed together to a
 * FeaturesAdapter in a RecyclerView. No network request is made, and the toolbar hides its check
 * icon.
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
import com.zalnezo.esar.io.GetCarFeatures;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.ui.adapters.FeaturesAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeaturesActivity extends BaseActivity {

    /**
     * Filled by getFeatures and given to the adapter together with mFeaturesList in one setData
     * call.
     */
    private List<Integer> mFeaturesImageList = new ArrayList<>();
    private List<String> mFeaturesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);
        setupToolbar();
        // getFeatures calls init itself, so the RecyclerView is set up only after both lists are
        // built.
        getFeatures();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        toolbarTitleTextView.setText(R.string.features);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, which this class overrides to finish.
                onBackPressed();
            }
        });
        checkImageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init() {
        // show the feature list
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_features_recycler_view);
        // The adapter is a local here, since the list is set once and never refreshed.
        FeaturesAdapter mAdapter = new FeaturesAdapter(new WeakReference<>(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mFeaturesImageList, mFeaturesList);
    }

    private void getFeatures() {
        // Uses whatever car the Model currently holds; this screen fetches nothing.
        Car car = Model.getInstance().getCar();
        mFeaturesImageList = GetCarFeatures.getCarFeaturesImage(car);
        mFeaturesList = GetCarFeatures.getCarFeatures(car, this);
        init();
    }
}
