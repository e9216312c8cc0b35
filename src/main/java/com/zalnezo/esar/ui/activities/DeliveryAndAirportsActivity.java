/*
 * Loads a car by the "car_id" intent extra, fills the delivery settings controls from it, and
 * sends the edited settings back as a PUT. onCreate shows a progress dialog, which setData or the
 * fail callback hides once the fetch ends. The guest-location switch shows or hides the fee and
 * distance rows. The two range seek bars copy their max values into text views, and
 * DeliveryAirportsAdapter lists the airports. Tapping the toolbar check runs validation, then
 * makeJson builds the request body from the airport list and the controls. A successful response
 * is stored in Model before the screen closes.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.PutDeliveryAndAirportsHandler;
import com.zalnezo.esar.io.model.Airport;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.DeliveryAirportsAdapter;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DeliveryAndAirportsActivity extends BaseActivity {

    /**
     * Held weakly. Network callbacks reach the UI thread through context.get().runOnUiThread.
     */
    private WeakReference<Activity> context;
    private Model model;
    /**
     * setData replaces it with the car's airport list and passes that same list to the adapter.
     * makeJson serialises whatever this list holds at save time.
     */
    private List<Airport> mAirportList = new ArrayList<>();
    private Car mCar = new Car();
    /**
     * Request body for the PUT. makeJson adds "airports" and "guest_location" to it, and a
     * repeated save replaces the earlier values under those keys.
     */
    private JsonObject airport = new JsonObject();
    private DeliveryAirportsAdapter mAdapter;
    private LinearLayout mGuestDeliveryFeeLinearLayout, mGuestDeliveryDistanceLinearLayout;
    private TextView mMaxDistanceEditText, mGuestFeeTextView, mAirportTextView,
            mAirportDeliveryFeeDescriptionTextView;
    private RangeSeekBar mDistanceRangeSeekBar, mGuestRangeSeekBar;
    private EditText mDeliveryDetailsEditText;
    private Spinner mFreeDeliveryDaysSpinner;
    private ArrayAdapter<String> freeDaysAdapter;
    private SwitchCompat mGuestSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_and_airports);
        context = new WeakReference<>(this);
        model = Model.getInstance();
        ViewUtils.showProgressDialog(context.get());
        setupToolbar();
        init();
        // The id is -1 when the extra is missing, and it is passed to getCarById unchanged.
        getCar(getIntent().getIntExtra("car_id", -1));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setOnClickListener(setDeliveryAndAirports);
        titleTextView.setText(R.string.delivery_and_airports);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    private void init() {
        freeDaysAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner_smaller_margin,
                ViewUtils.isRTL() ? Constants.freeDeliveryDaysHindi : Constants.freeDeliveryDays);
        freeDaysAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mFreeDeliveryDaysSpinner = findViewById(R.id.free_delivery_spinner);
        mFreeDeliveryDaysSpinner.setAdapter(freeDaysAdapter);
        mAirportDeliveryFeeDescriptionTextView = findViewById(R.id.airport_delivery_fee_desc_text_view);
        mDeliveryDetailsEditText = findViewById(R.id.delivery_details_edit_text);
        mMaxDistanceEditText = findViewById(R.id.max_distance_edit_text);
        mGuestDeliveryFeeLinearLayout = findViewById(R.id.delivery_and_airports_guest_delivery_fee_linear_layout);
        mGuestDeliveryDistanceLinearLayout = findViewById(R.id.delivery_and_airports_guest_distance_linear_layout);
        mGuestSwitch = findViewById(R.id.delivery_and_airports_guest_switch_compat);
        mAirportTextView = findViewById(R.id.delivery_and_airports_airport_text_view);
        RecyclerView recyclerView = findViewById(R.id.delivery_and_airports_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context.get()));
        recyclerView.setNestedScrollingEnabled(false);
        mGuestFeeTextView = findViewById(R.id.delivery_and_airports_guest_fee_text_view);
        mGuestRangeSeekBar = findViewById(R.id.delivery_and_airports_guest_range_seekbar);
        // Notifying while dragging updates the fee text live rather than only on release.
        mGuestRangeSeekBar.setNotifyWhileDragging(true);
        mGuestRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                String fee = ViewUtils.arabicToHindi(DeliveryAndAirportsActivity.this, String.valueOf(maxValue))
                        + getString(R.string.sr);
                mGuestFeeTextView.setText(fee);
                // A maximum of 0 shows the "free" string instead of a number. For example, 25
                // shows as arabicToHindi("25") followed by the currency string.
                if (maxValue.intValue() == 0)
                    mGuestFeeTextView.setText(R.string.free);
            }
        });
        mDistanceRangeSeekBar = findViewById(R.id.delivery_and_airports_distance_seekbar);
        mDistanceRangeSeekBar.setNotifyWhileDragging(true);
        mDistanceRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // Only the max thumb is used; its value is mirrored into the distance text, which
                // validation later checks.
                String distance = ViewUtils.arabicToHindi(DeliveryAndAirportsActivity.this, String.valueOf(maxValue));
                mMaxDistanceEditText.setText(distance);
            }
        });
        recyclerView.setAdapter(mAdapter = new DeliveryAirportsAdapter(new
                WeakReference<Activity>(context.get())));

        // Called here so the rows match the switch before any data arrives. setData calls it again
        // after setChecked, because setChecked does not fire the click listener.
        feeRangeVisibility();
        mGuestSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeRangeVisibility();
            }
        });

        findViewById(R.id.guest_location_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the switch and runs its click listener, so tapping the
                // whole row also updates the fee rows.
                mGuestSwitch.performClick();
            }
        });

        findViewById(R.id.delivery_discount_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row opens the spinner's dropdown.
                mFreeDeliveryDaysSpinner.performClick();
            }
        });

    }

    private void feeRangeVisibility() {
        mGuestDeliveryFeeLinearLayout.setVisibility(mGuestSwitch.isChecked() ? View.VISIBLE : View.GONE);
        mGuestDeliveryDistanceLinearLayout.setVisibility(!mGuestSwitch.isChecked() ? View.GONE : View.VISIBLE);
    }

    private void setData() {
        // A null car only dismisses the progress dialog and leaves every control at its default.
        if (mCar == null) {
            ViewUtils.hideProgressDialog();
            return;
        }
        if (mCar.getCarAirport() != null) {
            mAirportList = mCar.getCarAirport().getData();
            mAdapter.setData(mAirportList);
            // With no airports, the airport heading and the fee description are hidden.
            if (mAirportList.size() == 0) {
                mAirportTextView.setVisibility(View.GONE);
                mAirportDeliveryFeeDescriptionTextView.setVisibility(View.GONE);
            }
        }
        if (mCar != null && mCar.getBookInstantly() != null) {
            mGuestSwitch.setChecked(mCar.getBookInstantly().getData().isWorkOnGuestLocation());
            feeRangeVisibility();
            // A fee of 0 shows the "free" string. Otherwise, for example, 30 becomes the converted
            // digits followed by the currency string.
            String fee = mCar.getBookInstantly().getData().getDeliveryFeeGuestLocation().intValue() == 0 ? getString(R.string.free) :
                    ViewUtils.arabicToHindi(this, String.valueOf(mCar.getBookInstantly()
                            .getData().getDeliveryFeeGuestLocation())) + getString(R.string.sr);
            mGuestFeeTextView.setText(fee);
            // The seek bar thumbs are set after the text views, so the text shows the stored value
            // even before any drag.
            mGuestRangeSeekBar.setSelectedMaxValue(mCar.getBookInstantly().getData().getDeliveryFeeGuestLocation());
            String distance = ViewUtils.arabicToHindi(this, String.valueOf(mCar.getBookInstantly().getData().getMaxDistance()));
            mMaxDistanceEditText.setText(distance);
            mDistanceRangeSeekBar.setSelectedMaxValue(mCar.getBookInstantly().getData().getMaxDistance());
            String spinner = ViewUtils.arabicToHindi(this, String.valueOf(mCar.getBookInstantly().getData().getMinTripForFreeDelivery()));
            // getPosition matches the converted number against the adapter labels. A value missing
            // from the array gives position -1.
            mFreeDeliveryDaysSpinner.setSelection(freeDaysAdapter.getPosition(spinner));
            String deliveryDetails = mCar.getBookInstantly().getData().getGustLocationDeliveryDetails();
            mDeliveryDetailsEditText.setText(deliveryDetails);
        }

        // The dialog is hidden here whether or not the car had delivery data.
        ViewUtils.hideProgressDialog();
    }

    private void getCar(int carId) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response with no data hides the dialog but leaves the controls
                        // unfilled.
                        if (response.getData() != null) {
                            // The fetched car is kept both in Model and in mCar; setData and the
                            // save read mCar.
                            model.setCar(response.getData());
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
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is hidden before the error message is shown on the
                        // UI thread.
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService()
                .getCarById(carId));
    }

    private View.OnClickListener setDeliveryAndAirports = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!validation())
                return;
            ViewUtils.showProgressDialog(context.get());
            // Must run before the request is built, because the PUT sends this.airport as its
            // body.
            makeJson();

            final NetworkHandler.ResponseListener<Response<Car>> responseResponseListener = new NetworkHandler.ResponseListener<Response<Car>>() {
                @Override
                public void responseSuccess(final Response<Car> response) {
                    context.get().runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog is always hidden, but the screen closes only when the
                            // response carries a car; otherwise it stays open with no message.
                            ViewUtils.hideProgressDialog();
                            if (response.getData() != null) {
                                model.setCar(response.getData());
                                Toast.makeText(DeliveryAndAirportsActivity.this, getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    context.get().runOnUiThread(new Runnable() {
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(context.get(), error.message(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            };
            new PutDeliveryAndAirportsHandler(responseResponseListener).execute(RestManager.getInstance(context.get()).getAuthService().
                    putDeliveryAndAirports(mCar.getCarId(), airport));
        }
    };

    public void makeJson() {
        JsonObject location = new JsonObject();
        JsonArray airports = new JsonArray();
        JsonObject airport;
        // Adds one object per airport, with its id, delivery_fee and work_on_airport.
        for (int i = 0; i < mAirportList.size(); i++) {
            airport = new JsonObject();
            airport.addProperty("id", mAirportList.get(i).getAirportId());
            airport.addProperty("delivery_fee", mAirportList.get(i).getDeliveryFee());
            airport.addProperty("work_on_airport", mAirportList.get(i).isWorkOnAirport());
            airports.add(airport);
        }

        // Sent as the strings "true" or "false", whereas work_on_airport is added as a JSON
        // boolean.
        location.addProperty("work_on_guest_location", (mGuestSwitch.isChecked()) ? "true" : "false");
        // Only the max thumb is sent, truncated to an int.
        location.addProperty("delivery_fee_guest_location", mGuestRangeSeekBar.getSelectedMaxValue().intValue());
        location.addProperty("max_distance", mDistanceRangeSeekBar.getSelectedMaxValue().intValue());

        // The selected label is converted to Western digits and parsed. For example, a label that
        // converts to "3" sends 3. Integer.valueOf throws NumberFormatException if the converted
        // label is not a plain integer.
        location.addProperty("min_trip_for_free_delivery",
                Integer.valueOf(ViewUtils.hindiToArabic(mFreeDeliveryDaysSpinner.getSelectedItem().toString())));
        // The free-text delivery details are sent as typed, including an empty string.
        location.addProperty("guest_location_delivery_details", mDeliveryDetailsEditText.getText().toString());

        this.airport.add("airports", airports);
        this.airport.add("guest_location", location);
    }

    public boolean validation() {
        // Only checked when guest delivery is on. The distance text is filled by setData and the
        // distance seek bar listener, so it is empty only if neither has set it.
        if (mGuestSwitch.isChecked()) {
            if (mMaxDistanceEditText.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
