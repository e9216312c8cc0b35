/*
 * Lets the user choose where a car is handed over: at the car's own location, at a guest delivery
 * address, or at one of the car's airports. onCreate shows a progress dialog and requests the car
 * by id, and only when that response arrives does setData fill the airport list, restore any
 * earlier choice held in the shared Model singleton, label the switches and request the map, whose
 * callback places the markers. The click handlers keep the car-location switch, the delivery
 * switch and the adapter's per-airport switches mutually exclusive. A back press, like the
 * onSaveClick listener, builds a PickOn from the switch state, stores it in Model and returns
 * RESULT_OK with a "location_selected" flag.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Airport;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.PickOn;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.PaRAirportsAdapter;
import com.zalnezo.esar.utils.MapUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickupAndReturnActivity extends BaseActivity implements OnMapReadyCallback,
        PaRAirportsAdapter.onSwitchClickInterface {

    /**
     * Shared singleton: it supplies the earlier PickOn and the delivery address, and it receives
     * the new PickOn.
     */
    private Model mModel;
    private PaRAirportsAdapter mAdapter;
    private TextView mAirportTextView;
    private SwitchCompat mCarLocationSwitch;
    private SwitchCompat mDeliveryAddressSwitch;
    /**
     * Last pickup choice; setData restores it from Model, and it is replaced when a choice is
     * returned.
     */
    private PickOn pickOn = null;
    /**
     * Map centre and car marker position. It starts as the car's own coordinates and is replaced
     * by the saved location when the guest-location option was chosen earlier.
     */
    private double mLatitude, mLongitude;
    /**
     * Holds only the car's airports whose isWorkOnAirport is true; getCar fills it before it calls
     * setData.
     */
    private List<Airport> mAirportList;
    /**
     * mAirportId stays 0 until an airport switch is clicked or a saved PickOn carries an airport
     * id, and onBackPressed treats 0 with both switches off as no choice. tripId falls back to 0
     * when the intent has no "trip_id".
     */
    private int mAirportId, tripId;
    private ScrollView mMainScrollView;
    private LinearLayout mDeliveryAddressLinearLayout;
    private LinearLayout mAirportLineDivider;
    private LinearLayout mDeliveryLinearLayout;
    /**
     * Empty placeholder until the car response replaces it. setData and the map callback read its
     * coordinates and booking data, so they run only after that response.
     */
    private Car mCar = new Car();

    private View.OnClickListener onDeliveryAddressClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delivery switch handler makes that switch non-clickable, so it is made clickable
            // again here before the address screen opens; the address is later read back through
            // Model's delivery address.
            mDeliveryAddressSwitch.setClickable(true);
            Intent intent = new Intent(PickupAndReturnActivity.this, DeliveryAddressActivity.class);
            startActivity(intent);
        }
    };

    // onSaveClick stores the selected pickup location in the Model and returns it as the result
    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            pickOn = new PickOn();

            // With neither switch on, the choice is an airport, so the airport flag and mAirportId
            // are stored and both location flags are cleared.
            if (!mCarLocationSwitch.isChecked() && !mDeliveryAddressSwitch.isChecked()) {
                pickOn.setAirport(true);
                pickOn.setTripId(tripId);
                pickOn.setAirportId(mAirportId);
                pickOn.setCarLocation(false);
                pickOn.setGuestLocation(false);
                pickOn.setLocation(mModel.getDeliveryAddress());
            } else {
                // When a switch is on, the airport id is cleared so a previously chosen airport is
                // not kept, and the two flags mirror the switches.
                pickOn.setAirportId(null);
                pickOn.setAirport(false);
                pickOn.setTripId(tripId);
                pickOn.setCarLocation(mCarLocationSwitch.isChecked());
                pickOn.setGuestLocation(mDeliveryAddressSwitch.isChecked());
                pickOn.setLocation(mModel.getDeliveryAddress());
            }
            // The car id comes from the fetched car, not from the intent extra.
            pickOn.setCarId(mCar.getCarId());

            mModel.setPickOn(pickOn);
            Intent intent = new Intent();
            intent.putExtra("location_selected", true); //flag if pickOn is received
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private View.OnClickListener onDeliverySwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Turning delivery on turns car location off. Setting the click listener again also
            // makes that switch clickable again, because View.setOnClickListener re-enables
            // clicking.
            mCarLocationSwitch.setChecked(false);
            mCarLocationSwitch.setOnClickListener(onCarLocationSwitchClick);
            // Delivery is made non-clickable so a second tap cannot switch it back off; only
            // another option's handler re-enables it.
            mDeliveryAddressSwitch.setClickable(false);
            // -1 matches no list position, so no airport switch stays selected; rebinding the list
            // redraws the airport rows.
            mAdapter.onSwitchOnActivity(-1);
            mAdapter.setData(mAirportList);

            // Opens the delivery address screen through onDeliveryAddressClick, the same path as
            // tapping the address row.
            mDeliveryAddressLinearLayout.performClick();
        }
    };

    private View.OnClickListener onCarLocationSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Mirror of onDeliverySwitchClick: delivery is turned off and made clickable again,
            // and car location is locked on.
            mDeliveryAddressSwitch.setChecked(false);
            mDeliveryAddressSwitch.setOnClickListener(onDeliverySwitchClick);
            mCarLocationSwitch.setClickable(false);
            mAdapter.onSwitchOnActivity(-1);
            mAdapter.setData(mAirportList);
        }
    };

    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Consumes drag gestures so a switch cannot be toggled by sliding its thumb. Taps are
            // not consumed, so they still reach the click handlers above.
            return event.getActionMasked() == MotionEvent.ACTION_MOVE; // switch is disabled
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_and_return);

        // Hidden again in setData, in the failure callback, or when the response has no data.
        ViewUtils.showProgressDialog(this);
        mModel = Model.getInstance();
        mAirportList = new ArrayList<>();

        Intent intent = getIntent();
        // A missing extra gives -1, and the request is still sent with that id.
        int carId = intent.getIntExtra("car_id", -1);
        getCar(carId);

        tripId = intent.getIntExtra("trip_id", 0);

        setupToolbar();
        init();
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.pickup_and_return);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        checkImageView.setVisibility(View.GONE);
    }

    /**
     * init() initialises the UI views and variables or objects in the activity.
     */
    private void init() {

        mMainScrollView = findViewById(R.id.pickup_and_return_main_scroll);
        ImageView carLocationTransparentImageView =
                findViewById(R.id.pickup_and_return_car_location_transparent_image_view);
        mAirportTextView = findViewById(R.id.pickup_and_return_airport_text_view);

        RecyclerView recyclerView = findViewById(R.id.activity_pickup_and_return_recycler_view);

        mDeliveryLinearLayout = findViewById(R.id
                .activity_pickup_and_return_delivery_linear_layout);

        mDeliveryAddressLinearLayout = findViewById(R.id
                .activity_pickup_and_return_delivery_address_linear_layout);
        mDeliveryAddressLinearLayout.setOnClickListener(onDeliveryAddressClick);

        // The adapter calls back onSwitchClick with the tapped airport's position.
        mAdapter = new PaRAirportsAdapter(new WeakReference<>(this));
        mAdapter.setOnSwitchClickInterface(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAirportLineDivider = findViewById(R.id.pickup_and_return_airport_line_divider);
        mCarLocationSwitch = findViewById(R.id.activity_pickup_and_return_car_location_switch);
        mDeliveryAddressSwitch = findViewById(R.id.activity_pickup_and_return_delivery_switch);

        // Both switches start off; setData later restores any earlier choice.
        mCarLocationSwitch.setChecked(false);
        mDeliveryAddressSwitch.setChecked(false);

        mDeliveryAddressSwitch.setOnClickListener(onDeliverySwitchClick);
        mCarLocationSwitch.setOnClickListener(onCarLocationSwitchClick);

        mCarLocationSwitch.setOnTouchListener(onTouch);
        mDeliveryAddressSwitch.setOnTouchListener(onTouch);

        // Transparent overlay above the map. On down and move it stops the ScrollView from taking
        // the gesture, and it returns false so the event is not consumed here. On up it lets the
        // ScrollView intercept again.
        carLocationTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Disallow ScrollView to intercept touch events.
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);

                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        mMainScrollView.requestDisallowInterceptTouchEvent(false);

                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);

                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Runs on the UI thread once the car and its airports have loaded.
     */
    private void setData() {

        LatLng latLng = null;

        if (mModel.getPickOn() != null) {

            pickOn = mModel.getPickOn();
            if (mModel.getPickOn().getLocation() != null) {

                latLng = mModel.getPickOn().getLocation();
            }
        }

        mAdapter.setData(mAirportList);

        if (mAirportList.size() > 0) {
            mAirportTextView.setVisibility(View.VISIBLE);
        } else {
            mAirportTextView.setVisibility(View.GONE);
        }

        // Restoring the airport id means a back press keeps the saved airport even if no airport
        // switch is touched.
        if (mModel.getPickOn() != null && mModel.getPickOn().getAirportId() != null) {
            mAirportId = mModel.getPickOn().getAirportId();
        }

        // Marks the saved airport's row, if any, before the list is drawn by the user.
        startCheck(mAirportList);

        // The car's coordinates are strings and must parse as numbers.
        mLatitude = Double.parseDouble(mCar.getLatitude());
        mLongitude = Double.parseDouble(mCar.getLongitude());

        if (pickOn != null) {

            if (pickOn.isCarLocation()) {
                mDeliveryAddressSwitch.setChecked(false);
                mCarLocationSwitch.setChecked(true);
            } else if (pickOn.isGuestLocation() && latLng != null) {
                mDeliveryAddressSwitch.setChecked(true);
                mCarLocationSwitch.setChecked(false);
                mLatitude = latLng.latitude;
                mLongitude = latLng.longitude;
            }
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.pickup_and_return_car_location_map);
        // Requested after mLatitude/mLongitude are final, because onMapReady reads them for the
        // car marker and camera.
        mapFragment.getMapAsync(this);

        // The delivery section appears only when the car works on the guest location. Otherwise
        // the divider shows only when there are no airports either.
        if (mCar.getBookInstantly().getData().isWorkOnGuestLocation()) {
            mAirportLineDivider.setVisibility(View.GONE);
            mDeliveryLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mAirportLineDivider.setVisibility(mAirportList.size() > 0 ? View.GONE : View.VISIBLE);
            mDeliveryLinearLayout.setVisibility(View.GONE);
        }

        mCarLocationSwitch.setText(getString(R.string.free));
        // The fee is converted with arabicToHindi and the currency string is appended; a fee of 0
        // shows the "free" text instead.
        String deliveryFeeValue = ViewUtils.arabicToHindi(this, String.valueOf
                (mCar.getBookInstantly().getData().getDeliveryFeeGuestLocation()));
        String deliveryFee = deliveryFeeValue + getString(R.string.sr);

        if (mCar.getBookInstantly().getData().getDeliveryFeeGuestLocation() == 0) {
            mDeliveryAddressSwitch.setText(getString(R.string.free));
        } else {
            mDeliveryAddressSwitch.setText(deliveryFee);
        }

        ViewUtils.hideProgressDialog();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        final LatLng coordinates = new LatLng(mLatitude, mLongitude);

        String name = "";
        // In RTL the Arabic manufacturer name is used and the year's digits are converted. With no
        // year, manufacturer "A" and model "B" give "A B".
        if (ViewUtils.isRTL()) {
            name = mCar.getCarManufacturerArabic() + " " + mCar.getCarModel() + (mCar
                    .getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(this, mCar
                    .getYearOfProduction()) : "");
        } else {
            name = mCar.getCarManufacturer() + " " + mCar.getCarModel() + (mCar
                    .getYearOfProduction() != null ? " " + mCar.getYearOfProduction() : "");
        }

        MapUtils.createMarker(this, googleMap, mLatitude, mLongitude, name, R.drawable.ic_pin);

        // Camera moves wait until the map has loaded. The camera centres on the coordinates, then
        // animates to zoom level 15 over 3000 ms.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                googleMap.moveCamera(CameraUpdateFactory.newLatLng(coordinates));
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 3000, null);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);

                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
        });

        // One marker is added per listed airport; each airport's coordinate strings must parse as
        // numbers.
        for (int i = 0; i < mAirportList.size(); i++) {

            Airport airport = mAirportList.get(i);

            MapUtils.createMarker(this,googleMap, Double.parseDouble(airport.getAirportLatitude()),
                    Double.parseDouble(airport.getAirportLongitude()), airport.getAirportName(), R.drawable.ic_airportdelivery);
        }
    }

    /**
     * Called by the adapter with the tapped airport's position, which indexes mAirportList because
     * that is the list given to the adapter. Both switches are turned off and re-registered, which
     * also makes them clickable again.
     */
    @Override
    public void onSwitchClick(int pos) {
        mCarLocationSwitch.setChecked(false);
        mCarLocationSwitch.setOnClickListener(onCarLocationSwitchClick);
        mDeliveryAddressSwitch.setChecked(false);
        mDeliveryAddressSwitch.setOnClickListener(onDeliverySwitchClick);
        mAdapter.onSwitchOnActivity(pos);
        mAirportId = mAirportList.get(pos).getAirportId();
        mAdapter.setData(mAirportList);
    }

    /**
     * Selects each row whose airport id equals the saved PickOn's airport id. The boxed id is
     * unboxed so the comparison is by value.
     */
    private void startCheck(List<Airport> airportList) {

        for (int i = 0; i < airportList.size(); i++) {
            Airport airport = airportList.get(i);
            if (Model.getInstance().getPickOn() != null && Model.getInstance().getPickOn().getAirportId() != null && Model.getInstance().getPickOn().getAirportId().intValue() == airport.getAirportId()) {
                mAdapter.onSwitchOnActivity(i);
            }
        }
    }

    /**
     * Leaves with no result when nothing is chosen. Otherwise it builds the same PickOn as
     * onSaveClick, and setResult comes before super.onBackPressed so the result is set before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {

        if (!mCarLocationSwitch.isChecked() && !mDeliveryAddressSwitch.isChecked() && mAirportId == 0) {
            super.onBackPressed();
            return;
        }
        pickOn = new PickOn();
        if (!mCarLocationSwitch.isChecked() && !mDeliveryAddressSwitch.isChecked()) {
            pickOn.setAirport(true);
            pickOn.setTripId(tripId);
            pickOn.setAirportId(mAirportId);
            pickOn.setCarLocation(false);
            pickOn.setGuestLocation(false);
            pickOn.setLocation(mModel.getDeliveryAddress());
        } else {
            pickOn.setAirportId(null);
            pickOn.setAirport(false);
            pickOn.setTripId(tripId);
            pickOn.setCarLocation(mCarLocationSwitch.isChecked());
            pickOn.setGuestLocation(mDeliveryAddressSwitch.isChecked());
            pickOn.setLocation(mModel.getDeliveryAddress());
        }
        pickOn.setCarId(mCar.getCarId());

        mModel.setPickOn(pickOn);
        Intent intent = new Intent();
        intent.putExtra("location_selected", true); //flag if pickOn is received
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private void getCar(int carId) {
        GetCarByIdHandler handler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {

                // The response may arrive off the main thread, and these steps touch views, so
                // they run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mModel.setCar(response.getData());
                            mCar = response.getData();
                            for (Airport airport : response.getData().getCarAirport().getData()) {
                                if (airport.isWorkOnAirport()) {
                                    mAirportList.add(airport);
                                }
                            }
                            setData();
                        } else {
                            // With no car data, setData never runs, so the map and switches stay
                            // unset and only the dialog is closed.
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
                        Toast.makeText(PickupAndReturnActivity.this, error.message(), Toast
                                .LENGTH_SHORT).show();
                    }
                });
            }
        });

        // An empty saved token selects the unauthenticated service; any token selects the
        // authenticated one.
        if (PrefUtils.getAuthTokenPreference(this).equalsIgnoreCase("")) {

            handler.execute(RestManager.getInstance(this).getService().getCarById(carId));
        } else {

            handler.execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
        }
    }
}
