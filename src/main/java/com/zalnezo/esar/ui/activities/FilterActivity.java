/*
 * Drives a screen where the user narrows a vehicle search with switches, spinners, two range seek
 * bars and a year dialog, keeping a Filter object in step with the widgets and storing it on the
 * Model singleton. onCreate takes the stored Filter if there is one, then init looks up the views
 * and loads the manufacturer names in the background. Once they arrive the three spinner adapters
 * are built, and setStartingFilters copies the Filter into the widgets, derives the badge counters
 * and only then attaches the change listeners. Each later change goes through the counter methods,
 * which refresh a badge and trash button via finalCounter, and most also call setFilter, which
 * reads every widget back into the Filter. The trash button clears everything through switchOff,
 * and going back saves once more before leaving.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Filter;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.process.ManufacturerTransmissionAndYearsList;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.YearsDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Implements View.OnClickListener itself so the row layouts registered in init share one click
 * handler.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each switch maps one-for-one to a boolean on Filter; while the shared listener is attached,
     * every real toggle moves counter by one.
     */
    private SwitchCompat mEvHybridSwitch, mBikeRackSwitch, mAllWheelSwitch, mChildSeatSwitch, mGPSSwitch, mSkiRackSwitch;
    private SwitchCompat mBluetoothSwitch, mUSBSwitch, mVentilatedSwitch, mAudioSwitch, mConvertibleSwitch, mSunroofSwitch;
    private SwitchCompat mTollPassSwitch, mPetFriendlySwitch, mHeatedSeatsSwitch, mBlackSwitch, mGreySwitch, mWhiteSwitch;
    private SwitchCompat mSilverSwitch, mGoldSwitch, mRedSwitch, mBlueSwitch, mGreenSwitch, mYellowSwitch, mOtherSwitch;
    private SwitchCompat mBookInstantlySwitch, mDeliverySwitch, mCarsSwitch, mSUVsSwitch, mMinivansSwitch, mTrucksSwitch, mVansSwitch;
    /**
     * Price uses both thumbs; distance is judged only by its selected maximum against the absolute
     * maximum.
     */
    private RangeSeekBar mPriceRangeSeekBar, mDistanceRangeSeekBar;
    /**
     * For every spinner, position 0 is treated as no choice by spinnerCounter and by the
     * starting-filter counters.
     */
    private Spinner mVehicleMakesSpinner, mCategorySpinner, mSortBySpinner, mTransmissionSpinner;
    private ImageButton mTrashCanImageButton;
    /**
     * counter is the number of checked switches; the other fields are 0/1 flags, except
     * mRangeCounter, which is price + distance + vehicleYears. finalCounter adds all of them for
     * the badge.
     */
    private int counter, mRelevanceCounter, mManufacturerCounter, mRangeCounter, mTransmissionCounter, mYearCounter, mCategoryCounter;
    private TextView mCounterTextView, mPriceRangeTextView, mDistanceRangeTextView, mYearsRangeTextview;
    /**
     * Null until the background load in init finishes; setStartingFilters reads these adapters and
     * runs only after all three exist.
     */
    private ArrayAdapter<String> manufacturerAdapter;
    private ArrayAdapter<CharSequence> transmissionAdapter, categoryAdapter;
    /**
     * Holds the first list from the background load; in Arabic, setFilter and setStartingFilters
     * map spinner positions through it, so it must line up by index with the list the spinner
     * shows.
     */
    private List<String> manufacturersList = new ArrayList<>();
    /**
     * Replaced in onCreate by the Model's filter when one exists; setFilter writes into it and
     * hands it back to the Model.
     */
    private Filter filter = new Filter();
    /**
     * Refilled on each setFilter; the keys are the same switches every time, so puts overwrite
     * entries rather than grow the map.
     */
    private HashMap<SwitchCompat, String> mColorSwitchesHashMap = new HashMap<>();
    private HashMap<SwitchCompat, String> mTypeSwitchesHashMap = new HashMap<>();

    /**
     * Each tappable row forwards its tap to the widget inside it, opening the spinner's dropdown
     * or toggling the switch, so the whole row responds and not only the control. Ids not listed
     * fall through and nothing happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_cars_sort_by_parent_layout:
                mSortBySpinner.performClick();
                break;

            case R.id.filter_cars_vehicle_makes_parent_layout:
                mVehicleMakesSpinner.performClick();
                break;

            case R.id.filters_cars_category_parent_layout:
                mCategorySpinner.performClick();
                break;

            case R.id.filter_cars_transmission_parent_layout:
                mTransmissionSpinner.performClick();
                break;

            case R.id.book_instantly_linear_layout:
                mBookInstantlySwitch.performClick();
                break;

            case R.id.delivery_linear_layout:
                mDeliverySwitch.performClick();
                break;
        }
    }

    /**
     * onBackPressed runs setFilter before the default handling, so the Filter is saved before the
     * activity finishes.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
            finish();
        }
    };

    /**
     * Opens the year picker: the loader runs in mode 1 in the background, then YearsDialog is
     * shown with the years it returns.
     */
    private View.OnClickListener onYearsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activity is passed in a WeakReference so the background task does not hold it
            // strongly; the second list handed to onFinish is not used here.
            new ManufacturerTransmissionAndYearsList(new WeakReference<>(FilterActivity.this), 1, new ManufacturerTransmissionAndYearsList.onFinishInterface() {
                @Override
                public void onFinish(final List<String> yearsList, List<String> otherList) {
                    // Wrapped in runOnUiThread so the dialog is built and shown on the main thread
                    // whichever thread delivers onFinish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startDialog(yearsList);
                        }
                    });
                }
            }).execute();
        }
    };

    /**
     * Builds the year dialog on a translucent, title-less theme with two outcomes. Neither outcome
     * calls setFilter, so the chosen years reach the Filter the next time setFilter runs, at the
     * latest on back press.
     */
    private void startDialog(final List<String> list) {
        final YearsDialog yearsDialog = new YearsDialog(FilterActivity.this, android.R.style.Theme_Translucent_NoTitleBar, list);
        yearsDialog.setOnNegativeButtonClickListener(new YearsDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(String fromYear, String toYear) {
                // A picked range such as 2015 and 2019 shows as "2015-2019" in the locale's digits
                // via arabicToHindi.
                mYearsRangeTextview.setText(ViewUtils.arabicToHindi(FilterActivity.this,
                        (fromYear + "-" + toYear)));
                // Kept as strings for setFilter, which parses them with Integer.valueOf and would
                // throw NumberFormatException on non-numeric text.
                FilterActivity.this.fromYear = fromYear;
                FilterActivity.this.toYear = toYear;
                // A flag, not an increment, so picking a second range still counts as one filter.
                mYearCounter = 1;
                finalCounter();
                yearsDialog.dismiss();
            }
        });

        yearsDialog.setOnAllYearsButtonClickListener(new YearsDialog.onAllYearsButtonClickListener() {
            @Override
            public void onAllYearClick() {
                // All years restores the default label and "0" for both bounds, which
                // setStartingFilters reads as no year limit.
                mYearsRangeTextview.setText(getString(R.string.filter_years_rangebar));
                mYearCounter = 0;
                fromYear = "0";
                toYear = "0";
                finalCounter();
                yearsDialog.dismiss();
            }
        });

        yearsDialog.setCancelable(true);
        // getWindow can return null, so dimming is applied only when a window exists; the
        // background behind the dialog is dimmed to half.
        Window window = yearsDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        }
        yearsDialog.show();
    }

    /**
     * Shared by every switch: a check adds one to counter, an uncheck takes one away, then the
     * whole Filter is rewritten. It cannot tell which switch fired, so counter stays correct only
     * while switches are set before this listener is attached.
     */
    private CompoundButton.OnCheckedChangeListener onListenerCheck = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switchCounter(isChecked);
            setFilter();
        }
    };

    /**
     * Called by both seek bar listeners with the bar itself; the bar's view id picks the branch in
     * rangeCounter before the Filter is rewritten.
     */
    private void rangeChange(RangeSeekBar bar) {
        rangeCounter(bar.getId());
        setFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // With a saved filter, edits go to the object the Model returned; otherwise the default
        // Filter created with the field is used.
        if (Model.getInstance().getFilter() != null) {
            filter = Model.getInstance().getFilter();
        }
        // This dialog stays up until setListeners hides it, which happens only after the
        // background lists load and the starting filters are applied.
        ViewUtils.showProgressDialog(this);
        init();
    }

    /**
     * setFilters turns true only after the first setStartingFilters call, so a resume before the
     * lists load skips this, and later resumes reapply the Filter to the widgets.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (setFilters)
            setStartingFilters();
    }

    /**
     * Initialize view items in layout to target it later.
     */
    private void init() {
        // Row layouts route taps to onClick, which forwards them to the spinner or switch they
        // contain.
        findViewById(R.id.filter_cars_sort_by_parent_layout).setOnClickListener(this);
        findViewById(R.id.filter_cars_vehicle_makes_parent_layout).setOnClickListener(this);
        findViewById(R.id.filters_cars_category_parent_layout).setOnClickListener(this);
        findViewById(R.id.filter_cars_transmission_parent_layout).setOnClickListener(this);
        findViewById(R.id.book_instantly_linear_layout).setOnClickListener(this);
        findViewById(R.id.delivery_linear_layout).setOnClickListener(this);

        mCategorySpinner = (Spinner) findViewById(R.id.filter_category_spinner);

        ImageView backImageView = (ImageView) findViewById(R.id.filters_toolbar_back_image_view);
        backImageView.setOnClickListener(onBackClickListener);

        mEvHybridSwitch = (SwitchCompat) findViewById(R.id.filter_ev_hybrid_switch);
        mBikeRackSwitch = (SwitchCompat) findViewById(R.id.filter_bike_rack_switch);
        mAllWheelSwitch = (SwitchCompat) findViewById(R.id.filter_all_wheel_drive_switch);
        mChildSeatSwitch = (SwitchCompat) findViewById(R.id.filter_child_seat_switch);
        mGPSSwitch = (SwitchCompat) findViewById(R.id.filter_gps_switch);
        mSkiRackSwitch = (SwitchCompat) findViewById(R.id.filter_ski_rack_switch);

        mBluetoothSwitch = (SwitchCompat) findViewById(R.id.filter_bluetooth_switch);
        mUSBSwitch = (SwitchCompat) findViewById(R.id.filter_usb_switch);
        mVentilatedSwitch = (SwitchCompat) findViewById(R.id.filter_ventilated_seats_switch);
        mAudioSwitch = (SwitchCompat) findViewById(R.id.filter_audio_switch);
        mConvertibleSwitch = (SwitchCompat) findViewById(R.id.filter_convertible_switch);
        mSunroofSwitch = (SwitchCompat) findViewById(R.id.filter_sunroof_switch);
        mTollPassSwitch = (SwitchCompat) findViewById(R.id.filter_toolpass_switch);
        mPetFriendlySwitch = (SwitchCompat) findViewById(R.id.filter_pet_friendly_switch);
        mHeatedSeatsSwitch = (SwitchCompat) findViewById(R.id.filter_heated_seats_switch);

        mBlackSwitch = (SwitchCompat) findViewById(R.id.filter_black_switch);
        mGreySwitch = (SwitchCompat) findViewById(R.id.filter_grey_switch);
        mWhiteSwitch = (SwitchCompat) findViewById(R.id.filter_white_switch);
        mSilverSwitch = (SwitchCompat) findViewById(R.id.filter_silver_switch);
        mGoldSwitch = (SwitchCompat) findViewById(R.id.filter_gold_switch);
        mRedSwitch = (SwitchCompat) findViewById(R.id.filter_red_switch);
        mBlueSwitch = (SwitchCompat) findViewById(R.id.filter_blue_switch);
        mGreenSwitch = (SwitchCompat) findViewById(R.id.filter_green_switch);
        mYellowSwitch = (SwitchCompat) findViewById(R.id.filter_yellow_switch);
        mOtherSwitch = (SwitchCompat) findViewById(R.id.filter_other_switch);

        mPriceRangeSeekBar = (RangeSeekBar) findViewById(R.id.filter_price_range_seek_bar);
        // Notifying while dragging lets the labels and badge follow the thumb instead of updating
        // only on release.
        mPriceRangeSeekBar.setNotifyWhileDragging(true);
        mDistanceRangeSeekBar = (RangeSeekBar) findViewById(R.id.filter_distance_included_range_bar);
        mDistanceRangeSeekBar.setNotifyWhileDragging(true);

        mTrashCanImageButton = (ImageButton) findViewById(R.id.filter_trash_can_image_button);
        mCounterTextView = (TextView) findViewById(R.id.filters_number_of_filters_toolbar_text_view);
        mPriceRangeTextView = (TextView) findViewById(R.id.price_range_text_view);
        mDistanceRangeTextView = (TextView) findViewById(R.id.distance_text_view);
        mYearsRangeTextview = (TextView) findViewById(R.id.years_text_view);

        mVehicleMakesSpinner = (Spinner) findViewById(R.id.filter_vehicle_makes_spinner);
        mTransmissionSpinner = (Spinner) findViewById(R.id.filter_transmission_spinner);

        mSortBySpinner = (Spinner) findViewById(R.id.filter_sort_by_spinner);
        // Sort-by options come straight from a string array, so unlike the other spinners this
        // adapter is ready before the background load.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sort_by, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        mSortBySpinner.setAdapter(adapter);

        mBookInstantlySwitch = (SwitchCompat) findViewById(R.id.filter_book_instantly_switch);
        mDeliverySwitch = (SwitchCompat) findViewById(R.id.filter_delivery_switch);
        mCarsSwitch = (SwitchCompat) findViewById(R.id.filter_cars_switch);
        mTrucksSwitch = (SwitchCompat) findViewById(R.id.filter_trucks_switch);
        mSUVsSwitch = (SwitchCompat) findViewById(R.id.filter_suv_switch);
        mVansSwitch = (SwitchCompat) findViewById(R.id.filter_vans_switch);
        mMinivansSwitch = (SwitchCompat) findViewById(R.id.filter_minivans_switch);


        mTrashCanImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOff();
            }
        });

        // Starts with no active filters and hides the badge and trash button; finalCounter shows
        // them later if the restored Filter has any.
        counter = 0;
        mTrashCanImageButton.setVisibility(View.INVISIBLE);
        mCounterTextView.setVisibility(View.INVISIBLE);

        final View years = findViewById(R.id.years_filter_linear_layout);
        years.setOnClickListener(onYearsClicked);
        // Mode 0 of the loader yields the manufacturer names and an RTL list; RTL layouts display
        // the RTL list while manufacturersList always keeps the first. Building the category
        // adapter triggers setStartingFilters, so the whole starting state waits for this load.
        new ManufacturerTransmissionAndYearsList(new WeakReference<>(FilterActivity.this), 0, new ManufacturerTransmissionAndYearsList.onFinishInterface() {
            @Override
            public void onFinish(List<String> manufacturersList, List<String> manufacturersRtlList) {
                FilterActivity.this.manufacturersList.addAll(manufacturersList);
                if (ViewUtils.isRTL()) {
                    setUpManufacturerSpinner(manufacturersRtlList, 0);
                } else {
                    setUpManufacturerSpinner(manufacturersList, 0);
                }
                // Order matters: option 2 calls setStartingFilters, which needs the manufacturer
                // and transmission adapters built by the two calls before it.
                setUpManufacturerSpinner(null, 1);
                setUpManufacturerSpinner(null, 2);
            }
        }).execute();
    }

    /**
     * Clears every filter: unchecks all switches, zeroes the counters, returns spinners to
     * position 0 and seek bars to their full range, resets the labels, then saves.
     */
    private void switchOff() {
        mEvHybridSwitch.setChecked(false);
        mBikeRackSwitch.setChecked(false);
        mAllWheelSwitch.setChecked(false);
        mChildSeatSwitch.setChecked(false);
        mGPSSwitch.setChecked(false);
        mSkiRackSwitch.setChecked(false);

        mBluetoothSwitch.setChecked(false);
        mUSBSwitch.setChecked(false);
        mVentilatedSwitch.setChecked(false);
        mAudioSwitch.setChecked(false);
        mConvertibleSwitch.setChecked(false);
        mSunroofSwitch.setChecked(false);
        mTollPassSwitch.setChecked(false);

        mBlackSwitch.setChecked(false);
        mGreySwitch.setChecked(false);
        mWhiteSwitch.setChecked(false);
        mSilverSwitch.setChecked(false);
        mGoldSwitch.setChecked(false);
        mRedSwitch.setChecked(false);
        mBlueSwitch.setChecked(false);
        mGreenSwitch.setChecked(false);
        mYellowSwitch.setChecked(false);
        mOtherSwitch.setChecked(false);

        mBookInstantlySwitch.setChecked(false);
        mDeliverySwitch.setChecked(false);
        mCarsSwitch.setChecked(false);
        mTrucksSwitch.setChecked(false);
        mSUVsSwitch.setChecked(false);
        mVansSwitch.setChecked(false);
        mMinivansSwitch.setChecked(false);
        mPetFriendlySwitch.setChecked(false);
        mHeatedSeatsSwitch.setChecked(false);

        // Forced to zero after the switches because, while listeners are attached, each uncheck
        // above has already decremented counter and rewritten the Filter.
        counter = 0;
        mManufacturerCounter = 0;
        mRelevanceCounter = 0;
        mCategoryCounter = 0;
        mTransmissionCounter = 0;
        mRangeCounter = 0;
        mYearCounter = 0;
        // "0" for both bounds means no year limit.
        fromYear = "0";
        toYear = "0";

        mTrashCanImageButton.setVisibility(View.INVISIBLE);
        mCounterTextView.setVisibility(View.INVISIBLE);

        // Position 0 is the no-choice entry; when the spinners report it, their listeners set the
        // matching flags to 0.
        mSortBySpinner.setSelection(0);
        mVehicleMakesSpinner.setSelection(0);
        mTransmissionSpinner.setSelection(0);
        mCategorySpinner.setSelection(0);

        // Both price thumbs go to the absolute ends, the state rangeCounter treats as no price
        // filter.
        mPriceRangeSeekBar.setSelectedMaxValue(mPriceRangeSeekBar.getAbsoluteMaxValue());
        mPriceRangeSeekBar.setSelectedMinValue(mPriceRangeSeekBar.getAbsoluteMinValue());
        // Distance is judged only by its selected maximum, so only that thumb is reset.
        mDistanceRangeSeekBar.setSelectedMaxValue(mDistanceRangeSeekBar.getAbsoluteMaxValue());

        // Shows the full range; for a bar spanning 0 to 500 this is "0-500" in the locale's digits
        // followed by the sar_day string.
        String priceRangeText = String.valueOf(ViewUtils.arabicToHindi(this, mPriceRangeSeekBar.getAbsoluteMinValue() + "-" + mPriceRangeSeekBar.getAbsoluteMaxValue())) + " " + getString(R.string.sar_day);
        mPriceRangeTextView.setText(priceRangeText);
        String distanceText = mDistanceRangeSeekBar.getAbsoluteMaxValue() + getString(R.string.filter_distance_rangebar);
        mDistanceRangeTextView.setText(distanceText);
        mYearsRangeTextview.setText(R.string.filter_years_rangebar);

        // Writes the cleared state into the Filter and the Model.
        setFilter();
    }

    /**
     * Attaches the shared listener to every switch and closes the progress dialog opened in
     * onCreate. It runs at the end of setStartingFilters, after the switches were set from the
     * Filter, so on the first run restoring them did not touch counter.
     */
    private void setListeners() {
        mEvHybridSwitch.setOnCheckedChangeListener(onListenerCheck);
        mBikeRackSwitch.setOnCheckedChangeListener(onListenerCheck);
        mAllWheelSwitch.setOnCheckedChangeListener(onListenerCheck);
        mChildSeatSwitch.setOnCheckedChangeListener(onListenerCheck);
        mGPSSwitch.setOnCheckedChangeListener(onListenerCheck);
        mSkiRackSwitch.setOnCheckedChangeListener(onListenerCheck);

        mBluetoothSwitch.setOnCheckedChangeListener(onListenerCheck);
        mUSBSwitch.setOnCheckedChangeListener(onListenerCheck);
        mVentilatedSwitch.setOnCheckedChangeListener(onListenerCheck);
        mAudioSwitch.setOnCheckedChangeListener(onListenerCheck);
        mConvertibleSwitch.setOnCheckedChangeListener(onListenerCheck);
        mSunroofSwitch.setOnCheckedChangeListener(onListenerCheck);
        mTollPassSwitch.setOnCheckedChangeListener(onListenerCheck);
        mPetFriendlySwitch.setOnCheckedChangeListener(onListenerCheck);
        mHeatedSeatsSwitch.setOnCheckedChangeListener(onListenerCheck);

        mBlackSwitch.setOnCheckedChangeListener(onListenerCheck);
        mGreySwitch.setOnCheckedChangeListener(onListenerCheck);
        mWhiteSwitch.setOnCheckedChangeListener(onListenerCheck);
        mSilverSwitch.setOnCheckedChangeListener(onListenerCheck);
        mGoldSwitch.setOnCheckedChangeListener(onListenerCheck);
        mRedSwitch.setOnCheckedChangeListener(onListenerCheck);
        mBlueSwitch.setOnCheckedChangeListener(onListenerCheck);
        mGreenSwitch.setOnCheckedChangeListener(onListenerCheck);
        mYellowSwitch.setOnCheckedChangeListener(onListenerCheck);
        mOtherSwitch.setOnCheckedChangeListener(onListenerCheck);

        mBookInstantlySwitch.setOnCheckedChangeListener(onListenerCheck);
        mDeliverySwitch.setOnCheckedChangeListener(onListenerCheck);
        mCarsSwitch.setOnCheckedChangeListener(onListenerCheck);
        mTrucksSwitch.setOnCheckedChangeListener(onListenerCheck);
        mSUVsSwitch.setOnCheckedChangeListener(onListenerCheck);
        mVansSwitch.setOnCheckedChangeListener(onListenerCheck);
        mMinivansSwitch.setOnCheckedChangeListener(onListenerCheck);

        ViewUtils.hideProgressDialog();
    }

    /**
     * Copies the Filter into the widgets, rebuilds the counters from it, then attaches the seek
     * bar, spinner and switch listeners. Runs when the category adapter is built and again on each
     * later resume.
     */
    private void setStartingFilters() {
        // Sort-by is stored as the spinner position itself.
        mSortBySpinner.setSelection(filter.getSortBy());
        mPriceRangeSeekBar.setSelectedMinValue(filter.getPriceMin());
        String text;
        // A stored maximum of 0 means no upper price limit and puts the thumb at the absolute
        // maximum. Example: priceMin 100 and priceMax 0 on a bar ending at 500 show "100-500" plus
        // the sar_day string.
        if (filter.getPriceMax() == 0) {
            mPriceRangeSeekBar.setSelectedMaxValue(mPriceRangeSeekBar.getAbsoluteMaxValue());
            text = ViewUtils.arabicToHindi(FilterActivity.this, (String.valueOf(filter.getPriceMin()) + "-" + mPriceRangeSeekBar.getAbsoluteMaxValue())) + " " + getString(R.string.sar_day);
        } else {
            mPriceRangeSeekBar.setSelectedMaxValue(filter.getPriceMax());
            text = ViewUtils.arabicToHindi(FilterActivity.this, (String.valueOf(filter.getPriceMin()) + "-" + String.valueOf(filter.getPriceMax()))) + " " + getString(R.string.sar_day);
        }
        mPriceRangeTextView.setText(text);

        mBookInstantlySwitch.setChecked(filter.isBookInstantly());
        mDeliverySwitch.setChecked(filter.isDirectDelivery());

        // A distance of 0 likewise means no limit and puts the thumb at the absolute maximum.
        if (filter.getDistanceIncluded() == 0) {
            mDistanceRangeSeekBar.setSelectedMaxValue(mDistanceRangeSeekBar.getAbsoluteMaxValue());
        } else {
            mDistanceRangeSeekBar.setSelectedMaxValue(filter.getDistanceIncluded());
        }
        // A year range counts as one active filter only when both bounds are non-zero.
        mYearCounter = 0;
        if (filter.getYearFrom() != 0 && filter.getYearUntil() != 0) {
            mYearsRangeTextview.setText(ViewUtils.arabicToHindi(FilterActivity.this,
                    (String.valueOf(filter.getYearFrom()) + "-" + String.valueOf(filter.getYearUntil()))));
            mYearCounter = 1;
        }

        // Copied back into the strings setFilter parses, so an unset year stays "0".
        fromYear = String.valueOf(filter.getYearFrom());
        toYear = String.valueOf(filter.getYearUntil());

        mEvHybridSwitch.setChecked(filter.isEvHybrid());
        mBikeRackSwitch.setChecked(filter.isBikeRack());
        mAllWheelSwitch.setChecked(filter.isAllWheelDrive());
        mChildSeatSwitch.setChecked(filter.isChildSeat());
        mGPSSwitch.setChecked(filter.isGps());
        mSkiRackSwitch.setChecked(filter.isSkiRack());

        mBluetoothSwitch.setChecked(filter.isBluetooth());
        mUSBSwitch.setChecked(filter.isUsbInput());
        mVentilatedSwitch.setChecked(filter.isVentilatedSeats());
        mAudioSwitch.setChecked(filter.isAudioInput());
        mConvertibleSwitch.setChecked(filter.isConvertible());
        mSunroofSwitch.setChecked(filter.isSunroof());
        mTollPassSwitch.setChecked(filter.isTollPass());
        mPetFriendlySwitch.setChecked(filter.isPetFriendly());
        mHeatedSeatsSwitch.setChecked(filter.isHeatedSeats());

        mCarsSwitch.setChecked(filter.isCars());
        mMinivansSwitch.setChecked(filter.isMinivans());
        mTrucksSwitch.setChecked(filter.isTrucks());
        mSUVsSwitch.setChecked(filter.isSuvs());
        mVansSwitch.setChecked(filter.isVans());

        int position;
        // In Arabic the stored name is looked up in manufacturersList by index, the same list
        // setFilter stores from; otherwise the adapter's own items are searched. An absent name
        // gives -1 either way.
        if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
            position = manufacturersList.indexOf(filter.getManufacturer());
        } else
            position = manufacturerAdapter.getPosition(filter.getManufacturer());
        mVehicleMakesSpinner.setSelection(position);

        mBlackSwitch.setChecked(filter.isBlack());
        mGreySwitch.setChecked(filter.isGrey());
        mWhiteSwitch.setChecked(filter.isWhite());
        mSilverSwitch.setChecked(filter.isSilver());
        mGoldSwitch.setChecked(filter.isGold());
        mRedSwitch.setChecked(filter.isRed());
        mBlueSwitch.setChecked(filter.isBlue());
        mGreenSwitch.setChecked(filter.isGreen());
        mYellowSwitch.setChecked(filter.isYellow());
        mOtherSwitch.setChecked(filter.isOther());

        // The Filter holds an entry of car_transmission; in Arabic the spinner shows
        // car_transmission_arabic, so both arrays must keep the same order and length for
        // positions to match.
        if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.car_transmission));
            int i = list.indexOf(filter.getTransmission());
            mTransmissionSpinner.setSelection(i);
        } else
            mTransmissionSpinner.setSelection(transmissionAdapter.getPosition(filter.getTransmission()));

        // Category is stored as the displayed text, so it is looked up directly in the adapter.
        mCategorySpinner.setSelection(categoryAdapter.getPosition(filter.getCategory()));

        // The stored counter holds only the switch count; the spinner, range and year flags are
        // recomputed below, and rangeCounter(0) calls finalCounter to show the full sum.
        mCounterTextView.setText(String.valueOf(filter.getCounter()));
        counter = filter.getCounter();
        // A spinner counts as one active filter when its position is 1 or more.
        if (mVehicleMakesSpinner.getSelectedItemPosition() < 1) {
            mManufacturerCounter = 0;
        } else
            mManufacturerCounter = 1;

        if (mSortBySpinner.getSelectedItemPosition() < 1) {
            mRelevanceCounter = 0;
        } else
            mRelevanceCounter = 1;

        if (mTransmissionSpinner.getSelectedItemPosition() < 1) {
            mTransmissionCounter = 0;
        } else
            mTransmissionCounter = 1;

        if (mCategorySpinner.getSelectedItemPosition() < 1) {
            mCategoryCounter = 0;
        } else
            mCategoryCounter = 1;

        // Id 0 matches neither seek bar, so both price and distance flags are recomputed without
        // touching the labels.
        rangeCounter(0);

        // Attached only after the bars were set from the Filter, so restoring them does not run
        // rangeChange.
        mPriceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                rangeChange(bar);
            }
        });
        mDistanceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // rangeChange then rewrites this label through rangeCounter with the selected
                // maximum and the km_day string.
                String text3 = mDistanceRangeSeekBar.getAbsoluteMaxValue() + getString(R.string.filter_distance_rangebar);
                mDistanceRangeTextView.setText(text3);
                rangeChange(bar);
            }
        });

        // The second argument of spinnerCounter names the spinner: 1 sort by, 2 manufacturer, 3
        // transmission, 4 category.
        mVehicleMakesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCounter(position, 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCounter(position, 4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCounter(position, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTransmissionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerCounter(position, 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Switch listeners go last, after every switch was set from the Filter; this also hides
        // the progress dialog.
        setListeners();
    }

    /**
     * Adds or removes one checked switch and refreshes the badge; setChecked to a switch's current
     * value does not reach this, since CompoundButton only reports real changes.
     */
    private void switchCounter(boolean isChecked) {
        if (isChecked == true) {
            counter++;
        } else
            counter--;

        finalCounter();
    }

    /**
     * Recomputes the price and distance flags, then mRangeCounter. Id 0 recomputes both without
     * labels; a seek bar's id recomputes and relabels only that bar, leaving the other flag as it
     * was. Price counts unless both thumbs sit at the absolute ends; distance counts unless the
     * max thumb sits at the absolute maximum. Example: price 0-500 on a 0-500 bar and distance 300
     * on a bar ending at 1000 give price 0, distance 1, mRangeCounter 1.
     */
    private void rangeCounter(int id) {
        switch (id) {
            case 0:
                if ((int) mPriceRangeSeekBar.getSelectedMaxValue() == (int) mPriceRangeSeekBar.getAbsoluteMaxValue() && (int) mPriceRangeSeekBar.getSelectedMinValue() == (int) mPriceRangeSeekBar.getAbsoluteMinValue()) {
                    price = 0;
                } else
                    price = 1;

                if ((int) mDistanceRangeSeekBar.getSelectedMaxValue() != (int) mDistanceRangeSeekBar.getAbsoluteMaxValue()) {
                    distance = 1;
                } else
                    distance = 0;
                break;


            case R.id.filter_price_range_seek_bar:
                if ((int) mPriceRangeSeekBar.getSelectedMaxValue() == (int) mPriceRangeSeekBar.getAbsoluteMaxValue() && (int) mPriceRangeSeekBar.getSelectedMinValue() == (int) mPriceRangeSeekBar.getAbsoluteMinValue()) {
                    price = 0;
                } else
                    price = 1;
                // Label from the selected thumbs, for example "100-300" in the locale's digits
                // plus the sar_day string.
                String text = String.valueOf(ViewUtils.arabicToHindi(FilterActivity.this, String.valueOf(mPriceRangeSeekBar.getSelectedMinValue() + "-" + mPriceRangeSeekBar.getSelectedMaxValue()))) + " " + getString(R.string.sar_day);
                mPriceRangeTextView.setText(text);
                break;

            case R.id.filter_distance_included_range_bar:
                if ((int) mDistanceRangeSeekBar.getSelectedMaxValue() != (int) mDistanceRangeSeekBar.getAbsoluteMaxValue()) {
                    distance = 1;
                } else
                    distance = 0;

                String text2 = mDistanceRangeSeekBar.getSelectedMaxValue() + getString(R.string.km_day);
                mDistanceRangeTextView.setText(text2);
                break;
        }
        // Years are counted separately through mYearCounter.
        mRangeCounter = price + distance + vehicleYears;
        finalCounter();
    }

    /**
     * Sets the 0/1 flag for the spinner named by the second argument: position 0 clears it, any
     * later position sets it. Because these are flags, repeated selection callbacks for one
     * position never inflate the count. An index outside 1 to 4 changes no flag but still
     * refreshes the badge and saves.
     */
    private void spinnerCounter(int position, int sortByIndex) {
        if (position < 1) {
            switch (sortByIndex) {
                case 1:
                    mRelevanceCounter = 0;
                    break;

                case 2:
                    mManufacturerCounter = 0;
                    break;

                case 3:
                    mTransmissionCounter = 0;
                    break;

                case 4:
                    mCategoryCounter = 0;
                    break;
            }
        } else {
            switch (sortByIndex) {
                case 1:
                    mRelevanceCounter = 1;
                    break;

                case 2:
                    mManufacturerCounter = 1;
                    break;

                case 3:
                    mTransmissionCounter = 1;
                    break;

                case 4:
                    mCategoryCounter = 1;
                    break;
            }
        }
        finalCounter();
        setFilter();
    }

    /**
     * Sums the switch count and all flags; a positive sum shows the trash button and the badge
     * with the total, otherwise both are hidden. Example: two checked switches, a chosen
     * manufacturer and a narrowed price give 2 + 1 + 1 = 4.
     */
    private void finalCounter() {
        int sum = counter + mRelevanceCounter + mManufacturerCounter + mRangeCounter + mTransmissionCounter + mCategoryCounter + mYearCounter;
        if (sum > 0) {
            mTrashCanImageButton.setVisibility(View.VISIBLE);
            mCounterTextView.setVisibility(View.VISIBLE);
            mCounterTextView.setText(String.valueOf(counter + mRelevanceCounter + mManufacturerCounter + mRangeCounter + mTransmissionCounter + mCategoryCounter + mYearCounter));
        } else {
            mTrashCanImageButton.setVisibility(View.INVISIBLE);
            mCounterTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 0/1 flags set by rangeCounter.
     */
    int price = 0, distance = 0;
    /**
     * Selected year bounds as text; "0" means no bound.
     */
    String fromYear = "0", toYear = "0";
    int vehicleYears = 0;

    /**
     * Reads every widget back into the Filter and stores it on the Model, so the Filter mirrors
     * the screen as of the last call. Runs after each switch, seek bar and spinner change, from
     * switchOff and on back press.
     */
    private void setFilter() {
        filter.setSortBy(mSortBySpinner.getSelectedItemPosition());
        filter.setPriceMin((int) mPriceRangeSeekBar.getSelectedMinValue());
        // The raw thumb values are stored; a maximum at the bar's end is stored as that value, not
        // as 0.
        filter.setPriceMax((int) mPriceRangeSeekBar.getSelectedMaxValue());

        filter.setBookInstantly(mBookInstantlySwitch.isChecked());
        filter.setDirectDelivery(mDeliverySwitch.isChecked());
        filter.setDistanceIncluded((int) mDistanceRangeSeekBar.getSelectedMaxValue());

        filter.setEvHybrid(mEvHybridSwitch.isChecked());
        filter.setBikeRack(mBikeRackSwitch.isChecked());
        filter.setAllWheelDrive(mAllWheelSwitch.isChecked());
        filter.setChildSeat(mChildSeatSwitch.isChecked());
        filter.setGps(mGPSSwitch.isChecked());
        filter.setSkiRack(mSkiRackSwitch.isChecked());

        filter.setBluetooth(mBluetoothSwitch.isChecked());
        filter.setUsbInput(mUSBSwitch.isChecked());
        filter.setVentilatedSeats(mVentilatedSwitch.isChecked());
        filter.setAudioInput(mAudioSwitch.isChecked());
        filter.setConvertible(mConvertibleSwitch.isChecked());
        filter.setSunroof(mSunroofSwitch.isChecked());
        filter.setTollPass(mTollPassSwitch.isChecked());
        filter.setPetFriendly(mPetFriendlySwitch.isChecked());
        filter.setHeatedSeats(mHeatedSeatsSwitch.isChecked());

        filter.setCars(mCarsSwitch.isChecked());
        filter.setSuvs(mSUVsSwitch.isChecked());
        filter.setMinivans(mMinivansSwitch.isChecked());
        filter.setTrucks(mTrucksSwitch.isChecked());
        filter.setVans(mVansSwitch.isChecked());

        // The selected item stays null until an adapter with items is attached after the
        // background load; until then the stored manufacturer is left unchanged.
        if (null != mVehicleMakesSpinner && null != mVehicleMakesSpinner.getSelectedItem()) {
            // In Arabic the Filter gets the manufacturersList entry at the selected position
            // rather than the displayed text, which is what setStartingFilters searches for.
            if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
                filter.setManufacturer(manufacturersList.get(mVehicleMakesSpinner.getSelectedItemPosition()));
            } else
                filter.setManufacturer(mVehicleMakesSpinner.getSelectedItem().toString());
        }

        // Integer.valueOf throws NumberFormatException if either string is not a number.
        filter.setYearFrom(Integer.valueOf(fromYear));
        filter.setYearUntil(Integer.valueOf(toYear));

        filter.setBlack(mBlackSwitch.isChecked());
        filter.setGrey(mGreySwitch.isChecked());
        filter.setWhite(mWhiteSwitch.isChecked());
        filter.setSilver(mSilverSwitch.isChecked());
        filter.setGold(mGoldSwitch.isChecked());
        filter.setRed(mRedSwitch.isChecked());
        filter.setBlue(mBlueSwitch.isChecked());
        filter.setGreen(mGreenSwitch.isChecked());
        filter.setYellow(mYellowSwitch.isChecked());
        filter.setOther(mOtherSwitch.isChecked());

        if (null != mTransmissionSpinner && null != mTransmissionSpinner.getSelectedItem()) {
            // Arabic maps the position into car_transmission, so the stored value matches what
            // setStartingFilters looks up.
            if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
                List<String> list = Arrays.asList(getResources().getStringArray(R.array.car_transmission));
                filter.setTransmission(list.get(mTransmissionSpinner.getSelectedItemPosition()));
            } else
                filter.setTransmission(mTransmissionSpinner.getSelectedItem().toString());
        }

        if (null != mCategorySpinner && null != mCategorySpinner.getSelectedItem()) {
            String category = mCategorySpinner.getSelectedItem().toString();
            filter.setCategory(category);
        }
        // Only the switch count is stored; setStartingFilters rebuilds the other flags from the
        // widgets.
        filter.setCounter(counter);
        // Both maps are refilled before being attached to the Filter on every call.
        setHashMap();
        setTypeHashMap();
        filter.setmColorSwitchesHashMap(mColorSwitchesHashMap);
        filter.setmTypeSwitchesHashMap(mTypeSwitchesHashMap);
        // Hands the object back to the Model singleton after every change.
        Model.getInstance().setFilter(filter);
    }

    /**
     * Maps each colour switch to its lowercase name; the ten keys are fixed, so repeated calls
     * overwrite the same entries.
     */
    private void setHashMap() {
        mColorSwitchesHashMap.put(mBlackSwitch, "black");
        mColorSwitchesHashMap.put(mGreySwitch, "grey");
        mColorSwitchesHashMap.put(mWhiteSwitch, "white");
        mColorSwitchesHashMap.put(mSilverSwitch, "silver");
        mColorSwitchesHashMap.put(mGoldSwitch, "gold");
        mColorSwitchesHashMap.put(mRedSwitch, "red");
        mColorSwitchesHashMap.put(mBlueSwitch, "blue");
        mColorSwitchesHashMap.put(mGreenSwitch, "green");
        mColorSwitchesHashMap.put(mYellowSwitch, "yellow");
        mColorSwitchesHashMap.put(mOtherSwitch, "other");
    }

    /**
     * Maps each vehicle type switch to its capitalised name; the five keys are fixed.
     */
    private void setTypeHashMap() {
        mTypeSwitchesHashMap.put(mCarsSwitch, "Cars");
        mTypeSwitchesHashMap.put(mSUVsSwitch, "SUVs");
        mTypeSwitchesHashMap.put(mMinivansSwitch, "Minivans");
        mTypeSwitchesHashMap.put(mTrucksSwitch, "Trucks");
        mTypeSwitchesHashMap.put(mVansSwitch, "Vans");
    }

    /**
     * Builds one spinner adapter per option: 0 for manufacturers from the given list, 1 for
     * transmission from a string array chosen by language, 2 for category from a string array.
     * Only option 0 reads the list, so the others are passed null. Option 2 also applies the
     * starting filters and enables reapplying them on resume, so it must be the last call.
     */
    private void setUpManufacturerSpinner(List<String> m, int option) {
        if (option == 0) {
            manufacturerAdapter = new ArrayAdapter<String>(FilterActivity.this, R.layout.spinner_item, m);
            manufacturerAdapter.setDropDownViewResource(R.layout.spinner_item);
            mVehicleMakesSpinner.setAdapter(manufacturerAdapter);
        } else if (option == 1) {
            // The Arabic array is only for display; setFilter and setStartingFilters map positions
            // through car_transmission.
            if (SyncUtils.getLanguage(this).equalsIgnoreCase("ar")) {
                transmissionAdapter = ArrayAdapter.createFromResource(this,
                        R.array.car_transmission_arabic, R.layout.spinner_item);
            } else {
                transmissionAdapter = ArrayAdapter.createFromResource(this,
                        R.array.car_transmission, R.layout.spinner_item);
            }
            transmissionAdapter.setDropDownViewResource(R.layout.spinner_item);
            mTransmissionSpinner.setAdapter(transmissionAdapter);
        } else if (option == 2) {
            categoryAdapter = ArrayAdapter.createFromResource(this,
                    R.array.car_category, R.layout.spinner_item);
            categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
            mCategorySpinner.setAdapter(categoryAdapter);
            // All three adapters exist by now, so restoring spinner positions can find their
            // entries.
            setStartingFilters();
            setFilters = true;
        }

    }

    /**
     * False until the first setStartingFilters finishes; onResume checks it.
     */
    private boolean setFilters = false;


    /**
     * Saves before the default back handling, so the Model holds the latest state, including a
     * year range picked in the dialog with no later change.
     */
    @Override
    public void onBackPressed() {
        setFilter();
        super.onBackPressed();
    }
}
