/*
 * Shows a car's parking position and registration details so the user can edit them, pin a new
 * spot on a Google map, and optionally photograph the registration before saving. The car comes
 * from the shared Model if it is already cached; otherwise it is fetched by the "car_id" intent
 * extra and the form and marker are refreshed when it arrives. A map tap stores new coordinates
 * and asks LocationUtils for the matching city, which lands in carCityString. Dates are picked in
 * a Hijri or Gregorian dialog and kept as raw strings next to their display text. On save,
 * validate() compares the form against the loaded registration: any change sends a multipart
 * update with the photo, otherwise only the location fields are sent.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zalnezo.esar.CountriesCache;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.UpdateLocationHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.RegisterCar;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.widgets.sheets.list.BottomSheetListWidget;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.LocationUtils;
import com.zalnezo.esar.utils.MapUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.threeten.bp.LocalDate;
import org.threeten.bp.chrono.HijrahDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Acts as the map-ready callback for the map fragment and as the date-set listener for the Hijri
 * picker opened in showArabicCalendar.
 */
public class LocationActivity extends BaseActivity implements OnMapReadyCallback, HijriDatePickerDialog.OnDateSetListener {
    /**
     * Assigned in init(), which onCreate runs before onResume, so the GPS checks in onResume and
     * the permission callback always find it set.
     */
    private LocationManager manager;

    private EditText mLicensePlateEditText;
    private EditText mCityEditText;
    private EditText mDateOfIssueEditText;
    private EditText mExpirationDateEditText;
    private EditText mParkingDetailsEditText;
    private EditText mKeyHandOffEditText;
    private SketchImageView mLicensPlateImageView;
    private ScrollView mMainScrollView;
    /**
     * City sent as the car's city in both update requests; filled from the registration in setData
     * and replaced by findCity after a pin; validate rejects a location change while it is null or
     * empty.
     */
    private String carCityString;
    /**
     * Starts as an empty Car so setData and onMapReady can run before a fetch returns; replaced by
     * the cached or fetched car.
     */
    private Car mCar = new Car();
    /**
     * Baseline registration from the server that validate compares the form against; stays null
     * when the car has no registration data, which always forces the full update.
     */
    private RegisterCar registerCar;

    /**
     * View id of the date field last tapped; set before the calendar-type list opens so both
     * pickers know which field to fill.
     */
    private Integer clickedView;

    /**
     * Raw date values that are sent to the server, kept apart from the field text, which shows
     * both calendars via getBothDates.
     */
    private String expirationDateString = "";
    private String issuedDateString = "";
    /**
     * Boxed so that null means no location has been pinned yet; validate checks for that before a
     * location update.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Set only by the scan button, so the camera permission callback resumes scanning only when
     * the user asked for it.
     */
    private boolean isScanClicked = false;
    private Uri mPictureUri;
    /**
     * Local path of the captured registration photo; must be non-null before a licence change can
     * be saved, and becomes the multipart image part.
     */
    private String mFilePath;
    private GoogleMap mMap;
    /**
     * City comes from the bottom-sheet picker or the registration, while state and country are
     * only ever copied from the registration.
     */
    private String mCityName = "";
    private String mStateName = "";
    private String mCountryName = "";

    /**
     * Cleared once the GPS prompt has been shown, so onResume prompts at most once per activity
     * instance.
     */
    private boolean shouldShowGpsDialog = true;
    private boolean shouldReconnect = false;

    /**
     * Set in validate to choose the full update over the location-only one; nothing in this class
     * sets it back to false.
     */
    private boolean licenceChange = false;
    private boolean locationChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Request code 123 is matched in onRequestPermissionsResult, which re-runs onMapReady once
        // location is granted.
        if (!PermissionUtils.checkForLocationPermission(this))
            ActivityCompat.requestPermissions(this, PermissionUtils.LOCATION_PERMISSIONS, 123);

        // A cached car is used as is; otherwise the fetch is started, and because it runs
        // asynchronously init() first fills the form from the empty Car and getCar calls setData
        // again when data arrives. A missing extra sends -1 as the id.
        if (Model.getInstance().getCar() != null)
            mCar = Model.getInstance().getCar();
        else
            getCar(getIntent().getIntExtra("car_id", -1));

        // The layout must be set first because both calls look up views from it.
        setupToolbar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The prompt is skipped once shown, so coming back from the settings screen does not
        // reopen it even if GPS is still off.
        if (shouldShowGpsDialog && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            requestToTurnOnGPS();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.location);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both calls run, so the activity closes even if onBackPressed is overridden to do
                // something else.
                onBackPressed();
                finish();
            }
        });

        // The check icon is the save action: it validates and then sends one of the two update
        // requests.
        checkImageView.setOnClickListener(onCheckClick);
    }

    private void init() {
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_location_map);
        // The map is delivered later through onMapReady; until then mMap stays null and getCar
        // skips the marker.
        mapFragment.getMapAsync(this);

        mMainScrollView = (ScrollView) findViewById(R.id.activity_location_main_scroll_view);

        ImageView mTransparentImageView = (ImageView) findViewById(R.id.activity_location_transparent_image_view);
        mLicensePlateEditText = (EditText) findViewById(R.id.activity_location_license_plate_edit_text);
        mCityEditText = (EditText) findViewById(R.id.activity_location_city_edit_text);
        // Not focusable, so a tap opens the city bottom sheet instead of the keyboard.
        mCityEditText.setFocusable(false);
        mCityEditText.setClickable(true);

        mCityEditText.setOnClickListener(onCityClick);
        mLicensPlateImageView = (SketchImageView) findViewById(R.id.activity_location_license_image_view);
        mLicensPlateImageView.getOptions().setDisplayer(new TransitionImageDisplayer());

        mDateOfIssueEditText = (EditText) findViewById(R.id.activity_location_issue_date_edit_text);
        mExpirationDateEditText = (EditText) findViewById(R.id.activity_location_expiration_date_edit_text);
        mParkingDetailsEditText = (EditText) findViewById(R.id.activity_location_parking_details_edit_text);
        mKeyHandOffEditText = (EditText) findViewById(R.id.activity_location_key_handoff_edit_text);
        Button mScanButton = (Button) findViewById(R.id.activity_location_scan_button);

        // Both date fields share one listener, which tells them apart by view id.
        mDateOfIssueEditText.setOnClickListener(onDatePickerListener);
        mExpirationDateEditText.setOnClickListener(onDatePickerListener);

        mScanButton.setOnClickListener(onScanClick);

        // Keeps the scroll view from taking over gestures meant for the map
        mTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // DOWN and MOVE stop the scroll view from intercepting and return false so the
                // event still reaches the map underneath; UP hands scrolling back and consumes the
                // event.
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        mMainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });

        // Runs with whatever mCar holds right now, which may be the empty Car while a fetch is
        // pending.
        setData();
    }

    private void getCar(int carId) {
        // The fetched car is applied on the UI thread because setData and the marker update touch
        // views.
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                LocationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response without data is ignored, leaving the form and map as they
                        // are.
                        if (response.getData() != null) {
                            Model.getInstance().setCar(response.getData());
                            mCar = response.getData();
                            setData();
                            // If the map is already ready, the old marker is replaced with the
                            // fetched position; if not, onMapReady later reads the same car from
                            // the Model, which was just set.
                            if (mMap != null) {
                                mLatitude = Double.parseDouble(mCar.getLatitude());
                                mLongitude = Double.parseDouble(mCar.getLongitude());
                                mMap.clear();
                                MapUtils.createMarker(LocationActivity.this, mMap, mLatitude, mLongitude, getString(R.string.car_location), R.drawable.ic_pin);
                            }

                        }
                    }
                });

            }

            @Override
            public void fail(APIError e) {
                Toast.makeText(LocationActivity.this, e.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
    }

    private void setData() {
        if (mCar != null) {
            // Registration fields are copied only when registration data exists; registerCar then
            // becomes validate's baseline.
            if (mCar.getCarRegistration() != null && mCar.getCarRegistration().getData() != null) {
                registerCar = mCar.getCarRegistration().getData();
                // The plate is shown with Hindi digits; validate and updateLocation convert it
                // back with hindiToArabic, so an unedited plate still matches the baseline.
                mLicensePlateEditText.setText(ViewUtils.arabicToHindi(this, registerCar.getLicencePlate()));
                mCityEditText.setText(registerCar.getCity());
                carCityString = registerCar.getCarCity();
                // The display text shows both calendars, while the raw server values go into
                // expirationDateString and issuedDateString a few lines below.
                String dateRegisterString = DateTimeUtils.getBothDates(LocationActivity.this, registerCar.getExpirationDate());
                mExpirationDateEditText.setText(dateRegisterString);
                dateRegisterString = DateTimeUtils.getBothDates(LocationActivity.this, registerCar.getDateOfIssue());
                mDateOfIssueEditText.setText(dateRegisterString);
                expirationDateString = registerCar.getExpirationDate();
                issuedDateString = registerCar.getDateOfIssue();
                // Copying these names means an untouched form compares equal to registerCar in
                // validate.
                mCityName = registerCar.getCity();
                mCountryName = registerCar.getCountry();
                mStateName = registerCar.getState();
            }

            if (mCar.getKeyHandOff() != null)
                mKeyHandOffEditText.setText(mCar.getKeyHandOff());

            if (mCar.getParkingDetails() != null)
                mParkingDetailsEditText.setText(mCar.getParkingDetails());

            // The check is on the full image, but the small version is the one displayed and
            // opened in the viewer.
            if (mCar.getCarRegistration() != null && mCar.getCarRegistration().getData() != null &&
                    mCar.getCarRegistration().getData().getCarRegistrationImage() != null) {
                mLicensPlateImageView.displayImage("https://storage.example/vehicles/" + mCar.getCarRegistration().getData().getSmallCarRegistrationImage());

                mLicensPlateImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onImageClick("https://storage.example/vehicles/" + mCar.getCarRegistration().getData().getSmallCarRegistrationImage());
                    }
                });
            }
        }
    }

    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // validate decides licenceChange before the branch; the progress dialog is hidden by
            // the request callbacks, not here.
            if (validate()) {
                ViewUtils.showProgressDialog(LocationActivity.this);
                if (licenceChange)
                    updateLocation();
                else
                    updateOnlyLocation();
            }
        }
    };

    private void updateLocation() {
        // On success with data the returned car replaces the Model's car and the screen closes; a
        // response without data only hides the progress dialog and keeps the form open.
        UpdateLocationHandler handler = new UpdateLocationHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setCar(response.getData());

                            ViewUtils.hideProgressDialog();
                            finish();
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
                        Toast.makeText(LocationActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        });

        // Each text field goes as its own text/plain part; the plate is converted back from Hindi
        // digits before sending.
        RequestBody longitudeRequestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mLongitude));
        RequestBody latitudeRequestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mLatitude));
        RequestBody carCityRequestBody = RequestBody.create(MediaType.parse("text/plain"), carCityString);
        RequestBody parkingDetailsRequestBody = RequestBody.create(MediaType.parse("text/plain"), mParkingDetailsEditText.getText().toString());
        RequestBody keyHandOffRequestBody = RequestBody.create(MediaType.parse("text/plain"), mKeyHandOffEditText.getText().toString());
        RequestBody countryRequestBody = RequestBody.create(MediaType.parse("text/plain"), mCountryName);
        RequestBody stateRequestBody = RequestBody.create(MediaType.parse("text/plain"), mStateName);
        RequestBody cityRequestBody = RequestBody.create(MediaType.parse("text/plain"), mCityName);
        RequestBody licencePlateRequestBody = RequestBody.create(MediaType.parse("text/plain"), ViewUtils.hindiToArabic(mLicensePlateEditText.getText().toString()));
        RequestBody expirationDateRequestBody = RequestBody.create(MediaType.parse("text/plain"), expirationDateString);
        RequestBody dateOfIssueRequestBody = RequestBody.create(MediaType.parse("text/plain"), issuedDateString);

        // validate refuses a licence change while mFilePath is null, so this path is set whenever
        // this method runs.
        File proofFile = new File(mFilePath);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/jpg"), proofFile);
        // The photo is sent as form field "licence_plate_image" under its local file name.
        MultipartBody.Part licencePlateImageBody = MultipartBody.Part.createFormData("licence_plate_image", proofFile.getName(), reqFile);

        handler.execute(RestManager.getInstance(this).getAuthService().updateLocation(mCar.getCarId(), longitudeRequestBody, latitudeRequestBody,
                carCityRequestBody, parkingDetailsRequestBody, keyHandOffRequestBody, countryRequestBody, stateRequestBody, cityRequestBody,
                licencePlateRequestBody, expirationDateRequestBody, dateOfIssueRequestBody, licencePlateImageBody));

    }

    private void updateOnlyLocation() {
        // Same result handling as updateLocation: store the car and close on data, otherwise just
        // hide the dialog.
        UpdateLocationHandler handler = new UpdateLocationHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setCar(response.getData());

                            ViewUtils.hideProgressDialog();
                            finish();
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
                        Toast.makeText(LocationActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                        ViewUtils.hideProgressDialog();
                    }
                });
            }
        });

        // Sends only coordinates, car city, parking details and key hand-off as plain strings;
        // registration fields and the photo are left out.
        handler.execute(new RestManager().getAuthService().updateOnlyLocation(mCar.getCarId(), String.valueOf(mLongitude), String.valueOf(mLatitude), carCityString, mParkingDetailsEditText.getText().toString(),
                mKeyHandOffEditText.getText().toString()));
    }

    private View.OnClickListener onCityClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The sheet list depends on the app language; the chosen index is looked up to give
            // the name stored in mCityName, which validate then compares with the registration
            // city. The callback returns null because the sheet expects a return value.
            BottomSheetListWidget.bottomSheetFullFunction(CountriesCache.getCorrectSheetList(SyncUtils.isArabicLanguage(getBaseContext())),
                    (s, integer) -> {
                        mCityName = CountriesCache.getSelectedCountryName(integer);
                        mCityEditText.setText(mCityName);
                        return null;
                }, getSupportFragmentManager());
        }
    };

    private View.OnClickListener onScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isScanClicked = true;
            scanRegistration();
        }
    };

    private void scanRegistration() {
        // Both camera and storage permission are needed; otherwise both are requested with code
        // 321, whose callback checks the first two grant results.
        if (PermissionUtils.checkForCameraPermission(this)
                && PermissionUtils.checkFragForStoragePermission(this)) {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            String pictureName = getPictureName();
            // The directory and file only supply the picture name used as the MediaStore title;
            // the camera writes into the MediaStore entry inserted below.
            File imageFile = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/ESAR/ESAR");
            imageFile.mkdirs();
            File file = new File(imageFile.toString(), pictureName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            mPictureUri = getContentResolver().insert(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            // The URI is also saved in preferences so onActivityResult can recover it if the
            // activity was recreated while the camera was open.
            PrefUtils.setPictureUri(this, String.valueOf(mPictureUri));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
            // Request code 2500 is matched in onActivityResult.
            startActivityForResult(cameraIntent, 2500);
        } else {
            ActivityCompat.requestPermissions(this,
                    PermissionUtils.CAMERA_AND_STORAGE_PERMISSIONS,
                    321);
        }
    }

    private View.OnClickListener onDatePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The field id must be stored before the list appears, because the picker callbacks
            // only see clickedView.
            clickedView = view.getId();

            String[] listArray = new String[]{getString(R.string.hijri), getString(R.string.gregorian)};
            ViewUtils.showDialogListView(LocationActivity.this, getString(R.string.pick_a_calendar), listArray, mPickCalendarListener, false, false);
        }
    };

    private AdapterView.OnItemClickListener mPickCalendarListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions follow listArray: 0 is Hijri, 1 is Gregorian.
            switch (position) {
                case 0:
                    showArabicCalendar();
                    break;
                case 1:
                    showGregorianCalendar();
                    break;
            }
        }
    };

    private void showGregorianCalendar() {
        // The date string from DateTimeUtils is stored as the raw value and turned into
        // two-calendar text for display.
        switch (clickedView) {
            case R.id.activity_location_expiration_date_edit_text:
                new DateTimeUtils(this, new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String weekDay, int day, int month, int year, String date) {
                        String dateRegisterString = DateTimeUtils.getBothDates(LocationActivity.this, date);
                        mExpirationDateEditText.setText(dateRegisterString);
                        expirationDateString = date;
                    }
                }, 6);
                break;
            case R.id.activity_location_issue_date_edit_text:
                new DateTimeUtils(this, new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String weekDay, int day, int month, int year, String date) {
                        String dateRegisterString = DateTimeUtils.getBothDates(LocationActivity.this, date);
                        mDateOfIssueEditText.setText(dateRegisterString);
                        issuedDateString = date;
                    }
                }, 4);
                break;
        }
    }

    private void showArabicCalendar() {
        UmmalquraCalendar now = new UmmalquraCalendar();
        // The picker opens on today's Hijri date and reports the choice to onDateSet on this
        // activity.
        HijriDatePickerDialog datePickerDialog = HijriDatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setThemeDark(true);
        datePickerDialog.vibrate(false);
        datePickerDialog.dismissOnPause(true);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setVersion(HijriDatePickerDialog.Version.VERSION_2);
        datePickerDialog.setAccentColor(Color.parseColor("#ffffff"));

        UmmalquraCalendar yesterday = new UmmalquraCalendar();
        UmmalquraCalendar tomorrow = new UmmalquraCalendar();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, so these calendars hold the same time
        // yesterday and tomorrow.
        yesterday.setTimeInMillis(yesterday.getTimeInMillis() - (24 * 60 * 60 * 1000));
        tomorrow.setTimeInMillis(tomorrow.getTimeInMillis() + (24 * 60 * 60 * 1000));

        // Expiration may be no earlier than tomorrow and issue no later than yesterday, so an
        // expiry cannot be picked in the past or an issue date in the future.
        switch (clickedView) {
            case R.id.activity_location_expiration_date_edit_text:
                datePickerDialog.setMinDate(tomorrow);
                break;
            case R.id.activity_location_issue_date_edit_text:
                datePickerDialog.setMaxDate(yesterday);
                break;
        }

        // Highlights today and the same weekday one week back and one week ahead.
        UmmalquraCalendar uc1 = new UmmalquraCalendar();
        UmmalquraCalendar uc2 = new UmmalquraCalendar();
        uc2.add(Calendar.WEEK_OF_MONTH, -1);
        UmmalquraCalendar uc3 = new UmmalquraCalendar();
        uc3.add(Calendar.WEEK_OF_MONTH, 1);
        UmmalquraCalendar[] days = new UmmalquraCalendar[]{uc1, uc2, uc3};
        datePickerDialog.setHighlightedDays(days);
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    private String getPictureName() {
        // The name is "Esar_" plus yyyyMMdd_HHmmss plus ".jpg"; Locale.ENGLISH keeps the digits
        // Western whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String timestamp = sdf.format(new Date());
        return "Esar_" + timestamp + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2500) {
                // The URI is read back from preferences rather than the field, which may have been
                // lost if the activity was recreated.
                mPictureUri = Uri.parse(PrefUtils.getPictureUri(this));
                mFilePath = PictureUtils.imagePath(requestCode,
                        resultCode, data, this, mPictureUri);
                // A null path still overwrites mFilePath, so an earlier photo no longer counts and
                // validate asks again if the licence changed.
                if (mFilePath != null) {
                    // The local file is shown at 600x300, and a tap now opens the local path
                    // instead of the server image.
                    Picasso.get().load(new File(mFilePath)).resize(600, 300).into(mLicensPlateImageView);

                    mLicensPlateImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onImageClick(mFilePath);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only logs the lifecycle step; nothing is released here.
        Log.i("Location Activity", "onStop");
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == 123) {

            // Once location is granted, onMapReady runs again so the my-location layer can be
            // turned on, then GPS is checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null)
                    onMapReady(mMap);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    requestToTurnOnGPS();
            }
        }

        if (requestCode == 321) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // The camera opens only if the scan button started this request; a denial of
                // either permission shows the toast.
                if (isScanClicked)
                    scanRegistration();
            } else {
                Toast.makeText(
                        this,
                        getString(R.string.you_have_to_allow_taking_pictures_from_camera),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void requestToTurnOnGPS() {
        // The positive button opens the system location settings; the negative one only dismisses.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getString(R.string.in_order_to_pin_your_car_location_please_enable_gps_service),
                getString(R.string.settings), getString(R.string.ok), false, "");
        confirmDialog
                .setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        confirmDialog.dismiss();
                        shouldReconnect = true;
                        startActivity(new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        confirmDialog
                .setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {

                    @Override
                    public void onNegativeButtonClick() {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
        // Cleared right after showing, so onResume does not prompt again on return from settings.
        shouldShowGpsDialog = false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The my-location layer needs location permission; without it the call is skipped and the
        // permission callback comes back here later.
        if (PermissionUtils.checkForLocationPermission(this))
            mMap.setMyLocationEnabled(true);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Coordinates and names are read from the Model's car, which is the same car mCar holds
        // once one was cached or fetched.
        if (mCar != null && mCar.getLatitude() != null && mCar.getLongitude() != null) {
            mLatitude = Double.parseDouble(Model.getInstance().getCar().getLatitude());
            mLongitude = Double.parseDouble(Model.getInstance().getCar().getLongitude());
            String carLocationStr = "";

            // The marker title is manufacturer, model and year if present; in RTL the Arabic
            // manufacturer name is used and the year is shown with Hindi digits.
            if (ViewUtils.isRTL())
                carLocationStr = Model.getInstance().getCar().getCarManufacturerArabic() + " " + Model.getInstance().getCar().getCarModel()
                        + ((mCar.getYearOfProduction() != null) ? " " + ViewUtils.arabicToHindi(LocationActivity.this, mCar.getYearOfProduction()) : "");
            else
                carLocationStr = Model.getInstance().getCar().getCarManufacturer() + " " + Model.getInstance().getCar().getCarModel()
                        + ((mCar.getYearOfProduction() != null) ? " " + mCar.getYearOfProduction() : "");


            MapUtils.createMarker(this, mMap, mLatitude, mLongitude, carLocationStr, R.drawable.ic_pin);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLng CenterLatLng = new LatLng(mLatitude, mLongitude);
            builder.include(CenterLatLng);
            // The camera centres on the car at zoom 15.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(CenterLatLng, 15.0f);
            mMap.animateCamera(cu);

            // Fills carCityString from the stored position so an unmoved pin still has a city for
            // validate.
            findCity();
        } else
            Log.i("LocationActivity", "null je brt....");

        // Each tap re-pins: the coordinates are replaced, the city is looked up again, and the map
        // is cleared so only one marker remains.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mLatitude = latLng.latitude;
                mLongitude = latLng.longitude;

                findCity();

                mMap.clear();
                MapUtils.createMarker(LocationActivity.this, mMap, mLatitude, mLongitude, getString(R.string.car_location), R.drawable.ic_pin);
            }
        });
    }

    private void findCity() {
        // The Location only carries the coordinates to LocationUtils; its provider name has no
        // effect here.
        Location location = new Location("dummyprovider");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);

        LocationUtils locationUtils = new LocationUtils(this, location, new LocationUtils.onFinishInterface() {
            @Override
            public void onFinish(String cityByLocation, String carCityByLocation, String stateLocation) {
                // The city wins when present, otherwise the car-city value is used; carCityString
                // keeps its previous value until this callback runs.
                carCityString = (cityByLocation == null) ? carCityByLocation : cityByLocation;
            }
        });
    }

    private boolean validate() {
        // Any difference from the baseline, ignoring case, marks a licence change: expiration,
        // issue date, city, country, state, or plate after converting it back to Western digits. A
        // missing registration counts as a change.
        if (registerCar == null || !expirationDateString.equalsIgnoreCase(registerCar.getExpirationDate()) || !issuedDateString.equalsIgnoreCase(registerCar.getDateOfIssue()) ||
                !mCityName.equalsIgnoreCase(registerCar.getCity()) || !mCountryName.equalsIgnoreCase(registerCar.getCountry()) ||
                !mStateName.equalsIgnoreCase(registerCar.getState()) || !ViewUtils.hindiToArabic(mLicensePlateEditText.getText().toString()).equalsIgnoreCase(registerCar.getLicencePlate()))
            licenceChange = true;

        // The full update sends a photo, so it cannot proceed without a captured file.
        if (licenceChange && mFilePath == null) {
            Toast.makeText(this, getResources().getString(R.string.must_add_a_picture), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A location change is flagged when coordinates or city are missing or when either
        // coordinate differs from the car's stored value once parsed; for example a stored
        // latitude "24.7" against a tapped 24.71 counts as changed.
        if (mLongitude == null || mLatitude == null || carCityString == null
                || mLongitude != Double.parseDouble(mCar.getLongitude()) || mLatitude != Double.parseDouble(mCar.getLatitude()) || registerCar == null || !carCityString.equalsIgnoreCase(registerCar.getCarCity()))
            locationChange = true;

        if (locationChange) {
            // A location change needs both coordinates and a non-empty city before it can be sent.
            if (mLongitude == null || mLatitude == null || carCityString == null || carCityString.equalsIgnoreCase("")) {
                Toast.makeText(this, getString(R.string.please_pin_car_location), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Reaching here means the checks passed; which request is sent depends only on
        // licenceChange.
        return true;
    }

    private void onImageClick(String imageURI) {
        // The same extra carries either a server address or a local file path, depending on the
        // caller.
        Intent i = new Intent(this, ChatImageActivity.class);
        i.putExtra("image_uri", imageURI);
        startActivity(i);
    }

    @Override
    public void onDateSet(HijriDatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so 1 is added for HijrahDate (index 0 is month 1); the
        // date is converted to Gregorian and formatted as yyyy-MM-dd for the server.
        LocalDate gregorianDate = LocalDate.from(HijrahDate.of(year, monthOfYear + 1, dayOfMonth));
        String appointedDate = gregorianDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String dateStr = DateTimeUtils.getBothDates(this, appointedDate);

        // The date is written to the field whose id was saved when it was tapped.
        switch (clickedView) {
            case R.id.activity_location_expiration_date_edit_text:
                mExpirationDateEditText.setText(dateStr);
                expirationDateString = appointedDate;
                break;
            case R.id.activity_location_issue_date_edit_text:
                mDateOfIssueEditText.setText(dateStr);
                issuedDateString = appointedDate;
                break;
        }

    }
}
