/*
 * Shows a read-only list of one car's FAQs. It reads the "car_id" extra, hides the toolbar's check
 * icon, and sets up a RecyclerView with a FAQsAdapter. It then fetches the car through the
 * non-authenticated service. On success it stores the car in the Model and hands the car's FAQ
 * list to the adapter; on failure it only shows a toast.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Faq;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.FAQsAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FAQsActivity extends BaseActivity {

    /**
     * From the "car_id" extra; -1 when absent, and passed to getCarById as is.
     */
    private int mCarId;
    private Car mCar = new Car();
    private FAQsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        mCarId = getIntent().getIntExtra("car_id", -1);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);
        toolbarTitleTextView.setText(R.string.faqs);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        checkImageView.setVisibility(View.GONE);
    }

    private void init() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_faqs_recycler_view);
        mAdapter = new FAQsAdapter(new WeakReference<>(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The adapter is attached before the request starts, so setList always has an adapter to
        // fill.
        getCar(mCarId);
    }

    private void getCar(int id) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                FAQsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response without data leaves the list empty and the Model untouched.
                        if (response.getData() != null) {
                            // Stores the fetched car as the Model's current car, in addition to
                            // keeping it here for setList.
                            Model.getInstance().setCar(response.getData());
                            mCar = response.getData();
                            setList();
                        }
                    }
                });

            }

            @Override
            public void fail(APIError error) {
                FAQsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FAQsActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getService().getCarById(id));
    }

    private void setList() {
        // A car with no FAQ container leaves the adapter unchanged instead of receiving a list.
        if (mCar.getCarFaq() != null) {
            List<Faq> list = mCar.getCarFaq().getData();
            mAdapter.setData(list);
        }
    }
}
