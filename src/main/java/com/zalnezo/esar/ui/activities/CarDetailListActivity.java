/*
 * Shows one of the user's cars with its rating, main photo, name, listing status and trip count,
 * above a fixed menu of eleven settings entries that each open another screen. The car is fetched
 * by id from the authenticated service in onCreate, again on each onResume once it is loaded, and
 * on pull-to-refresh. Each success stores the car in both mCar and the shared Model singleton.
 * setData then fills the views and starts a chain of three calendar computations: custom prices,
 * unavailable dates, and the combined day map. Their results are written back to Model. Menu taps
 * and the action buttons do nothing until mCar has been loaded.
 */
package com.zalnezo.esar.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.YourListingAdapter;
import com.zalnezo.esar.ui.views.Calendar.DayField;
import com.zalnezo.esar.utils.CalendarMasterUtil;
import com.zalnezo.esar.utils.CalendarPriceDatesUtil;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.CustomSwipeToRefresh;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CarDetailListActivity extends BaseActivity implements YourListingAdapter.onTextViewClickInterface {

    /**
     * Process-wide Model singleton; the car and the calendar data computed here are stored in it
     * for other screens to read.
     */
    private Model mModel;
    private MaterialRatingBar mCarRating;
    /**
     * Screen width in pixels, set by getScreenWidth before init uses it to size the main image.
     */
    private int width;
    private SketchImageView mCarImageView;
    private ImageView mCarStatusImageView;
    private TextView mCarNameTextView;
    private Button mSnoozeCarButton;
    private CustomSwipeToRefresh mRefreshView;
    private TextView mNumberOfTripsTextView;
    private TextView mTitleToolbarTextView;

    /**
     * Menu titles; each title's index is the position switchActivity maps to a target screen.
     */
    private List<String> mMainTextViewList = new ArrayList<>();

    /**
     * Keeps addTitles from filling the list a second time.
     */
    private boolean isFirstTime = true;

    /**
     * Stays null until the first successful fetch, which is why the click handlers check it.
     */
    private Car mCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_listing);
        ViewUtils.showProgressDialog(this);
        // Must run before init, which reads width.
        getScreenWidth();

        mModel = Model.getInstance();

        // A missing extra gives -1, which is still sent as the id; the callbacks use views bound
        // by setupToolbar and init below.
        getCar(getIntent().getIntExtra("car_id", -1));

        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        mTitleToolbarTextView.setSelected(true);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The toolbar's check icon is reused here as a share button.
        checkImageView.setImageResource(R.drawable.ic_ac_share);
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to share until the car has loaded.
                if (mCar == null) {
                    return;
                }
                // The shared text is a profile link built from the car id.
                String shareBody = "http://carshare.example/#/profiles/car-profile/" + mCar.getCarId();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker with the title "Share" instead of opening a
                // default app.
                CarDetailListActivity.this.startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        });
    }

    private void init() {
        mCarRating = findViewById(R.id.your_listing_car_rating_bar);

        // The rating bar is display-only, so touches are swallowed.
        mCarRating.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (isFirstTime) {
            addTitles();
        }
        mCarStatusImageView = findViewById(R.id.your_listing_car_status_image_view);

        mCarImageView = findViewById(R.id.your_listing_main_image_view);

        // The main image gets a 2:1 box, e.g. a 1080 px wide screen gives 1080 × 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width / 2);

        mCarImageView.setLayoutParams(layoutParams);
        mCarImageView.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.your_listing_recycler_view);
        // Turning off nested scrolling lets the short list move with the surrounding layout rather
        // than scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);
        YourListingAdapter adapter = new YourListingAdapter();
        adapter.setOnTextViewClickInterface(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter gets the same list instance that addTitles filled above.
        adapter.setData(mMainTextViewList);

        mCarNameTextView = findViewById(R.id.your_listing_car_name_text_view);
        mCarNameTextView.setSelected(true);

        mNumberOfTripsTextView = findViewById(R.id.your_listing_number_of_trips_text_view);

        mSnoozeCarButton = findViewById(R.id.snooze_car_button);
        mSnoozeCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent statusIntent = new Intent(CarDetailListActivity.this, CarStatusChangeActivity.class);
                // Without a loaded car the button does nothing.
                if (mCar != null) {
                    statusIntent.putExtra("car_id", mCar.getCarId());

                    // The car's own status is passed when present; otherwise the localized
                    // "listed" string is passed. getCarUnlisted() itself is assumed non-null.
                    if (mCar != null && mCar.getCarUnlisted().getData() != null && mCar.getCarUnlisted().getData().getCarStatus() != null)
                        statusIntent.putExtra("car_status", mCar.getCarUnlisted().getData().getCarStatus());
                    else statusIntent.putExtra("car_status", getString(R.string.listed));

                    startActivity(statusIntent);
                }
            }
        });

        Button viewListingButton = findViewById(R.id.view_listing_button);
        viewListingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCar != null) {
                    Intent carProfileIntent = new Intent(CarDetailListActivity.this, OtherCarProfileActivity.class);
                    carProfileIntent.putExtra("car_id", mCar.getCarId());
                    startActivity(carProfileIntent);
                }
            }
        });

        mRefreshView = findViewById(R.id.car_details_listing_refresh_view);
        mRefreshView.setColorSchemeColors(ContextCompat.getColor(this, R.color.dark),
                ContextCompat.getColor(this, R.color.yellow));
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If another screen has flagged the car as deleted in Model, the screen closes
                // instead of refetching.
                if (Model.getInstance().isCarDeleted()) {
                    mRefreshView.setRefreshing(false);
                    finish();
                } else {
                    // The spinner is cleared in getCar's callbacks.
                    if (mCar != null)
                        getCar(mCar.getCarId());
                    else mRefreshView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Taps are ignored until the car is loaded, because several switchActivity cases read
     * mCar.getCarId().
     */
    @Override
    public void onTextViewClick(int position) {
        if (mCar == null) {
            return;
        }

        switchActivity(position);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The order here fixes the positions 0–10 that switchActivity handles, so adding or reordering
     * a title means changing that switch to match.
     */
    private void addTitles() {
        mMainTextViewList.add(getString(R.string.car_unavailability));
        mMainTextViewList.add(getString(R.string.pricing));
        mMainTextViewList.add(getString(R.string.deposit));
        mMainTextViewList.add(getString(R.string.delivery_and_airports));
        mMainTextViewList.add(getString(R.string.location));
        mMainTextViewList.add(getString(R.string.photos));
        mMainTextViewList.add(getString(R.string.details));
        mMainTextViewList.add(getString(R.string.distance_included));
        mMainTextViewList.add(getString(R.string.vehicle_protection));
        mMainTextViewList.add(getString(R.string.trips));
        mMainTextViewList.add(getString(R.string.trip_preferences));

        isFirstTime = false;
    }

    /**
     * On the first resume mCar is normally still null, so the spinner is just turned off and
     * onCreate's request does the loading. Later resumes refetch so edits made on child screens
     * show up. This relies on init having set mRefreshView in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Model.getInstance().isCarDeleted()) {
            finish();
        } else {
            mRefreshView.setRefreshing(true);
            if (mCar != null)
                getCar(mCar.getCarId());
            else mRefreshView.setRefreshing(false);
        }
    }

    /**
     * Maps a menu position to its screen. Some targets get the car id as "car_id", others read the
     * car from Model. The three FragmentsActivity entries differ only by "which_fragment" (1, 2,
     * 3).
     */
    private void switchActivity(int position) {
        Intent intent = null;

        switch (position) {
            case 0:
                // Calendar mode 101 is set and any earlier date selection in Model is cleared
                // before the calendar opens.
                mModel.setWhatCalendar(101);
                mModel.setSelectedStartDate(null);
                mModel.setSelectedEndDate(null);
                intent = new Intent(this, BlackCalendarActivity.class);
                break;
            case 1:
                intent = new Intent(this, PricingActivity.class);
                break;
            case 2:
                intent = new Intent(this, DepositActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                break;
            case 3:
                intent = new Intent(this, DeliveryAndAirportsActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                break;
            case 4:
                intent = new Intent(this, LocationActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                break;
            case 5:
                intent = new Intent(this, FragmentsActivity.class);
                intent.putExtra("which_fragment", 1);
                break;
            case 6:
                intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                break;
            case 7:
                intent = new Intent(this, DistanceIncludedActivity.class);
                break;
            case 8:
                intent = new Intent(this, FragmentsActivity.class);
                intent.putExtra("which_fragment", 2);
                break;
            case 9:
                intent = new Intent(this, FragmentsActivity.class);
                intent.putExtra("which_fragment", 3);
                intent.putExtra("car_id", mCar.getCarId());
                break;
            case 10:
                intent = new Intent(this, TripPreferencesActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                break;
        }

        startActivity(intent);
    }

    /**
     * Both callbacks hop to the UI thread and clear the refresh spinner and progress dialog. A
     * success with null data keeps the previous car and views. A failure toasts the error message.
     */
    private void getCar(int carId) {
        GetCarByIdHandler handler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.setRefreshing(false);
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            // Model is updated before setData because getCustomPriceDates reads
                            // the car back from Model, not from mCar.
                            mModel.setCar(response.getData());
                            mCar = response.getData();

                            setData();

                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshView.setRefreshing(false);
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(CarDetailListActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        handler.execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
    }

    /**
     * Fills the header views from mCar, starts the calendar chain, and finally closes the progress
     * dialog.
     */
    private void setData() {
        mCarRating.setRating((float) mCar.getCountStars());
        String status = "";
        if (mCar.getCarImage() != null && mCar.getCarImage().getData() != null && mCar.getCarImage().getData().size() > 0 &&
                mCar.getCarImage().getData().get(0).getOriginalImagePath() != null) {
            // Only the first image is shown. Paths starting with "https" are used as they are;
            // other non-empty paths get a fixed storage base URL in front. An empty or missing
            // path shows a gray placeholder.
            String imagePath = mCar.getCarImage().getData().get(0).getOriginalImagePath();
            // Relative paths are resolved against the image bucket
            if (!imagePath.equals(""))
                if (imagePath.startsWith("https")) {
                    Sketch.with(this).display(imagePath,
                            mCarImageView).commit();
                } else {
                    Sketch.with(this).display("https://s3.ap-south-1.amazonaws.com/example-bucket/" + imagePath,
                            mCarImageView).commit();
                }
            else Picasso.get().load(R.color.gray).into(mCarImageView);
        } else Picasso.get().load(R.color.gray).into(mCarImageView);

        String carName;

        // In RTL the Arabic manufacturer name is used and the year's digits are converted with
        // arabicToHindi. A null year is left out, so make "A" and model "B" give "A B" with no
        // trailing space.
        if (ViewUtils.isRTL()) {
            carName = mCar.getCarManufacturerArabic() + " " + mCar.getCarModel()
                    + (mCar.getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(this, mCar.getYearOfProduction()) : "");
        } else {
            carName = mCar.getCarManufacturer() + " "
                    + mCar.getCarModel() + (mCar.getYearOfProduction() != null ? " " + mCar.getYearOfProduction() : "");
        }
        mTitleToolbarTextView.setText(carName);
        mCarNameTextView.setText(carName);

        // The calendar chain runs asynchronously and can finish after the rest of setData.
        getCustomPriceDates();

        // CHECK UNLISTED
        if (mCar != null && mCar.getCarUnlisted().getData() != null && mCar.getCarUnlisted().getData().getCarStatus() != null)
            switch (mCar.getCarUnlisted().getData().getCarStatus()) {
                // A status string outside these four cases leaves status empty and the icon
                // unchanged. A missing status takes the else branch and shows as listed.
                // "unlisted" reuses the snoozed icon, and "deleted" clears the icon.
                case "snoozed":
                    status = getString(R.string.snoozed);
                    mCarStatusImageView.setImageResource(R.drawable.ic_snoozed);
                    break;
                case "listed":
                    status = getString(R.string.listed);
                    mCarStatusImageView.setImageResource(R.drawable.ic_listed);
                    break;
                case "deleted":
                    status = getString(R.string.deleted);
                    mCarStatusImageView.setImageDrawable(null);
                    break;
                case "unlisted":
                    status = getString(R.string.unlisted);
                    mCarStatusImageView.setImageResource(R.drawable.ic_snoozed);
                    break;
            }
        else {
            status = getString(R.string.listed);
            mCarStatusImageView.setImageResource(R.drawable.ic_listed);
        }

        // The snooze button's label is the car's current status.
        mSnoozeCarButton.setText(status);

        // Zero trips shows a placeholder text. Otherwise the count is converted and the trips
        // label added, e.g. 3 becomes the localized "3" followed by " " and the trips label.
        if (mCar != null && mCar.getCountTrips() != 0) {
            String tripsNumber = ViewUtils.arabicToHindi(this, String.valueOf(mCar.getCountTrips())) + " " + getString(R.string.trips);
            mNumberOfTripsTextView.setText(tripsNumber);
        } else {
            mNumberOfTripsTextView.setText(R.string.no_trips_yet);
        }

        ViewUtils.hideProgressDialog();
    }

    /**
     * Reads the car from Model. With custom price data, the util builds a date-to-price map that
     * is stored in Model before the chain continues. Without it the chain goes straight on, and
     * any earlier price map stays in Model.
     */
    private void getCustomPriceDates() {
        if (Model.getInstance().getCar().getCustomPrice().getData() != null) {
            // Passing the activity through a WeakReference keeps the util from holding the screen
            // alive.
            new CalendarPriceDatesUtil(new WeakReference<>(this), Model.getInstance().getCar().getCustomPrice().getData(), new CalendarPriceDatesUtil.onFinishInterface() {
                @Override
                public void onFinish(HashMap<Date, Integer> priceCustomDates) {
                    Model.getInstance().setPriceCustomDates(priceCustomDates);
                    getConvertedDates();
                }
            });
        } else getConvertedDates();
    }

    /**
     * Second step: stores the unavailable dates in Model, then continues. If the car or its
     * unavailable object is null, it moves straight to getCompleteDates.
     */
    private void getConvertedDates() {
        if (mModel.getCar() != null && mModel.getCar().getCarUnavailable() != null)
            new CalendarUnavailableDatesUtil(new WeakReference<>(this), mModel.getCar().getCarUnavailable().getData(), new CalendarUnavailableDatesUtil.onFinishInterface() {
                @Override
                public void onFinish(List<Date> datesWithTime) {
                    Model.getInstance().setUnavailableDates(datesWithTime);
                    getCompleteDates();

                }
            });
        else getCompleteDates();
    }

    /**
     * Last step: merges Model's unavailable dates and price map into one date-to-DayField map,
     * stores it in Model for the calendar screens, and stops the spinner.
     */
    private void getCompleteDates() {
        new CalendarMasterUtil(new WeakReference<>(this), Model.getInstance().getUnavailableDates(),
                Model.getInstance().getPriceCustomDates(), new CalendarMasterUtil.onFinishInterface() {
            @Override
            public void onFinish(final HashMap<Date, DayField> listOfDates) {
                Model.getInstance().setDatesWithAvailabilityAndPrice(listOfDates);
                mRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * Reads the default display's full width in pixels.
     */
    private void getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
    }
}
