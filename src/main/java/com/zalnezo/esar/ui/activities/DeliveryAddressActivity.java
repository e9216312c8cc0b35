/*
 * Lets the user drop one pin on a map and passes its coordinates to the shared Model singleton
 * when the toolbar check icon is tapped, then closes. onCreate asks for location permission if it
 * is missing and loads the map asynchronously. When permission is held, onMapReady turns on the
 * my-location layer and moves the camera to the last known location. If permission is granted
 * later, onMapReady runs again with the stored map. While GPS is off, a dialog offers to open the
 * location settings, and onResume shows it only until it has been shown once.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.utils.LOCATION_STATUS;
import com.zalnezo.esar.utils.LocationHelper;
import com.zalnezo.esar.utils.MapUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Lets the user pin a delivery location on a map.
 */
public class DeliveryAddressActivity extends BaseActivity
        implements OnMapReadyCallback {
    private GoogleMap mMap;
    private LocationManager manager;
    private LocationHelper locationHelper;
    /**
     * Cleared by requestToTurnOnGPS, so onResume offers the GPS dialog only until the first time
     * it appears.
     */
    private boolean shouldShowGpsDialog = true;
    private boolean locationReceived = false;
    /**
     * Coordinates of the last map tap. Both stay 0 until the first tap, and onCheckClick reads a
     * zero as "no pin placed".
     */
    private double mLatitude, mLongitude;
    private ImageView mCheckToolbarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        // The request code 123 must match the one checked in onRequestPermissionsResult, or the
        // grant is never handled.
        if (!PermissionUtils.checkForLocationPermission(this))
            ActivityCompat.requestPermissions(DeliveryAddressActivity.this, PermissionUtils.LOCATION_PERMISSIONS,
                    123);
        locationHelper = new LocationHelper(this, null);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        mCheckToolbarImageView = findViewById(R.id.toolbar_check_image_view);
        titleTextView.setText(R.string.delivery_address);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Stays hidden until the first map tap, so nothing can be confirmed before a pin exists.
        mCheckToolbarImageView.setVisibility(View.GONE);
    }

    private void init() {
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_delivery_address_map);
        // onMapReady is called once the map has loaded, and mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If the map loaded before the grant, onMapReady ran without the location layer.
                // Calling it again with the stored map turns the layer on and moves the camera.
                if (mMap != null)
                    onMapReady(mMap);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    requestToTurnOnGPS();
                locationReceived = false;
            }
        }
    }

    public void onLocationStatus(LOCATION_STATUS status) {

    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // setMyLocationEnabled throws a SecurityException when location permission is not held, so
        // the call is guarded.
        if (PermissionUtils.checkForLocationPermission(this)) {
            mMap.setMyLocationEnabled(true);
            locationHelper.getMyLastLocation(location -> {
                // Centres the camera on the last known fix at zoom level 15.
                CameraUpdate location1 = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15);
                mMap.animateCamera(location1);
                return null;
            });
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mLatitude = latLng.latitude;
                mLongitude = latLng.longitude;
                // Clearing the map first keeps at most one marker, so each tap replaces the
                // previous pin.
                mMap.clear();
                MapUtils.createMarker(DeliveryAddressActivity.this, mMap, mLatitude,
                        mLongitude, getString(R.string.car_location), R.drawable.ic_pin);
                mCheckToolbarImageView.setVisibility(View.VISIBLE);
                // The check icon is only made visible and wired once a point exists to save.
                mCheckToolbarImageView.setOnClickListener(onCheckClick);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldShowGpsDialog && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            requestToTurnOnGPS();
    }

    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A point with latitude or longitude of exactly 0 counts as unset. For example, a tap
            // at (0.0, 31.2) leaves the screen open.
            if (mLatitude != 0 && mLongitude != 0) {
                LatLng deliveryLocationLatLng = new LatLng(mLatitude, mLongitude);
                // The chosen point goes back through the Model singleton; no activity result is
                // set.
                Model.getInstance().setDeliveryAddress(deliveryLocationLatLng);
                finish();
            }
        }
    };

    private void requestToTurnOnGPS() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string
                .in_order_to_pin_delivery_location), getString(R.string.settings), getString(R.string.ok), false, "");
        confirmDialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                confirmDialog.dismiss();
                // Opens the system location settings. When the user returns, onResume runs, but
                // the flag was already cleared below, so the dialog is not offered again from
                // there.
                startActivity(new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        confirmDialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        shouldShowGpsDialog = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
