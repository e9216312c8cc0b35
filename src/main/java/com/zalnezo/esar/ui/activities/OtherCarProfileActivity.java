/*
 * Shows a car listing owned by another user and takes the renter from that listing toward
 * checkout. onCreate binds the views, then getCar fetches the car, getAccount fetches its owner,
 * and setData fills the screen. setData also starts the getCustomPriceDates, getConvertedDates,
 * getCompleteDates chain, which stores calendar data in the shared Model singleton. Dates and the
 * pickup location come back from BlackCalendarActivity and PickupAndReturnActivity through
 * onActivityResult, and two warning icons decide through changeButtonStyle whether checkout is
 * ready. Checkout runs a trip calculation, new or for an existing trip, and checkVerifications
 * then opens CheckoutActivity or YourInfoActivity.
 */
package com.zalnezo.esar.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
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

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.GetCarFeatures;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.GetPriceForDayHandler;
import com.zalnezo.esar.io.handlers.ModifyTripCalculator;
import com.zalnezo.esar.io.handlers.PostFavoriteCarHandler;
import com.zalnezo.esar.io.handlers.PostTripCalculatorHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Airport;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.CarImage;
import com.zalnezo.esar.io.model.Images;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.OtherCarInfo;
import com.zalnezo.esar.io.model.PickOn;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.PriceForDay;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.ui.views.Calendar.DayField;
import com.zalnezo.esar.utils.CalendarMasterUtil;
import com.zalnezo.esar.utils.CalendarPriceDatesUtil;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.LocationUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.TextViewWatcher;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.contactination.ConcatenateCurrency;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Implements TextViewWatcher.onTextSetInterface: init registers the activity on the trip start
 * view, and onTextSet fetches the first-day price for the current start date.
 */
public class OtherCarProfileActivity extends BaseProfileActivity implements TextViewWatcher.onTextSetInterface {

    /**
     * Read from the generic_dates extra, and -1 when that extra is absent. setData keeps the date
     * warning visible only when this equals 1.
     */
    private int genericDates;
    /**
     * Zero means a new booking. Any other value is an existing trip being modified: checkout then
     * calls modifyTripCalculator, setData calls setModifyTrip, and the id is forwarded to the
     * calendar, pickup and checkout screens.
     */
    private int tripId;
    private TextView mTitleToolbarTextView;
    private MaterialRatingBar mCarRating, mUserRating;
    private TextView mCarNameTextView, mCarNumberOfTripsTextView, mCarPriceTextView, mProfileNameTextView, mResponseTimeTextView;
    private Model mModel;
    private LinearLayout mTripDurationLinearLayout, mParkingAndDeliveryLinearLayout, mDescriptionLinearLayout,
            mReviewsLinearLayout, mGuidelinesLinearLayout, mFAQsLinearLayout, mDoorsLinearLayout,
            mSeatsLinearLayout, mFuelTypeLinearLayout, mCityMpgLinearLayout, mHwyMpgLinearLayout,
            mFeaturesLinearLayout, mBasicCarDetailsLinearLayout, mVehicleProtectionLinearLayout;
    private Button mReportListingButton, mCheckoutButton, mFavoriteButton;
    private CircleImageView mProfileCircleImageView;
    private SketchImageView mBaseProfileCarImageView;
    private TextView mDepositTextView;
    /**
     * Screen width in pixels, set by getScreenWidth. It must be known before initBaseActivity
     * sizes the car image from it.
     */
    private int width;
    private ImageView mFirstWarningImageView, mSecondWarningImageView;
    private ImageView mPickupAndReturnImageView;
    private LinearLayout mPickupAndReturnLinearLayout;
    /**
     * Starts as an empty Car, so listeners that read mCar before getCar returns (the share button,
     * for example) see a placeholder object. getCar replaces it with the fetched car.
     */
    private Car mCar = new Car();

    /**
     * Drawable resource ids for the car's features, filled by setFeaturesImages. revealImages
     * reads at most the first four entries and counts the rest.
     */
    private List<Integer> mFeaturesImagesList = new ArrayList<>();

    /**
     * Owner of the car, replaced by getAccount before setData runs. The profile image, name, user
     * rating and working hours all come from it.
     */
    private Account mAccount = new Account();
    /**
     * Set only by setModifyTrip from Model's single trip. modifyTripCalculator reads its car's
     * airport list for coordinates.
     */
    private Trip modifiedTrip;

    private TextView mTripEndTextView, mFuelTypeTextView, mCityMPGTextView, mHwyMPGTextView,
            mLocationTextView, mFeaturesViewAllTextView, mNumOfDoorsTextView,
            mNumberOfSeatsTextView, mDescriptionTextView;
    private ImageView mFirstFeatureImageView, mSecondFeatureImageView, mThirdFeatureImageView, mFourthFeatureImageView;
    /**
     * Custom TextView that calls back onTextSet, so every start date set here also triggers a
     * price lookup.
     */
    private TextViewWatcher mTripStartTextView;
    /**
     * Last resolved pickup name, written by setLocation for both the airport and reverse-geocoded
     * cases.
     */
    private String location;
    /**
     * Gate checked by onCheckoutClick. setLocation sets it once a location resolves, setModifyTrip
     * sets it for an existing trip, and the pickup screen's result sets it from location_selected.
     */
    private boolean isPickUpAndReturn = false;
    /**
     * Coordinates sent to the trip calculator and passed on to checkout. setLocation first loads
     * the car's own position and then lets a PickOn choice override it.
     */
    private double mLongitude, mLatitude;
    /**
     * Trip bounds kept as strings whose format depends on their source: intent extras, the
     * calendar result, a stored OtherCarInfo or DateTimeUtils.getDate. That is why
     * doTripCalculator, modifyTripCalculator, goToStart and onTextSet convert them based on
     * isPreSelectedDates or the first warning's visibility.
     */
    private String mStartDate, mEndDate;
    /**
     * Taken from the pre_selected_dates extra. doTripCalculator converts such dates once with
     * fullUserFormatToServer and then clears the flag, and a calendar result clears it as well.
     */
    private boolean isPreSelectedDates ;
    /**
     * Start date of the trip being modified. When it is not null, modifyTripCalculator and
     * checkVerifications send it instead of mStartDate.
     */
    private String mModifyStartDate;
    /**
     * Price views filled by onTextSet (daily) and by setData from the first custom price entry
     * (weekly and monthly).
     */
    private TextView mDailyPriceTv, mWeeklyDiscountTv, mMonthlyDiscountTv;

    /**
     * Request code 12 is the calendar opened by onTripDurationClick and 987 is the pickup screen
     * opened by onPickupAndReturnClick. Other codes and results that are not RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                // The fields keep the raw returned strings, while Model receives them converted
                // with fullServerToFullUser, so the fields and Model hold the dates in different
                // forms.
                mStartDate = data.getStringExtra("start_date");
                mEndDate = data.getStringExtra("end_date");
                mModel.setSelectedStartDate(DateTimeUtils.fullServerToFullUser(mStartDate));
                mModel.setSelectedEndDate(DateTimeUtils.fullServerToFullUser(mEndDate));
                // A calendar result clears the date warning and re-enables the duration row that
                // was disabled on tap.
                mFirstWarningImageView.setVisibility(View.GONE);
                mTripDurationLinearLayout.setEnabled(true);

                // Cleared so that doTripCalculator does not run fullUserFormatToServer over these
                // calendar dates.
                isPreSelectedDates = false;

                // The button becomes ready only if the location warning is also hidden.
                changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);

                // setDates formats the new strings for display.
                setDates();
            }
        } else if (requestCode == 987) {
            if (resultCode == RESULT_OK) {
                // The result only says whether a location was chosen. setLocation reads the actual
                // choice from Model's PickOn.
                isPickUpAndReturn = data.getBooleanExtra("location_selected", false);

                setLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_car_profile);

        // Model is a process-wide singleton shared with the calendar, pickup, landing and checkout
        // screens. Most cross-screen state travels through it rather than through extras.
        mModel = Model.getInstance();
        // The progress dialog stays up until one of three things happens: getCar or getAccount
        // fails or returns no data, setData finishes, or the calendar chain ends.
        ViewUtils.showProgressDialog(OtherCarProfileActivity.this);

        // init must run before initBaseActivity, because the changeButtonStyle call there reads
        // the warning icons bound in init.
        init();

        genericDates = getIntent().getIntExtra("generic_dates", -1);
        /* Checkout go back */
        if (mModel.getOtherCarInfo() != null) {
            if (mModel.getOtherCarInfo().isGoToCheckout()) {
                mStartDate = mModel.getOtherCarInfo().getStartDate();
                mEndDate = mModel.getOtherCarInfo().getEndDate();
                mLocationTextView.setText(mModel.getOtherCarInfo().getAddress());
                mLatitude = mModel.getOtherCarInfo().getLatitude();
                mLongitude = mModel.getOtherCarInfo().getLongitude();
                // The trip id is still read from the intent in the restore case.
                tripId = getIntent().getIntExtra("trip_id", 0);
                getCar(mModel.getOtherCarInfo().getCarId());
            } else {
                // When the stored info is not for checkout, this reads the same extras as the
                // branch with no stored info. car_id defaults to -1 when missing.
                mStartDate = getIntent().getStringExtra("start");
                mEndDate = getIntent().getStringExtra("end");

                isPreSelectedDates = getIntent().getBooleanExtra("pre_selected_dates", false);

                tripId = getIntent().getIntExtra("trip_id", 0);
                getCar(getIntent().getIntExtra("car_id", -1));
            }
        } else {
            mStartDate = getIntent().getStringExtra("start");
            mEndDate = getIntent().getStringExtra("end");

            isPreSelectedDates = getIntent().getBooleanExtra("pre_selected_dates", false);

            tripId = getIntent().getIntExtra("trip_id", 0);
            getCar(getIntent().getIntExtra("car_id", -1));
        }

        // Must precede initBaseActivity, which builds the car image size from width.
        getScreenWidth();

        setupToolbar();
        // Binds the shared profile views, including mCheckoutButton and mUserRating, which setData
        // and getCar later write to.
        initBaseActivity();
    }

    /**
     * Called from setData when tripId is non-zero. It overwrites the shown dates, location and
     * coordinates with the trip Model holds. The three delivery checks are independent, so when
     * more than one flag is true the last matching one decides the text. It also marks the pickup
     * as chosen, so checkout does not ask for a location.
     */
    private void setModifyTrip() {
        if (mModel.getSingleTrip() != null) {
            modifiedTrip = mModel.getSingleTrip();
            mTripStartTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(modifiedTrip.getStartDate()));
            mTripEndTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(modifiedTrip.getEndDate()));
            // Kept as the trip gives it, because modifyTripCalculator and checkVerifications send
            // it instead of mStartDate.
            mModifyStartDate = modifiedTrip.getStartDate();
            if (modifiedTrip.isDeliveryOnCarLocation()) {
                mLocationTextView.setText(modifiedTrip.getCity());
            }
            if (modifiedTrip.isDeliveryOnRenterLocation()) {
                mLocationTextView.setText(modifiedTrip.getPickupReturnLocation());
            }
            if (modifiedTrip.isDeliveryOnAirport()) {
                // For airport delivery the location name is taken in Arabic when the layout is
                // right-to-left.
                mLocationTextView.setText(ViewUtils.isRTL() ? modifiedTrip.getPickupReturnLocationArabic() : modifiedTrip.getPickupReturnLocation());
            }
            isPickUpAndReturn = true;
            // The coordinates come from the trip's car as strings, and Double.parseDouble requires
            // numeric text.
            mLongitude = Double.parseDouble(modifiedTrip.getCar().getData().getLongitude());
            mLatitude = Double.parseDouble(modifiedTrip.getCar().getData().getLatitude());
        }
    }

    /**
     * Re-enables the two rows that the click listeners disable before launching the calendar and
     * pickup screens, so a second tap cannot start another copy while one is open.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mPickupAndReturnLinearLayout.setEnabled(true);
        mTripDurationLinearLayout.setEnabled(true);
    }

    /**
     * Shown when a logged-out user tries a login-only action. The positive button saves the
     * current selection through goToStart before leaving, and cancel only dismisses.
     */
    private void openDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(OtherCarProfileActivity.this, getString(R.string.need_to_login),
                getString(R.string.ok), getString(R.string.cancel), false, "");
        confirmDialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                goToStart();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        // Selecting the title is what makes it scroll when the layout gives it marquee
        // ellipsizing.
        mTitleToolbarTextView.setSelected(true);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The toolbar's check icon is reused as a share button with the share drawable.
        ImageView shareImageView = findViewById(R.id.toolbar_check_image_view);
        shareImageView.setImageResource(R.drawable.ic_ac_share);

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text ending in the current car id through the system chooser.
                // Before getCar returns, the id comes from the empty placeholder car.
                String shareBody = "http://carshare.example/profiles/car-profile/" + mCar.getCarId();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
    }

    /**
     * Adapts the shared profile base layout to a car profile: it hides the show/hide section,
     * sizes the car image to a 2:1 box, binds the owner views and shows the checkout button.
     */
    private void initBaseActivity() {
        mUserRating = findViewById(R.id.activity_profile_base_rating_bar);
        // Consuming every touch keeps the rating bar display-only, and init does the same for the
        // car rating.
        mUserRating.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return true;
            }
        });
        LinearLayout showHideLinearLayout = findViewById(R.id.profile_base_show_hide_linear_layout);
        showHideLinearLayout.setVisibility(View.INVISIBLE);
        findViewById(R.id.profile_base_view_to_show_hide).setVisibility(View.GONE);

        mBaseProfileCarImageView = findViewById(R.id.profile_base_car_image_view);
        // Full screen width by half of it: on a screen 1080 pixels wide the image box is 1080 by
        // 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (width / 2));
        mBaseProfileCarImageView.setLayoutParams(layoutParams);
        mBaseProfileCarImageView.setVisibility(View.VISIBLE);

        mProfileCircleImageView = findViewById(R.id.activity_profile_base_profile_image);

        mProfileNameTextView = findViewById(R.id.profile_name_text_view);
        mResponseTimeTextView = findViewById(R.id.profile_base_second_text_view);
        mCheckoutButton = findViewById(R.id.other_car_profile_checkout_button);
        mCheckoutButton.setVisibility(View.VISIBLE);

        // The initial button state follows the warning icons as inflated from the layout, before
        // any dates or location are known.
        changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);
    }

    /**
     * Binds the car-specific views and, in right-to-left layouts, rebalances the trip date row.
     */
    private void init() {
        mCarRating = findViewById(R.id.other_car_profile_car_rating_bar);
        mCarRating.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return true;
            }
        });
        mCarNameTextView = findViewById(R.id.other_car_profile_car_name_text_view);
        mCarNumberOfTripsTextView = findViewById(R.id.other_car_profile_car_number_of_trips_text_view);
        mCarPriceTextView = findViewById(R.id.other_car_profile_car_price_text_view);
        mTripDurationLinearLayout = findViewById(R.id.other_car_profile_trip_duration_linear_layout);
        mPickupAndReturnLinearLayout = findViewById(R.id.other_car_profile_pickup_and_return_linear_layout);
        mDescriptionLinearLayout = findViewById(R.id.other_car_profile_description_linear_layout);
        mParkingAndDeliveryLinearLayout = findViewById(R.id.other_car_profile_parking_and_delivery_linear_layout);
        mGuidelinesLinearLayout = findViewById(R.id.other_car_profile_guidelines_linear_layout);
        mFAQsLinearLayout = findViewById(R.id.other_car_profile_faqs_linear_layout);
        mReviewsLinearLayout = findViewById(R.id.other_car_profile_reviews_linear_layout);
        mReportListingButton = findViewById(R.id.other_car_profile_report_listing_button);
        mDoorsLinearLayout = findViewById(R.id.other_car_profile_details_doors_linear_layout);
        mSeatsLinearLayout = findViewById(R.id.other_car_profile_details_seats_linear_layout);
        mFuelTypeLinearLayout = findViewById(R.id.other_car_profile_details_fuel_type_linear_layout);
        mCityMpgLinearLayout = findViewById(R.id.other_car_profile_details_city_mpg_linear_layout);
        mHwyMpgLinearLayout = findViewById(R.id.other_car_profile_details_hwy_mpg_linear_layout);
        mLocationTextView = findViewById(R.id.other_car_profile_pickup_and_return_text_view);
        mFeaturesViewAllTextView = findViewById(R.id.other_car_profile_features_view_all_text_view);
        mNumberOfSeatsTextView = findViewById(R.id.other_car_profile_basic_details_seats_text_view);
        mNumOfDoorsTextView = findViewById(R.id.other_car_profile_basic_details_doors_text_view);
        mFuelTypeTextView = findViewById(R.id.other_car_profile_basic_details_fuel_type_text_view);
        mCityMPGTextView = findViewById(R.id.other_car_profile_basic_details_city_mpg_text_view);
        mHwyMPGTextView = findViewById(R.id.other_car_profile_basic_details_hwy_mpg_text_view);
        mDescriptionTextView = findViewById(R.id.other_car_profile_description_text_view);
        mFirstFeatureImageView = findViewById(R.id.other_car_profile_features_first_image_view);
        mSecondFeatureImageView = findViewById(R.id.other_car_profile_features_second_image_view);
        mThirdFeatureImageView = findViewById(R.id.other_car_profile_features_third_image_view);
        mFourthFeatureImageView = findViewById(R.id.other_car_profile_features_fourth_image_view);
        mBasicCarDetailsLinearLayout = findViewById(R.id.other_car_profile_basic_car_details_linear_layout);
        mFeaturesLinearLayout = findViewById(R.id.other_car_profile_features_linear_layout);

        mTripStartTextView = findViewById(R.id.other_car_profile_trip_start_text_view);
        // Registers onTextSet, which runs the price lookup each time the start date text is set.
        mTripStartTextView.setmOnTextSetInterface(this);

        mTripEndTextView = findViewById(R.id.other_car_profile_trip_end_text_view);
        // In right-to-left layouts the end date gets weight 5 and both date texts drop to size 12.
        // The two spacers share one params object with weight 0.2.
        if (ViewUtils.isRTL()) {
            LinearLayout.LayoutParams tripEndParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams emptySpaceParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            tripEndParams.weight = 5f;
            mTripEndTextView.setLayoutParams(tripEndParams);
            mTripEndTextView.setTextSize(12);
            mTripStartTextView.setTextSize(12);

            emptySpaceParams.weight = 0.2f;

            findViewById(R.id.first_empty_space).setLayoutParams(emptySpaceParams);
            findViewById(R.id.second_empty_space).setLayoutParams(emptySpaceParams);
        }
        mFavoriteButton = findViewById(R.id.other_car_profile_favorite_button);

        mDepositTextView = findViewById(R.id.other_car_profile_deposit_text_view);
        mVehicleProtectionLinearLayout = findViewById(R.id.other_car_profile_vehicle_protection_linear_layout);

        mFirstWarningImageView = findViewById(R.id.other_car_profile_first_warning_image_view);
        mSecondWarningImageView = findViewById(R.id.other_car_profile_second_warning_image_view);
        mPickupAndReturnImageView = findViewById(R.id.other_car_profile_pickup_and_return_image_view);

        mDailyPriceTv = findViewById(R.id.trip_daily_price_text_view);
        mWeeklyDiscountTv = findViewById(R.id.trip_weekly_discount_text_view);
        mMonthlyDiscountTv = findViewById(R.id.trip_monthly_discount_text_view);

    }

    /**
     * Fills every section from mCar and mAccount and is called only from getAccount, once both
     * requests have succeeded. It decides which sections are hidden, sets the initial dates and
     * location, attaches the click listeners, starts the calendar date chain and hides the
     * progress dialog. Returning early when the car has no custom price skips the discount texts,
     * the report button listener and setModifyTrip.
     */
    private void setData() {

        if (mCar == null) {
            return;
        }

        // A missing or zero trip count shows the no-trips text. Otherwise the count goes through
        // arabicToHindi and is followed by the trips string; for example, 5 becomes the converted
        // 5, a space and that string.
        if (mCar.getCountTrips() != null && mCar.getCountTrips() > 0) {
            String trips = ViewUtils.arabicToHindi(this, String.valueOf(mCar.getCountTrips())) + " " + getString(R.string.trips);
            mCarNumberOfTripsTextView.setText(trips);
        } else {
            mCarNumberOfTripsTextView.setText(getString(R.string.no_trips_yet));
        }

        // LocationUtils reverse-resolves the car's stored coordinates. The English name is shown
        // when present, otherwise the first Arabic value; setLocation may overwrite this text
        // later.
        Location location = new Location("dummyprovider");
        location.setLatitude(Double.parseDouble(mCar.getLatitude()));
        location.setLongitude(Double.parseDouble(mCar.getLongitude()));

        new LocationUtils(this, location, new LocationUtils.onFinishInterface() {
            @Override
            public void onFinish(String en, String ar, String arAll) {
                mLocationTextView.setText(en == null ? ar : en);
            }
        });
        mCarRating.setRating((float) mCar.getCountStars());

        String carName;

        // Right-to-left uses the Arabic manufacturer name and converts the year with
        // arabicToHindi. A null year is left out entirely rather than printed.
        if (ViewUtils.isRTL()) {
            carName = mCar.getCarManufacturerArabic() + " " + mCar.getCarModel() +
                    (mCar.getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(this, mCar.getYearOfProduction()) : "");
        } else {
            carName = mCar.getCarManufacturer() + " " + mCar.getCarModel() +
                    (mCar.getYearOfProduction() != null ? " " + mCar.getYearOfProduction() : "");
        }
        mTitleToolbarTextView.setText(carName);
        mCarNameTextView.setText(carName);

        // Only the first image of the list is shown. A missing list, a null path or an empty path
        // falls back to a gray color loaded through Picasso.
        if (mCar.getCarImage() != null && mCar.getCarImage().getData() != null && mCar.getCarImage().getData().size() > 0
                && mCar.getCarImage().getData().get(0).getOriginalImagePath() != null) {
            String url = mCar.getCarImage().getData().get(0).getOriginalImagePath();
            if (!url.equals("")) {
                // Paths that start with https are displayed with Sketch as they are. Any other
                // path is appended to a fixed storage base address.
                if (url.startsWith("https")) {
                    Sketch.with(this)
                            .display(url, mBaseProfileCarImageView)
                            .commit();
                } else {
                    Sketch.with(this)
                            .display("https://s3.ap-south-1.amazonaws.com/media-bucket/" + url, mBaseProfileCarImageView)
                            .commit();
                }
            } else {
                Picasso.get().load(R.color.gray_tr_30).into(mBaseProfileCarImageView);
            }
        } else {
            Picasso.get().load(R.color.gray_tr_30).into(mBaseProfileCarImageView);
        }

        // Each detail row is hidden when its value is null and shown otherwise, so every fill sets
        // the visibility explicitly.
        if (mCar.getCarFeature().getData().getCarSeats() == null) {
            mSeatsLinearLayout.setVisibility(View.GONE);
        } else {
            // The seat count and its label go through arabicToHindi together, so only the digits
            // change form.
            String seatNum = (mCar.getCarFeature().getData().getCarSeats() + " " + getString(R.string.seats));
            mSeatsLinearLayout.setVisibility(View.VISIBLE);
            mNumberOfSeatsTextView.setText(ViewUtils.arabicToHindi(this, seatNum));
        }

        if (mCar.getCarFeature().getData().getCarDoors() == null) {
            mDoorsLinearLayout.setVisibility(View.GONE);
        } else {
            String doorNum = String.valueOf(mCar.getCarFeature().getData().getCarDoors() + " " + getString(R.string.doors));
            mDoorsLinearLayout.setVisibility(View.VISIBLE);
            mNumOfDoorsTextView.setText(ViewUtils.arabicToHindi(this, doorNum));
        }

        if (mCar.getCarFeature().getData().getFuelType() == null) {
            mFuelTypeLinearLayout.setVisibility(View.GONE);
        } else {

            String fuelType;

            // Only the first letter is capitalised: petrol becomes Petrol and the rest is left as
            // given.
            fuelType = mCar.getCarFeature().getData().getFuelType().substring(0, 1).toUpperCase() +
                    mCar.getCarFeature().getData().getFuelType().substring(1);

            mFuelTypeLinearLayout.setVisibility(View.VISIBLE);
            // In right-to-left mode the name is matched case-insensitively against the English
            // array and replaced by the entry at the same index of the Arabic array. With no match
            // the capitalised English text stays.
            if (ViewUtils.isRTL()) {
                String[] fuelTypesEn = getResources().getStringArray(R.array.fuel_type_en);
                String[] fuelTypesAr = getResources().getStringArray(R.array.fuel_type_arabic);
                for (int i = 0; i < fuelTypesEn.length; i++) {
                    if (fuelTypesEn[i].toLowerCase().equals(fuelType.toLowerCase())) {
                        fuelType = fuelTypesAr[i];
                        break;
                    }
                }
            }
            mFuelTypeTextView.setText(fuelType);
        }
        if (mCar.getCarFeature().getData().getCityLKM() == null) {
            mCityMpgLinearLayout.setVisibility(View.GONE);
        } else {
            // The city and highway values are labelled with the mpg string.
            String cityLKM = mCar.getCarFeature().getData().getCityLKM() + " " + getString(R.string.mpg);
            mCityMpgLinearLayout.setVisibility(View.VISIBLE);
            mCityMPGTextView.setText(ViewUtils.arabicToHindi(this, cityLKM));
        }
        if (mCar.getCarFeature().getData().getHighwayLKM() == null) {
            mHwyMpgLinearLayout.setVisibility(View.GONE);
        } else {
            String highwayLKM = mCar.getCarFeature().getData().getHighwayLKM() + " " + getString(R.string.mpg);
            mHwyMpgLinearLayout.setVisibility(View.VISIBLE);
            mHwyMPGTextView.setText(ViewUtils.arabicToHindi(this, highwayLKM));
        }

        // The owner's star count feeds the user rating bar in the base layout.
        mUserRating.setRating((float) mAccount.getUserStars());
        // A description equal to the literal text null counts as absent, as do null and empty
        // values.
        if (mCar.getCarFeature().getData().getCarDescription() != null && !mCar.getCarFeature().getData().getCarDescription().equals("") &&
                !mCar.getCarFeature().getData().getCarDescription().equals("null")) {
            mDescriptionLinearLayout.setVisibility(View.VISIBLE);
            mDescriptionTextView.setText(mCar.getCarFeature().getData().getCarDescription());
        } else {
            mDescriptionLinearLayout.setVisibility(View.GONE);
        }
        // These section checks only ever hide a section, never show it again. They are repeated
        // after the dates are set.
        if (mCar.getCarFeature().getData().getCarGuidelines() == null
                || mCar.getCarFeature().getData().getCarGuidelines().equals("")) {
            mGuidelinesLinearLayout.setVisibility(View.GONE);
        }
        if (mCar.getCarFaq().getData().size() == 0) {
            mFAQsLinearLayout.setVisibility(View.GONE);
        }
        if (mCar.getParkingDetails() == null
                && (mCar.getBookInstantly() == null || mCar.getBookInstantly().getData() == null || mCar.getBookInstantly().getData() == null)
                && (mCar.getKeyHandOff() == null || mCar.getKeyHandOff().equals(""))) {
            mParkingAndDeliveryLinearLayout.setVisibility(View.GONE);
        }
        // Reviews stay visible only when the car has at least one trip and at least one star.
        if (mCar.getCountTrips() < 1 || mCar.getCountStars() < 1) {
            mReviewsLinearLayout.setVisibility(View.GONE);
        }

        // The deposit is shown with converted digits followed by the currency string.
        String deposit = ViewUtils.arabicToHindi(this, String.valueOf(mCar.getDeposit())) + " " + getString(R.string.sr);
        mDepositTextView.setText(deposit);
        // The protection row gets a listener only when insurance data exists. Otherwise it is
        // hidden.
        if (mCar.getCarInsurance().getData() != null) {
            mVehicleProtectionLinearLayout.setVisibility(View.VISIBLE);
            mVehicleProtectionLinearLayout.setOnClickListener(onVehicleProtectionClick);
        } else {
            mVehicleProtectionLinearLayout.setVisibility(View.GONE);
        }

        // Runs before the owner name is set and fills the feature icons through revealImages.
        setFeaturesImages();
        String name = mAccount.getFirstName() + " " + mAccount.getLastName();
        mProfileNameTextView.setText(name);

        String responseTime = "";

        // Maps the owner's notice setting to a short label, for example 12 hours to 12h or 1 week
        // to 1w. Any value not listed leaves the label empty.
        switch (mCar.getUserNotice()) {
            case "1 hour":
                responseTime = "1h";
                break;
            case "2 hours":
                responseTime = "2h";
                break;
            case "3 hours":
                responseTime = "3h";
                break;
            case "6 hours":
                responseTime = "6h";
                break;
            case "12 hours":
                responseTime = "12h";
                break;
            case "1 day":
                responseTime = "1d";
                break;
            case "2 days":
                responseTime = "2d";
                break;
            case "3 days":
                responseTime = "3d";
                break;
            case "1 week":
                responseTime = "1w";
                break;
            default:

        }

        // There are three date sources. Intent dates are used when no OtherCarInfo is stored.
        // Dates restored after the login round trip are formatted from server form and clear the
        // date warning. DateTimeUtils.getDate(1) and getDate(2) are the fallback when no dates
        // were given.
        if (mStartDate != null && mEndDate != null && mModel.getOtherCarInfo() == null) {

            mTripStartTextView.setText(DateTimeUtils.convertToSearchDialogFormat(mStartDate));
            mTripEndTextView.setText(DateTimeUtils.convertToSearchDialogFormat(mEndDate));

            // A generic_dates value of 1 keeps the date warning visible, so checkout stays in its
            // not-ready state until the calendar returns dates.
            if (genericDates == 1) {
                mFirstWarningImageView.setVisibility(View.VISIBLE);
            } else {
                mFirstWarningImageView.setVisibility(View.GONE);
                changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);
            }
        } else if (mStartDate != null && mEndDate != null && mModel.getOtherCarInfo() != null && mModel.getOtherCarInfo().isGoToCheckout()) {

            mTripStartTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mStartDate));
            mTripEndTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mEndDate));

            mFirstWarningImageView.setVisibility(View.GONE);

            changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);

        } else {
            // The fallback branch changes neither the warning nor the button.
            mStartDate = DateTimeUtils.getDate(1);
            mEndDate = DateTimeUtils.getDate(2);
            mTripStartTextView.setText(DateTimeUtils.convertToSearchDialogFormat(DateTimeUtils.getDate(1)));
            mTripEndTextView.setText(DateTimeUtils.convertToSearchDialogFormat(DateTimeUtils.getDate(2)));
        }

        // Publishes the dates to Model so the calendar and later screens read the same values.
        setSelectedModelDates();

        mResponseTimeTextView.setText(responseTime);
        // Runs after the owner account has been assigned in getAccount, so the photo reflects the
        // fetched owner.
        setProfilePhoto();
        // Runs after the dates, so a PickOn in Model for this car replaces the address set above.
        setLocation();

        if (mCar.getCarFeature().getData().getCarGuidelines() == null
                || mCar.getCarFeature().getData().getCarGuidelines().equals("")) {
            mGuidelinesLinearLayout.setVisibility(View.GONE);
        }
        if (mCar.getCarFaq().getData().size() == 0) {
            mFAQsLinearLayout.setVisibility(View.GONE);
        }
        if (mCar.getParkingDetails() == null
                && (mCar.getBookInstantly() == null || mCar.getBookInstantly().getData() == null || mCar.getBookInstantly().getData() == null
                || (mCar.getBookInstantly().getData().getGustLocationDeliveryDetails() == null)
                || mCar.getBookInstantly().getData().getGustLocationDeliveryDetails() == null)) {
            mParkingAndDeliveryLinearLayout.setVisibility(View.GONE);
        }
        // Starts the asynchronous chain that builds the calendar's availability and price data in
        // Model.
        getCustomPriceDates();
        // The label and listener follow the favorite flag returned with the car.
        setFavoriteButton(mCar.isFavorite());

        // The section listeners are attached only here, after the car and account have loaded.
        mBaseProfileCarImageView.setOnClickListener(onCarImageClick);
        mFeaturesLinearLayout.setOnClickListener(onFeaturesClick);
        mParkingAndDeliveryLinearLayout.setOnClickListener(onParkingAndDeliveryClick);
        mGuidelinesLinearLayout.setOnClickListener(onGuidelinesClick);
        mFAQsLinearLayout.setOnClickListener(onFAQsClick);
        mReviewsLinearLayout.setOnClickListener(onReviewsClick);
        mTripDurationLinearLayout.setOnClickListener(onTripDurationClick);
        mPickupAndReturnLinearLayout.setOnClickListener(onPickupAndReturnClick);
        mBasicCarDetailsLinearLayout.setOnClickListener(onBasicCarDetailsClick);
        mDescriptionLinearLayout.setOnClickListener(onDescriptionClick);
        mFeaturesViewAllTextView.setOnClickListener(onFeaturesClick);
        mProfileCircleImageView.setOnClickListener(onProfileImageClick);

        // Without custom price data, loading ends here and everything below is skipped.
        if (mCar.getCustomPrice() == null) {
            ViewUtils.hideProgressDialog();
            return;
        }

        // Discounts come from the first custom price entry. Each is converted with arabicToHindi
        // and the currency is added by concatSar.
        if (mCar.getCustomPrice().getData() != null && mCar.getCustomPrice().getData().size() > 0) {
            String monthlyD = String.valueOf(mCar.getCustomPrice().getData().get(0).getMonthlyDiscount());
            String weeklyD = String.valueOf(mCar.getCustomPrice().getData().get(0).getWeeklyDiscount());

            monthlyD = ConcatenateCurrency.concatSar(this, ViewUtils.arabicToHindi(this, monthlyD));
            weeklyD = ConcatenateCurrency.concatSar(this, ViewUtils.arabicToHindi(this, weeklyD));

            mMonthlyDiscountTv.setText(monthlyD);
            mWeeklyDiscountTv.setText(weeklyD);
        }

        // An owner viewing their own car gets a toast instead of the report screen.
        if (mAccount.getId() == PrefUtils.getUserIdPreference(OtherCarProfileActivity.this)) {
            mReportListingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Toast.makeText(OtherCarProfileActivity.this, getString(R.string.cant_report_your_car), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mReportListingButton.setOnClickListener(onReportListingClick);
        }

        // For an existing trip, the trip's own dates and location replace those set above.
        if (tripId != 0) {
            setModifyTrip();
        }

        ViewUtils.hideProgressDialog();
    }

    /**
     * Swaps both the label and the listener, so the button performs the opposite of the current
     * state. It is called after loading and after each successful favorite request.
     */
    private void setFavoriteButton(boolean isFavorite) {
        if (isFavorite) {
            mFavoriteButton.setText(getString(R.string.remove_from_favorites));
            mFavoriteButton.setOnClickListener(onUnfavoriteClick);
        } else {
            mFavoriteButton.setText(getString(R.string.add_to_favorites));
            mFavoriteButton.setOnClickListener(onFavoriteClick);
        }
    }

    /**
     * Fetches the car, stores it in both Model and mCar, picks the checkout label and then chains
     * getAccount for the owner, so setData runs only after both requests succeed. An empty auth
     * token means the plain service is used; otherwise the authenticated one is.
     */
    private void getCar(int carId) {

        GetCarByIdHandler carByIdHandler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mModel.setCar(response.getData());
                            mCar = response.getData();

                            // The label is the send-request text when booking-instantly data
                            // exists and at least one of car location, guest location or airport
                            // is off. When all three are on, or there is no such data, it is the
                            // finish-renting text.
                            if (mCar.getBookInstantly() != null && mCar.getBookInstantly().getData() != null
                                    && (!mCar.getBookInstantly().getData().isOnCarLocation()
                                    || !mCar.getBookInstantly().getData().isOnGuestLocation()
                                    || !mCar.getBookInstantly().getData().isOnAirport())) {
                                mCheckoutButton.setText(getString(R.string.send_request));
                            } else {
                                mCheckoutButton.setText(getString(R.string.finish_renting));
                            }

                            // The owner request starts only after the car has arrived, because it
                            // needs the car's user id.
                            getAccount(mCar.getUserId());
                        } else {
                            // With no car data only the dialog is hidden, and the screen keeps its
                            // empty views.
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure hides the dialog and shows the API message, and getAccount is
                        // never reached.
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(OtherCarProfileActivity.this,
                                error.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        String authToken = PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this);
        if (authToken.equalsIgnoreCase("")) {
            carByIdHandler.execute(RestManager.getInstance(this).getService().getCarById(carId));
        } else {
            carByIdHandler.execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
        }
    }

    /**
     * Picks the owner photo in this order: the uploaded large profile photo (appended to the
     * storage base address), then the social picture URL, then the default drawable. The default
     * drawable also serves as Picasso's placeholder while loading.
     */
    public void setProfilePhoto() {
        String url = null;
        if (mAccount != null && mAccount.getProfile() != null && mAccount.getProfile().getData() != null && mAccount.getProfile().getData().getLargeProfilePhotoPath() != null) {
            url = "https://s3.ap-south-1.amazonaws.com/media-bucket/" + mAccount.getProfile().getData().getLargeProfilePhotoPath();
        } else if (mAccount != null && mAccount.getSocial() != null && mAccount.getSocial().getData() != null && mAccount.getSocial().getData().getPictureUrl() != null) {
            url = mAccount.getSocial().getData().getPictureUrl();
        }
        if (url != null) {
            Picasso.get().load(url)
                    .placeholder(R.drawable.ic_profile)
                    .into(mProfileCircleImageView);
        } else {
            mProfileCircleImageView.setImageResource(R.drawable.ic_profile);
        }
    }

    /**
     * Works out the pickup coordinates and label from Model's PickOn for this car. Nothing happens
     * without car coordinates or without a PickOn, and a PickOn for another car, or with no car
     * id, is removed from Model. Airport picks are resolved from the car's airport list and return
     * early. Guest and car locations are reverse-resolved asynchronously, and only a non-empty
     * English name counts as a chosen location.
     */
    public void setLocation() {
        mLocationTextView.setVisibility(View.VISIBLE);
        if (mCar.getLatitude() != null && mCar.getLongitude() != null) {
            // Starts from the car's own position before any PickOn override.
            mLatitude = Double.parseDouble(mCar.getLatitude());
            mLongitude = Double.parseDouble(mCar.getLongitude());

            if (mModel.getPickOn() != null) {
                PickOn pickOn = mModel.getPickOn();
                if (pickOn.getCarId() != null && pickOn.getCarId() == mCar.getCarId()) {
                    if (pickOn.isAirport()) {
                        // The airport with the matching id supplies the coordinates and a name,
                        // Arabic when SyncUtils reports the language ar. The loop does not stop at
                        // the match, and the method returns whether or not one was found.
                        for (int i = 0; i < mCar.getCarAirport().getData().size(); i++) {
                            if (mCar.getCarAirport() != null && pickOn.getAirportId() == mCar.getCarAirport().getData().get(i).getAirportId()) {
                                mLatitude = Double.parseDouble(mCar.getCarAirport().getData().get(i).getAirportLatitude());
                                mLongitude = Double.parseDouble(mCar.getCarAirport().getData().get(i).getAirportLongitude());
                                mPickupAndReturnImageView.setImageResource(R.drawable.ic_airportdelivery);

                                if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
                                    location = mCar.getCarAirport().getData().get(i).getArabicAirportName();
                                } else {
                                    location = mCar.getCarAirport().getData().get(i).getAirportName();
                                }
                                mLocationTextView.setText(location);
                                mSecondWarningImageView.setVisibility(View.GONE);

                                // Hiding the location warning and re-checking the button can make
                                // checkout ready if the dates are already chosen.
                                changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);

                                isPickUpAndReturn = true;
                            }
                        }
                        return;
                    } else if (pickOn.isGuestLocation() && pickOn.getLocation() != null) {
                        mLatitude = pickOn.getLocation().latitude;
                        mLongitude = pickOn.getLocation().longitude;
                        mPickupAndReturnImageView.setImageResource(R.drawable.ic_deliverylocation);
                    } else if (pickOn.isCarLocation()) {
                        mLatitude = Double.parseDouble(mCar.getLatitude());
                        mLongitude = Double.parseDouble(mCar.getLongitude());
                        mPickupAndReturnImageView.setImageResource(R.drawable.ic_location);
                    }

                    // For guest or car location, or a PickOn with none of the three flags, the
                    // current mLatitude and mLongitude are resolved.
                    Location location = new Location("dummyprovider");
                    location.setLatitude(mLatitude);
                    location.setLongitude(mLongitude);

                    new LocationUtils(OtherCarProfileActivity.this, location, new LocationUtils.onFinishInterface() {
                        @Override
                        public void onFinish(String en, String subAr, String ar) {
                            // A missing or empty English name shows the car-location text and the
                            // location warning, and leaves isPickUpAndReturn and the button as
                            // they were.
                            if (en != null && !en.isEmpty()) {
                                OtherCarProfileActivity.this.location = en;
                                mLocationTextView.setText(OtherCarProfileActivity.this.location);
                                mSecondWarningImageView.setVisibility(View.GONE);

                                changeButtonStyle(mFirstWarningImageView.getVisibility() == View.GONE && mSecondWarningImageView.getVisibility() == View.GONE);

                                isPickUpAndReturn = true;
                            } else {
                                mLocationTextView.setText(getString(R.string.car_s_location));
                                mSecondWarningImageView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // A PickOn left over from another car is dropped, so it cannot affect this
                    // listing's trip calculation.
                    Model.getInstance().setPickOn(null);
                }
            }
        }
    }

    /**
     * Formats the current dates for display as server-format strings, the form the calendar result
     * arrives in.
     */
    private void setDates() {
        mTripStartTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mStartDate));
        mTripEndTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mEndDate));
    }

    private void setFeaturesImages() {
        // GetCarFeatures turns the car into drawable ids, and the list size decides which icons
        // appear.
        mFeaturesImagesList = GetCarFeatures.getCarFeaturesImage(mCar);
        revealImages(mFeaturesImagesList.size());
    }

    /**
     * Loads the owner's account with the authenticated service and then calls setData. When the
     * owner is the logged-in user, the fresh account also replaces Model's account and the saved
     * profile JSON that checkVerifications reads.
     */
    private void getAccount(int id) {
        GetAccountHandler handler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            setData();

                            if (response.getData().getId() == PrefUtils.getUserIdPreference(OtherCarProfileActivity.this)) {
                                Model.getInstance().setAccount(response.getData());
                                Gson gson = new Gson();
                                String accountJson = gson.toJson(Model.getInstance().getAccount());
                                PrefUtils.setProfile(OtherCarProfileActivity.this, accountJson);
                            }
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(OtherCarProfileActivity.this,
                                error.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Unlike getCar, this always uses the authenticated service, even with an empty token.
        handler.execute(RestManager.getInstance(this).getAuthService().getOtherUser(id));
    }

    /**
     * Writes the fields to Model as they are, whatever form they currently hold.
     */
    private void setSelectedModelDates() {
        mModel.setSelectedStartDate(mStartDate);
        mModel.setSelectedEndDate(mEndDate);
    }

    /**
     * Shows up to four feature icons in order and a +N label for the rest. With 6 features, four
     * icons show and the label reads +2, with the digit converted by arabicToHindi. With 0
     * features the whole section is hidden. Views are only made visible here, never hidden again.
     */
    private void revealImages(int i) {

        if (i == 0) {
            mFeaturesLinearLayout.setVisibility(View.GONE);
        }

        if (1 <= i) { // 1 or more
            mFirstFeatureImageView.setVisibility(View.VISIBLE);
            mFirstFeatureImageView.setImageResource(mFeaturesImagesList.get(0));
        }

        if (2 <= i) { // 2 or more
            mSecondFeatureImageView.setVisibility(View.VISIBLE);
            mSecondFeatureImageView.setImageResource(mFeaturesImagesList.get(1));
        }

        if (3 <= i) { // 3 or more
            mThirdFeatureImageView.setVisibility(View.VISIBLE);
            mThirdFeatureImageView.setImageResource(mFeaturesImagesList.get(2));
        }

        if (4 <= i) { // 4 or more
            mFourthFeatureImageView.setVisibility(View.VISIBLE);
            mFourthFeatureImageView.setImageResource(mFeaturesImagesList.get(3));
        }

        if (4 < i) {
            String forMore = "+" + ViewUtils.arabicToHindi(this, String.valueOf(i - 4));
            mFeaturesViewAllTextView.setText(forMore);
            mFeaturesViewAllTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires login, so an empty token opens the login dialog, and it refuses the user's own car.
     * On success the returned account goes into Model and the saved profile, and the button
     * switches to removal.
     */
    private View.OnClickListener onFavoriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this).equalsIgnoreCase("")) {
                openDialog();
            } else {
                if (mCar.getUserId() == PrefUtils.getUserIdPreference(OtherCarProfileActivity.this)) {
                    Toast.makeText(OtherCarProfileActivity.this, getString(R.string.cant_add_to_favorites), Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is hidden on success, on empty data and on failure alike.
                    ViewUtils.showProgressDialog(OtherCarProfileActivity.this);

                    PostFavoriteCarHandler postFavoriteCarHandler = new PostFavoriteCarHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
                        @Override
                        public void responseSuccess(final Response<Account> response) {
                            OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response.getData() != null) {
                                        mModel.setAccount(response.getData());

                                        Gson gson = new Gson();
                                        String accountJson = gson.toJson(response.getData());
                                        PrefUtils.setProfile(OtherCarProfileActivity.this, accountJson);

                                        Toast.makeText(OtherCarProfileActivity.this, getString(R.string.car_is_added_to_your_favorites), Toast.LENGTH_SHORT).show();
                                        setFavoriteButton(true);
                                        ViewUtils.hideProgressDialog();
                                    } else {
                                        ViewUtils.hideProgressDialog();
                                    }
                                }
                            });
                        }

                        @Override
                        public void fail(final APIError error) {
                            OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hideProgressDialog();
                                    Toast.makeText(OtherCarProfileActivity.this,
                                            error.message(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    postFavoriteCarHandler.execute(RestManager.getInstance(OtherCarProfileActivity.this).getAuthService().setFavorite(mCar.getCarId()));
                }
            }
        }
    };

    /**
     * Counterpart of onFavoriteClick that calls deleteFavorite. It is attached only while the car
     * is a favorite and makes no login or ownership check of its own.
     */
    private View.OnClickListener onUnfavoriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.showProgressDialog(OtherCarProfileActivity.this);

            PostFavoriteCarHandler postFavoriteCarHandler = new PostFavoriteCarHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
                @Override
                public void responseSuccess(final Response<Account> response) {
                    OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getData() != null) {
                                mModel.setAccount(response.getData());

                                Gson gson = new Gson();
                                String accountJson = gson.toJson(response.getData());
                                PrefUtils.setProfile(OtherCarProfileActivity.this, accountJson);

                                Toast.makeText(OtherCarProfileActivity.this, getString(R.string.car_is_removed_from_your_favorites), Toast.LENGTH_SHORT).show();
                                setFavoriteButton(false);
                                ViewUtils.hideProgressDialog();
                            } else {
                                ViewUtils.hideProgressDialog();
                            }
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(OtherCarProfileActivity.this,
                                    error.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            postFavoriteCarHandler.execute(RestManager.getInstance(OtherCarProfileActivity.this).getAuthService().deleteFavorite(mCar.getCarId()));
        }
    };

    /**
     * Disables the row until onResume to prevent a double launch. It sets the calendar mode in
     * Model with setWhatCalendar(99) and opens BlackCalendarActivity with the owner's working
     * hours, the dates converted by fullUserToFullServer and the trip id. The result comes back
     * under request code 12.
     */
    private View.OnClickListener onTripDurationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mTripDurationLinearLayout.setEnabled(false);
            mModel.setWhatCalendar(99);

            Intent intent = new Intent(OtherCarProfileActivity.this, BlackCalendarActivity.class);
            intent.putExtra("work_start", mAccount.getWorkFromTime());
            intent.putExtra("work_end", mAccount.getWorkUntilTime());
            intent.putExtra("start", DateTimeUtils.fullUserToFullServer(mStartDate));
            intent.putExtra("end", DateTimeUtils.fullUserToFullServer(mEndDate));
            intent.putExtra("trip_id", tripId);

            startActivityForResult(intent, 12);
        }
    };

    /**
     * Opens the pickup and return screen for this car and trip, disabling the row until onResume.
     * The result comes back under request code 987, and the choice itself is left in Model's
     * PickOn.
     */
    private View.OnClickListener onPickupAndReturnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, PickupAndReturnActivity.class);
            intent.putExtra("car_id", mCar.getCarId());
            intent.putExtra("trip_id", tripId);
            mPickupAndReturnLinearLayout.setEnabled(false);
            startActivityForResult(intent, 987);
        }
    };
    private View.OnClickListener onBasicCarDetailsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, BasicCarDetailsActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener onVehicleProtectionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, VehicleProtectionActivity.class);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };
    /**
     * which_case tells CommonInformationActivity which section to show: 11 comes from the
     * description row, 12 from parking and delivery, and 13 from guidelines.
     */
    private View.OnClickListener onDescriptionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, CommonInformationActivity.class);
            intent.putExtra("which_case", 11);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };
    private View.OnClickListener onFeaturesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, FeaturesActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener onParkingAndDeliveryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, CommonInformationActivity.class);
            intent.putExtra("which_case", 12);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };
    private View.OnClickListener onGuidelinesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, CommonInformationActivity.class);
            intent.putExtra("which_case", 13);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };
    private View.OnClickListener onFAQsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, FAQsActivity.class);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };
    private View.OnClickListener onReviewsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, ReviewsFromTravelersActivity.class);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };

    /**
     * Reporting needs a non-empty auth token; otherwise the login dialog opens. Owners never reach
     * this listener, because setData attaches a toast instead.
     */
    private View.OnClickListener onReportListingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this) == null || PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this).equals("")) {
                openDialog();
            } else {
                Intent intent = new Intent(OtherCarProfileActivity.this, ReportListingActivity.class);
                intent.putExtra("car_id", mCar.getCarId());
                startActivity(intent);
            }
        }
    };

    /**
     * Attached by changeButtonStyle only when both warnings are hidden. It checks in order for
     * login, a car the user does not own, and a chosen pickup location. It then shows the dialog
     * and runs doTripCalculator for a new booking (tripId 0) or modifyTripCalculator for an
     * existing one.
     */
    private View.OnClickListener onCheckoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this) == null || PrefUtils.getAuthTokenPreference(OtherCarProfileActivity.this).equals("")) {
                openDialog();
            } else {
                if (mCar.getUserId() == PrefUtils.getUserIdPreference(OtherCarProfileActivity.this)) {
                    Toast.makeText(OtherCarProfileActivity.this, getString(R.string.cant_rent_own_car), Toast.LENGTH_SHORT).show();
                } else {
                    if (!isPickUpAndReturn) {
                        Toast.makeText(OtherCarProfileActivity.this, getString(R.string.choose_return_pickup_location), Toast.LENGTH_SHORT).show();
                    } else {
                        ViewUtils.showProgressDialog(OtherCarProfileActivity.this);
                        if (tripId == 0) {
                            doTripCalculator();
                        } else {
                            modifyTripCalculator();
                        }
                    }
                }
            }
        }
    };

    /**
     * Explains which selection is missing, and both warnings together produce a two-line toast.
     * With neither warning visible it does nothing.
     */
    private View.OnClickListener onNotReadyCheckoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mFirstWarningImageView.getVisibility() == View.VISIBLE
                    && mSecondWarningImageView.getVisibility() == View.VISIBLE) {
                String toastText = getString(R.string.please_select_from_and_until_date) + "\n"
                        + getString(R.string.please_select_pick_up_and_return_location);
                Toast.makeText(OtherCarProfileActivity.this, toastText, Toast.LENGTH_SHORT).show();
            } else if (mFirstWarningImageView.getVisibility() == View.VISIBLE) {
                Toast.makeText(OtherCarProfileActivity.this, getString(R.string.please_select_from_and_until_date), Toast.LENGTH_SHORT).show();
            } else if (mSecondWarningImageView.getVisibility() == View.VISIBLE) {
                Toast.makeText(OtherCarProfileActivity.this, getString(R.string.please_select_pick_up_and_return_location), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener onProfileImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, OtherPeopleProfileActivity.class);
            // The owner's id lets the profile screen load that user.
            intent.putExtra("user_id", mAccount.getId());
            startActivity(intent);
        }
    };

    private View.OnClickListener onCarImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(OtherCarProfileActivity.this, CarImagesActivity.class);
            intent.putExtra("car_id", mCar.getCarId());
            startActivity(intent);
        }
    };

    /**
     * Normalises the dates and then posts the trip calculation. A result with data is stored in
     * Model, and checkVerifications opens the next screen.
     */
    private void doTripCalculator() {

        // Preselected intent dates are converted once with fullUserFormatToServer and the flag is
        // cleared, so a repeat tap does not convert them again.
        if(isPreSelectedDates){
            mStartDate = DateTimeUtils.fullUserFormatToServer(mStartDate);
            mEndDate = DateTimeUtils.fullUserFormatToServer(mEndDate);
            isPreSelectedDates = false;
        }

        // A visible date warning means the dates were not picked in the calendar, so they are
        // converted with fullUserToFullServer. The fields themselves are overwritten with the
        // converted values.
        if(mFirstWarningImageView.getVisibility() == View.VISIBLE){
            mStartDate = DateTimeUtils.fullUserToFullServer(mStartDate);
            mEndDate = DateTimeUtils.fullUserToFullServer(mEndDate);
        }

        PostTripCalculatorHandler postTripCalculatorHandler = new PostTripCalculatorHandler(new NetworkHandler.ResponseListener<Response<TripCalculator>>() {
            @Override
            public void responseSuccess(final Response<TripCalculator> response) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mModel.setTripCalculator(response.getData());

                            checkVerifications();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(OtherCarProfileActivity.this,
                                error.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The flags follow PickOn. With no PickOn the car location is assumed: car-location true
        // and airport id null. An airport pick sends "0" for both coordinates; otherwise
        // mLongitude and mLatitude are sent, longitude first. Both dates pass through
        // hindiToArabic.
        PickOn pickOn = mModel.getPickOn();

        postTripCalculatorHandler.execute(RestManager.getInstance(OtherCarProfileActivity.this).getAuthService()
                .postTripCalculator(
                        mCar.getCarId(),
                        ViewUtils.hindiToArabic(mStartDate),
                        ViewUtils.hindiToArabic(mEndDate),
                        pickOn != null && pickOn.isAirport(),
                        pickOn == null || pickOn.isCarLocation(),
                        pickOn != null && pickOn.isGuestLocation(),
                        pickOn != null ? pickOn.getAirportId() : null,
                        pickOn != null && pickOn.isAirport() ? "0" : String.valueOf(mLongitude),
                        pickOn != null && pickOn.isAirport() ? "0" : String.valueOf(mLatitude)));
    }

    /**
     * Recalculates the bills for an existing trip. It sends mModifyStartDate rather than
     * mStartDate, together with fixed flags: no airport, car location, no guest location and no
     * airport id. Unlike doTripCalculator, it calls checkVerifications on any success, even one
     * without data.
     */
    private void modifyTripCalculator() {

        if (mFirstWarningImageView.getVisibility() == View.VISIBLE) {
            mStartDate = DateTimeUtils.fullUserToFullServer(mStartDate);
            mEndDate = DateTimeUtils.fullUserToFullServer(mEndDate);
        }

        ModifyTripCalculator modifyTripCalculator = new ModifyTripCalculator(new NetworkHandler.ResponseListener<Response<List<TripCalculator>>>() {
            @Override
            public void responseSuccess(final Response<List<TripCalculator>> response) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mModel.setModifiedTripBills(response.getData());
                        }

                        checkVerifications();
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(OtherCarProfileActivity.this,
                                error.message(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // If the trip's car lists airports, the coordinates come from the last one marked as
        // working on airport, because the loop does not stop at the first.
        if (modifiedTrip != null) {
            if (modifiedTrip.getCar() != null && modifiedTrip.getCar().getData() != null) {
                if (modifiedTrip.getCar().getData().getCarAirport() != null && modifiedTrip.getCar().getData().getCarAirport().getData() != null
                        && modifiedTrip.getCar().getData().getCarAirport().getData().size() > 0) {
                    for (int i = 0; i < modifiedTrip.getCar().getData().getCarAirport().getData().size(); i++) {
                        if (modifiedTrip.getCar().getData().getCarAirport().getData().get(i).isWorkOnAirport()) {
                            mLatitude = Double.parseDouble(modifiedTrip.getCar().getData().getCarAirport().getData().get(i).getAirportLatitude());
                            mLongitude = Double.parseDouble(modifiedTrip.getCar().getData().getCarAirport().getData().get(i).getAirportLongitude());
                            mPickupAndReturnImageView.setImageResource(R.drawable.ic_airportdelivery);
                        }
                    }
                }
            }
        }

        modifyTripCalculator.execute(RestManager.getInstance(OtherCarProfileActivity.this).getAuthService()
                .modifyTrip(
                        tripId,
                        ViewUtils.hindiToArabic(mModifyStartDate),
                        ViewUtils.hindiToArabic(mEndDate),
                        false,
                        true,
                        false,
                        null,
                        String.valueOf(mLongitude),
                        String.valueOf(mLatitude)));

    }

    /**
     * Chooses the next screen from the saved profile JSON, not from the owner account. A verified
     * phone plus a driver licence image and an ID image lead to CheckoutActivity; anything else
     * leads to YourInfoActivity. Both get the same extras, including the current address text and
     * coordinates.
     */
    private void checkVerifications() {

        boolean verified;

        Gson gson = new Gson();
        String accountJson = PrefUtils.getProfile(OtherCarProfileActivity.this);
        Account account = gson.fromJson(accountJson, Account.class);

        if (account.isVerifiedPhone()
                && account.getProfile().getData().getDriverLicenceImage() != null
                && account.getProfile().getData().getImageIdPath() != null) {
            verified = true;
        } else {
            verified = false;
        }

        Intent intent;
        if (verified) {
            intent = new Intent(OtherCarProfileActivity.this, CheckoutActivity.class);
        } else {
            intent = new Intent(OtherCarProfileActivity.this, YourInfoActivity.class);
        }

        // A modified trip keeps its original start date.
        String startDate = (mModifyStartDate == null ? mStartDate : mModifyStartDate);
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", mEndDate);
        intent.putExtra("address", mLocationTextView.getText().toString());
        intent.putExtra("latitude", mLatitude);
        intent.putExtra("longitude", mLongitude);
        intent.putExtra("trip_id", tripId);
        intent.putExtra("validateProfile", false);

        // The dialog is hidden here, just before the next screen opens.
        ViewUtils.hideProgressDialog();
        startActivity(intent);
    }

    /**
     * First of three steps run in order: custom price dates, then unavailable dates, then the
     * combined day map. Each step skips its util when Model's car lacks that data, but every
     * branch still continues to the next step. The utils receive a WeakReference to the activity.
     */
    private void getCustomPriceDates() {
        if (mModel.getCar() != null) {
            if (mModel.getCar().getCustomPrice() != null && mModel.getCar().getCustomPrice().getData() != null) {
                new CalendarPriceDatesUtil(new WeakReference<>(OtherCarProfileActivity.this), mModel.getCar().getCustomPrice().getData(), new CalendarPriceDatesUtil.onFinishInterface() {
                    @Override
                    public void onFinish(HashMap<Date, Integer> dates) {
                        // The date-to-price map goes into Model before the next step starts,
                        // because getCompleteDates reads it from there.
                        mModel.setPriceCustomDates(dates);

                        getConvertedDates();
                    }
                });
            } else {
                getConvertedDates();
            }
        } else {
            getConvertedDates();
        }
    }

    /**
     * Second step: converts the car's unavailable periods into a date list in Model, then
     * continues to getCompleteDates.
     */
    private void getConvertedDates() {
        if (mModel.getCar() != null) {
            if (mModel.getCar().getCarUnavailable() != null) {
                new CalendarUnavailableDatesUtil(new WeakReference<>(OtherCarProfileActivity.this), mModel.getCar().getCarUnavailable().getData(), new CalendarUnavailableDatesUtil.onFinishInterface() {
                    @Override
                    public void onFinish(List<Date> unavailable) {
                        mModel.setUnavailableDates(unavailable);

                        getCompleteDates();
                    }
                });
            } else {
                getCompleteDates();
            }
        } else {
            getCompleteDates();
        }
    }

    /**
     * Merges Model's unavailable and custom price dates into per-day fields for the calendar,
     * stores them and hides the progress dialog. If an earlier step was skipped, whatever Model
     * already held is used.
     */
    private void getCompleteDates() {
        new CalendarMasterUtil(new WeakReference<>(OtherCarProfileActivity.this), mModel.getUnavailableDates(), mModel.getPriceCustomDates(), new CalendarMasterUtil.onFinishInterface() {
            @Override
            public void onFinish(HashMap<Date, DayField> dayFields) {
                mModel.setDatesWithAvailabilityAndPrice(dayFields);

                ViewUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Saves the car id, dates, address and coordinates in an OtherCarInfo with goToCheckout set,
     * then opens LandingActivity with go_to_checkout. onCreate restores from that object when this
     * screen reopens, and onBackPressed clears it.
     */
    private void goToStart() {
        // Unchosen dates are converted first so the stored dates match the server form that the
        // restore path in setData formats.
        if(mFirstWarningImageView.getVisibility() == View.VISIBLE) {
            mStartDate = DateTimeUtils.fullUserToFullServer(mStartDate);
            mEndDate = DateTimeUtils.fullUserToFullServer(mEndDate);
        }

        OtherCarInfo otherCarInfo = new OtherCarInfo(mCar.getCarId(), true, mStartDate, mEndDate, mLocationTextView.getText().toString(), mLatitude, mLongitude);
        mModel.setOtherCarInfo(otherCarInfo);
        Intent intent = new Intent(OtherCarProfileActivity.this, LandingActivity.class);
        intent.putExtra("go_to_checkout", true);
        startActivity(intent);
    }

    /**
     * Switches the checkout button between its ready and not-ready looks and listeners. Setting an
     * OnClickListener makes an Android view clickable again, so in the not-ready state taps still
     * reach onNotReadyCheckoutClick, which explains what is missing.
     */
    private void changeButtonStyle(boolean isClickable) {

        if (isClickable) {
            mCheckoutButton.setClickable(true);
            mCheckoutButton.setBackgroundResource(R.drawable.button_bg_selector);
            mCheckoutButton.setTextColor(ContextCompat.getColorStateList(this, R.color.button_text_color_reverse_selector));
            mCheckoutButton.setOnClickListener(onCheckoutClick);
        } else {
            mCheckoutButton.setClickable(false);
            mCheckoutButton.setBackgroundResource(R.drawable.button_inactive_background);
            mCheckoutButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            mCheckoutButton.setOnClickListener(onNotReadyCheckoutClick);
        }
    }

    /**
     * Takes the default display's size in pixels and keeps only the horizontal extent.
     */
    private void getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
    }

    /**
     * After a login round trip, back clears the stored OtherCarInfo and the modified trip id and
     * opens MainActivity, so the landing flow is not re-entered. In every case the activity just
     * finishes, without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if(mModel.getOtherCarInfo() != null) {
            if (mModel.getOtherCarInfo().isGoToCheckout()) {
                mModel.setOtherCarInfo(null);
                mModel.setModifiedTripId(0);
                startActivity(new Intent(OtherCarProfileActivity.this, MainActivity.class));
            }
        }
        finish();
    }

    /**
     * Fetches the price for the trip's first day each time the start text is set and shows it in
     * both price views. Restored checkout dates are sent unchanged. Otherwise a visible date
     * warning means the date is converted with fullUserToFullServerEnglish, and if the warning is
     * hidden it only passes through hindiToArabic.
     */
    @Override
    public void onTextSet() {
        String date;

        if(Model.getInstance().getOtherCarInfo() != null){
            if(Model.getInstance().getOtherCarInfo().isGoToCheckout()) {
                date = mStartDate;
            } else{
                date = mFirstWarningImageView.getVisibility() == View.VISIBLE ? DateTimeUtils.fullUserToFullServerEnglish(mStartDate) : ViewUtils.hindiToArabic(mStartDate);
            }
        } else{
            date = mFirstWarningImageView.getVisibility() == View.VISIBLE ? DateTimeUtils.fullUserToFullServerEnglish(mStartDate) : ViewUtils.hindiToArabic(mStartDate);
        }

        GetPriceForDayHandler getPriceForDayHandler = new GetPriceForDayHandler(new NetworkHandler.ResponseListener<Response<PriceForDay>>() {
            @Override
            public void responseSuccess(final Response<PriceForDay> response) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getData() != null) {
                            // The price gets the currency string and converted digits, the same
                            // form as the deposit.
                            String price = response.getData().getPriceForFirstDay() + " " + getString(R.string.sr);
                            price = ViewUtils.arabicToHindi(OtherCarProfileActivity.this, price);
                            mCarPriceTextView.setText(price);
                            mDailyPriceTv.setText(price);
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                OtherCarProfileActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows a toast; the progress dialog is not involved in
                        // this lookup.
                        Toast.makeText(OtherCarProfileActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Uses a fresh RestManager's plain service, whatever the login state.
        getPriceForDayHandler.execute(new RestManager().getService().getPriceForDay(mCar.getCarId(), date));

    }
}
