/*
 * Shows a car's photos in a swipeable pager, with a "current / total" counter and the car's name
 * in the toolbar. onCreate binds the views, then fetches the car by id. Callers without a stored
 * auth token use the public service, and others use the authenticated one. On success the car is
 * stored in Model and mCar, and setData collects each image's original path, sets the counter,
 * attaches the pager, and titles the toolbar. Failure or empty data only closes the progress
 * dialog, and a failure also shows a toast.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.CarImagesPagerAdapter;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CarImagesActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView mFirstNumberTextView;
    private TextView mSecondNumberTextView;
    private TextView mTitleToolbarTextView;

    /**
     * Filled on each successful load in the car's image order; the pager adapter is given this
     * list.
     */
    private List<String> mImagePathList = new ArrayList<>();

    /**
     * Starts as an empty Car and is replaced when the fetch succeeds.
     */
    private Car mCar = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_images);
        ViewUtils.showProgressDialog(this);

        // Views are bound before the request so they exist when its result arrives.
        init();

        // A missing extra gives -1, which is still sent as the id.
        int carId = getIntent().getIntExtra("car_id", -1);

        getCar(carId);

        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // This screen has no toolbar action, so the icon is hidden.
        checkImageView.setVisibility(View.GONE);
    }

    private void init() {

        viewPager = findViewById(R.id.car_images_view_pager);
        mFirstNumberTextView = findViewById(R.id.car_images_first_text_view);
        mSecondNumberTextView = findViewById(R.id.car_images_second_text_view);
    }

    private void getCar(int carId) {
        GetCarByIdHandler getCarByIdHandler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setCar(response.getData());
                            mCar = response.getData();
                            setData();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(CarImagesActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Guests without an auth token use the public service
        if (PrefUtils.getAuthTokenPreference(this).equalsIgnoreCase(""))
            getCarByIdHandler.execute(RestManager.getInstance(this).getService().getCarById(carId));
        else
            getCarByIdHandler.execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
    }

    /**
     * The counter starts at "0" when there are no images and at "1" otherwise, with the total
     * beside it. For example, 5 images show 1 and 5, and selecting page index 2 shows 3.
     */
    private void setData() {
        if (mCar != null && mCar.getCarImage() != null && mCar.getCarImage().getData() != null &&
                mCar.getCarImage().getData().size() > 0)
            for (int i = 0; i < mCar.getCarImage().getData().size(); i++) {
                mImagePathList.add(mCar.getCarImage().getData().get(i).getOriginalImagePath());
            }

        if (mImagePathList.size() == 0)
            mFirstNumberTextView.setText(ViewUtils.arabicToHindi(this, "0"));
        else mFirstNumberTextView.setText(ViewUtils.arabicToHindi(this, "1"));

        mSecondNumberTextView.setText(ViewUtils.arabicToHindi(this, String.valueOf(mImagePathList.size())));

        setupViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, hence the +1.
                mFirstNumberTextView.setText(ViewUtils.arabicToHindi(CarImagesActivity.this, String.valueOf(position + 1)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String title = "";

        if (ViewUtils.isRTL()) {
            // Same name format as the car detail screen: the Arabic manufacturer and converted
            // year in RTL, and the year left out when null.
            title = mCar.getCarManufacturerArabic() + " " + mCar.getCarModel() + (mCar.getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(this, mCar.getYearOfProduction()) : title);
        } else {
            title = mCar.getCarManufacturer() + " " + mCar.getCarModel() + (mCar.getYearOfProduction() != null ? " " + mCar.getYearOfProduction() : title);
        }
        mTitleToolbarTextView.setText(title);

        ViewUtils.hideProgressDialog();
    }

    private void setupViewPager(ViewPager viewPager) {
        CarImagesPagerAdapter adapter = new CarImagesPagerAdapter(getSupportFragmentManager());
        adapter.addList(mImagePathList);
        // Keeps up to four pages on each side of the current one alive, so nearby photos don't
        // reload while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
    }

}
