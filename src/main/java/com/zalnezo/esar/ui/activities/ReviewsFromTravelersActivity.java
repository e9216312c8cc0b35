/*
 * Shows one car's header (name, first image, star rating and trip count) above a list of its
 * reviews that can be pulled to refresh. On create it shows a progress dialog and wires the views.
 * It then resolves the car, reusing the car held in the Model singleton when its id matches the
 * "car_id" extra and otherwise fetching it by id. Once the car is known, getReviews loads the
 * review list and, on success, fills the adapter, hides the dialog, renders the header through
 * setData and stops the refresh spinner. Network callbacks post their work with runOnUiThread
 * before touching any view.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.GetReviewListHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.YourOwnReviews;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.ReviewAdapter;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewsFromTravelersActivity extends BaseActivity implements ReviewAdapter.onProfileClickInterface {

    /**
     * Car id from the launching intent. It is -1 when the extra is absent, and getCar then always
     * requests the car over the network.
     */
    private int mCarId;

    // Views.
    private MaterialRatingBar mCarRatingBar;
    private SketchImageView mCarImageView;
    private TextView mCarNameTextView;
    private TextView mNumberOfTripsTextView;
    private CustomSwipeToRefresh mRefreshLayout;

    // Adapter.
    private ReviewAdapter mAdapter;

    // Object.
    private Car mCar;

    /**
     * Each successful review response replaces this list as a whole; nothing is appended.
     */
    private List<YourOwnReviews> mReviewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_from_travelers);
        mCarId = getIntent().getIntExtra("car_id", -1);
        // The dialog stays up until a car or review request ends. Every success, empty-data and
        // failure path below hides it.
        ViewUtils.showProgressDialog(this);
        init();
        getCar();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        toolbarTitleTextView.setText(R.string.reviews_from_travelers);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        checkImageView.setVisibility(View.GONE);

    }

    private void init() {
        mCarRatingBar = (MaterialRatingBar) findViewById(R.id.activity_reviews_travelers_rating_bar);
        // Consuming every touch makes the rating bar display-only, so the user cannot change the
        // shown rating.
        mCarRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCarImageView = findViewById(R.id.activity_reviews_travelers_car_image_view);
        mCarImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        mCarNameTextView = findViewById(R.id.activity_reviews_travelers_car_name_text_view);

        RecyclerView reviewsRecyclerView = (RecyclerView) findViewById(R.id.activity_reviews_travelers_recycler_view);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNumberOfTripsTextView = (TextView) findViewById(R.id.activity_reviews_travelers_number_of_trips_text_view);

        mAdapter = new ReviewAdapter(new WeakReference<>(this));
        reviewsRecyclerView.setAdapter(mAdapter);
        // Registers this activity as the adapter's click callback, so row clicks arrive in
        // onProfileClick.
        mAdapter.setOnCarClickInterface(this);

        mRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.activity_reviews_travelers_refresh);
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark), ContextCompat.getColor(this, R.color.yellow));

        // A swipe reloads only the reviews. The car is not fetched again, so the header is redrawn
        // from the mCar already loaded.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReviews();
            }
        });
        getCar();
    }

    private void getCar() {
        // The request is skipped only when a real id was passed and the Model already holds a car
        // with that id. For example, extra 12 with cached car 12 reuses the cached car, while
        // extra 12 with cached car 7 fetches car 12.
        if (mCarId == -1 || Model.getInstance().getCar().getCarId() != mCarId) {
            GetCarByIdHandler getCarByIdHandler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
                @Override
                public void responseSuccess(final Response<Car> response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With null data there is nothing to show, so the dialog closes, no
                            // reviews are requested and the header stays empty.
                            if (response.getData() != null) {
                                // Storing the fetched car in Model lets a later screen for the
                                // same id skip this request.
                                Model.getInstance().setCar(response.getData());
                                mCar = response.getData();
                                getReviews();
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
                            Toast.makeText(ReviewsFromTravelersActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // An empty stored auth token selects the plain service. Any other token sends the same
            // getCarById call through the authenticated service.
            if (PrefUtils.getAuthTokenPreference(this).equalsIgnoreCase(""))
                getCarByIdHandler.execute(RestManager.getInstance(this).getService().getCarById(mCarId));
            else
                getCarByIdHandler.execute(RestManager.getInstance(this).getAuthService().getCarById(mCarId));
        } else {
            mCar = Model.getInstance().getCar();
            getReviews();
        }
    }

    /**
     * Reads mCar, so it must run only after mCar is set; getReviews calls it after a successful
     * response. In RTL layouts it uses the Arabic manufacturer name and passes the year through
     * arabicToHindi. A null year is left off rather than printed, so "Kia", "Rio", "2019" gives
     * "Kia Rio 2019" and "Kia", "Rio", null gives "Kia Rio".
     */
    private void setData() {
        String carName;
        if (ViewUtils.isRTL())
            carName = mCar.getCarManufacturerArabic() + " " + mCar.getCarModel() + (mCar.getYearOfProduction() != null ? (" " + ViewUtils.arabicToHindi(this, mCar.getYearOfProduction())) : "");
        else
            carName = mCar.getCarManufacturer() + " " + mCar.getCarModel() + (mCar.getYearOfProduction() != null ? (" " + mCar.getYearOfProduction()) : "");
        mCarNameTextView.setText(carName);

        // Checks each level before reading the first image's path: the image container, a
        // non-empty list, a non-null first entry, and a path that is non-null and not empty.
        if (mCar.getCarImage() != null && !mCar.getCarImage().getData().isEmpty() && mCar.getCarImage().getData().get(0) != null &&
                mCar.getCarImage().getData().get(0).getOriginalImagePath() != null &&
                !mCar.getCarImage().getData().get(0).getOriginalImagePath().equals("")) {
            String imagePath = mCar.getCarImage().getData().get(0).getOriginalImagePath();
            // A path beginning with "https" is displayed as given.
            if (imagePath.startsWith("https"))
                mCarImageView.displayImage(imagePath);
            else {
                // Relative paths are resolved against the image storage host.
                imagePath = "https://storage.example/" + imagePath;
                mCarImageView.displayImage(imagePath);
            }
        } else
            Picasso.get().load(R.color.gray_tr_30).into(mCarImageView);
        mCarRatingBar.setRating((float) mCar.getCountStars());
        // The count and the label are joined first, so the whole string goes through
        // arabicToHindi.
        String nTrips = ViewUtils.arabicToHindi(this, (mCar.getCountTrips() + " " + getString(R.string.trips)));
        mNumberOfTripsTextView.setText(nTrips);
    }

    /**
     * Serves both the first load and pull-to-refresh. It always uses the unauthenticated service
     * and requests reviews for mCarId.
     */
    private void getReviews() {
        GetReviewListHandler getReviewListHandler = new GetReviewListHandler(new NetworkHandler.ResponseListener<Response<List<YourOwnReviews>>>() {
            @Override
            public void responseSuccess(final Response<List<YourOwnReviews>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mReviewList = response.getData();
                            mAdapter.setData(mReviewList);
                            ViewUtils.hideProgressDialog();
                            // The header is filled only here, so it waits for the reviews as well.
                            // A failed review request leaves the header unfilled even when the car
                            // itself loaded.
                            setData();
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // Stopping the spinner on failure lets the user swipe again to retry.
                        mRefreshLayout.setRefreshing(false);
                        Toast.makeText(ReviewsFromTravelersActivity.this, e.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        getReviewListHandler.execute(RestManager.getInstance(this).getService().getReviewsForCar(mCarId));

    }


    /**
     * Called by the adapter with the clicked row's position. It ignores the position and only
     * shows a short toast.
     */
    @Override
    public void onProfileClick(int position) {
        Toast.makeText(this, "Will be", Toast.LENGTH_SHORT).show();
    }
}
