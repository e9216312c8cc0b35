/*
 * Drives one step of a car-listing flow: the user pins the car on a map, then picks year, make,
 * model, transmission and trim/style through chained server lookups, and finally the form is
 * posted as a new or updated car. Each spinner choice triggers the next request, and each response
 * replaces the list and adapter of the following spinner. If the shared Model holds an unpublished
 * car, unfinishedCar walks stages 1 to 5 as each lookup returns, restoring that car's selections
 * one spinner at a time. On the next button, setChosenCar, validate and postCar run in order, and
 * postCar waits for reverse geocoding of the pinned point before listACar sends the data. Location
 * permission, the GPS prompt and map taps keep mLatitude, mLongitude and sameLocation up to date
 * for that final post.
 */
package com.zalnezo.esar.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarHandler;
import com.zalnezo.esar.io.handlers.GetCarModelHandler;
import com.zalnezo.esar.io.handlers.GetManufacturersHandler;
import com.zalnezo.esar.io.handlers.GetTransmissionHandler;
import com.zalnezo.esar.io.handlers.PostCarHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.CarManufacturer;
import com.zalnezo.esar.io.model.CarTransmission;
import com.zalnezo.esar.io.model.ChooseCar;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.LocationHelper;
import com.zalnezo.esar.utils.LocationUtils;
import com.zalnezo.esar.utils.MapUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.zalnezo.esar.utils.dialogs.ListDialog;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the map-ready callback for the embedded SupportMapFragment and as the shared click
 * handler for the row layouts wired in initView.
 */
public class CarInformationFragment extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Set in onMapReady; stays null until the map loads, and unfinishedCar stage 5 passes it to
     * MapUtils.createMarker.
     */
    private GoogleMap mMap;
    private Spinner mVehicleMakesSpinner;
    private Spinner mModelSpinner;
    private Spinner mYearSpinner;
    private Spinner mOdometerSpinner;
    private Spinner mTransmissionSpinner;
    private SwitchCompat mBrandedSwitch;
    private EditText mRealOdometerEditText;
    private EditText mCarValueEditText;
    private TextView mPinYourLocationTextView;
    private TextView mTrimAndStyleTextView;
    private ScrollView mMainScrollView;
    /**
     * Built from a resource array; its position (0 to 3) is turned into a kilometre-range string
     * in listACar.
     */
    private ArrayAdapter<CharSequence> odometerAdapter;
    private ArrayAdapter<String> yearAdapter;
    private ArrayAdapter<String> manufacturerAdapter;
    private ArrayAdapter<String> modelAdapter;
    private ArrayAdapter<String> transmissionAdapter;

    /**
     * Display names shown by the make spinner, in Arabic when the layout is right-to-left;
     * getManufacturers replaces this reference and may put the select placeholder at index 0.
     */
    private List<String> mManufacturerList = new ArrayList<>();
    /**
     * Model names from the server, with an optional select placeholder at index 0;
     * setSelectedModel and setSelectedTransmission read it by spinner position.
     */
    private List<String> mCarModelNamesList = new ArrayList<>();
    private List<String> mTransmissionList = new ArrayList<>();
    /**
     * Trim/style variants returned for the current year, make, model and transmission;
     * clearSpinners resets it on every call, so the trim picker does nothing until getCar fills it
     * again.
     */
    private List<ChooseCar> mChooseCarList = new ArrayList<>();
    /**
     * Full make records kept so a localized display name can be mapped back to its English name
     * with getManufacturerEngName.
     */
    private List<CarManufacturer> mManufacturerFullList = new ArrayList<>();
    /**
     * Full transmission records, read by getTransmissionEngName to map Arabic display text back to
     * the English type.
     */
    private List<CarTransmission> mTransmissionFulllist = new ArrayList<>();
    private ListDialog listDialog;
    /**
     * The two picked flags make the first selection callback of the year and make spinners only
     * set the flag. sameLocation stays true until the user taps the map or confirms the device
     * location, and while it is true the device's last location overwrites the coordinates.
     * locationUtilsFinished records that the city lookup has returned, even with an empty result.
     */
    private boolean userPickedYear = false, userPickedManufacturer = false, sameLocation = true, locationUtilsFinished = false;
    private double mLatitude, mLongitude;
    /**
     * selectedYear and selectedManufacturer always hold Western digits and English names, whatever
     * the display language, because the server queries take these values.
     */
    private String mCityName = "", selectedYear = "", selectedManufacturer = "";
    private Model mModel;
    private LinearLayout mOdometerLinearLayout, mRealOdometerLinearLayout;
    /**
     * The variant to post. Any spinner change sets it to null, and it is filled again by a single
     * getCar result, by the trim dialog or by setChosenCar.
     */
    private ChooseCar chosenCar = new ChooseCar();

    /**
     * Limits the GPS-off prompt in onResume to one showing; requestToTurnOnGPS clears it.
     */
    private boolean shouldShowGpsDialog = true;


    /**
     * Stays true while a saved unpublished car is being restored through the stages of
     * unfinishedCar; stage 1 with no saved car, or stage 5 when done, clears it.
     */
    private boolean isUnfinishedCar = true;
    private Car mUnfinishedCar;
    private LocationHelper locationHelper;

    private LocationManager manager;
    /**
     * Stays true until the user or a single getCar result sets a trim/style; while it is true,
     * setChosenCar rebuilds chosenCar from the restored car.
     */
    private boolean trimAndStyle = true;

    /**
     * Each row layout sends its click to the widget inside it, so tapping anywhere in a row opens
     * that spinner, toggles the switch or reaches the edit text. Opening one of the four spinners
     * also turns the trim/style text back to the gray hint colour.
     */
    @Override
    public void onClick(View view) {
        // Clicks can arrive after the fragment is detached; the colour lookups need the activity.
        if (getActivity() == null) return;
        switch (view.getId()) {
            case R.id.list_a_car_vehicle_makes_parent_layout:
                mVehicleMakesSpinner.performClick();
                mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_minor_text));
                break;
            case R.id.list_a_car_model_parent_layout:
                mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_minor_text));
                mModelSpinner.performClick();
                break;
            case R.id.list_a_car_year_picker_parent_layout:
                mYearSpinner.performClick();
                mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_minor_text));
                break;
            case R.id.list_a_car_transmission_parent_layout:
                mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_minor_text));
                mTransmissionSpinner.performClick();
                break;
            case R.id.list_a_car_trim_n_style_parent_layout:
                mTrimAndStyleTextView.performClick();
                break;
            case R.id.list_a_car_branded_parent_layout:
                mBrandedSwitch.performClick();
                break;
            case R.id.list_a_car_value_text_view:
                mCarValueEditText.performClick();
                break;
            case R.id.list_a_car_real_odometer_text_view:
                mRealOdometerEditText.performClick();
                break;
        }

    }


    /**
     * Takes no arguments and puts nothing in a Bundle; all state comes from the shared Model
     * singleton and from user input.
     */
    public static CarInformationFragment newInstance() {
        return new CarInformationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView, so setData, unfinishedCar and listACar can reach the saved
        // unpublished car.
        mModel = Model.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_information, container, false);
        // LocationHelper is created before initView because onMapReady, which may run soon after
        // getMapAsync, uses it to read the last location.
        locationHelper = new LocationHelper(requireActivity(), null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shared by all four cascading spinners. Any selection first resets the trim/style label to
     * the select text and drops chosenCar, because a new year, make, model or transmission makes
     * the earlier variant invalid; the spinner's id then picks the handler for that level.
     */
    private AdapterView.OnItemSelectedListener mSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            mTrimAndStyleTextView.setText(getString(R.string.select));
            chosenCar = null;
            switch (adapterView.getId()) {
                case R.id.basic_car_information_year_spinner:
                    setSelectedYear(i);
                    break;
                case R.id.basic_car_information_vehicle_makes_spinner:
                    setSelectedManufacturer(i);

                    break;
                case R.id.basic_car_information_model_spinner:
                    setSelectedModel(i);

                    break;
                case R.id.basic_car_information_transmission_spinner:
                    setSelectedTransmission(i);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Binds views, builds the adapters over the mutable name lists, wires listeners, and then
     * starts restoring a saved car with stage 1. The toolbar title and the next button belong to
     * the host activity, so they are looked up there and not in the fragment's view.
     */
    private void initView(View view) {
        if (getActivity() == null) return;
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.basic_car_information_map);
        // The map loads asynchronously; onMapReady is called later on this fragment.
        mapFragment.getMapAsync(this);
        ImageView transparentImageView = view.findViewById(R.id.basic_car_information_transparent_image_view);
        mMainScrollView = view.findViewById(R.id.basic_car_information_main_scroll_view);
        TextView title = getActivity().findViewById(R.id.toolbar_title_text_view);
        title.setText(R.string.list_a_car);
        mVehicleMakesSpinner = view.findViewById(R.id.basic_car_information_vehicle_makes_spinner);
        mModelSpinner = view.findViewById(R.id.basic_car_information_model_spinner);
        mYearSpinner = view.findViewById(R.id.basic_car_information_year_spinner);
        mOdometerSpinner = view.findViewById(R.id.basic_car_information_odometer_spinner);
        Button nextButton = getActivity().findViewById(R.id.list_a_car_next_button);
        mTransmissionSpinner = view.findViewById(R.id.basic_car_information_transmission_spinner);
        nextButton.setOnClickListener(onNextClick);
        mBrandedSwitch = view.findViewById(R.id.basic_car_information_branded_switch);
        mPinYourLocationTextView = view.findViewById(R.id.pin_your_location_text_view);
        mRealOdometerEditText = view.findViewById(R.id.basic_car_information_real_odometer_edit_text);

        mRealOdometerLinearLayout = view.findViewById(R.id.basic_car_information_real_odometer_linear_layout);
        // Both odometer inputs start hidden; setSelectedYear shows one of them based on the car's
        // age.
        mRealOdometerLinearLayout.setVisibility(View.GONE);
        mOdometerLinearLayout = view.findViewById(R.id.basic_car_information_odometer_linear_layout);
        mOdometerLinearLayout.setVisibility(View.GONE);

        // The model spinner cannot be opened directly; the model row's click handler opens it with
        // performClick.
        mModelSpinner.setClickable(false);
        mCarValueEditText = view.findViewById(R.id.basic_car_information_car_value_edit_text);

        mTrimAndStyleTextView = view.findViewById(R.id.basic_car_information_trim_picker);

        mTrimAndStyleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no variants loaded there is nothing to choose, so the tap is ignored;
                // getCar fills the list only when it returns at least one result.
                if (mChooseCarList.size() == 0) return;
                listDialog = new ListDialog(getActivity(), mChooseCarList);
                listDialog.setOnCarChosenListener(new ListDialog.onCarChosenListener() {
                    @Override
                    public void onCarClicked(ChooseCar chooseCar) {
                        chosenCar = chooseCar;
                        setTrimAndStyleText(chosenCar);
                        // A manual pick clears this flag, so setChosenCar on next no longer
                        // replaces the choice with the restored car's variant.
                        trimAndStyle = false;
                        if (getActivity() != null)
                            mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark));
                    }
                });
                listDialog.show();

            }
        });
        // A transparent image over the map relays touches so the map can be dragged inside the
        // scroll view.
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        mMainScrollView.requestDisallowInterceptTouchEvent(false);
                        // After an up event the touch is consumed here and not passed to the map.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        mMainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    // Other actions, such as cancel, are consumed here as well.
                    default:
                        return true;
                }
            }
        });
        if (getActivity() != null) {
            odometerAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.odometer, R.layout.spinner_item);
            odometerAdapter.setDropDownViewResource(R.layout.spinner_item);
        }


        // Arabic-language users get the year list from Constants.yearListHindi. Every year read
        // back from this adapter goes through ViewUtils.hindiToArabic before it is used as a
        // number or a query.
        yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin,
                SyncUtils.getLanguage(getActivity()).equals("ar") ? Constants.yearListHindi : Constants.yearList);
        yearAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        manufacturerAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mManufacturerList);

        manufacturerAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        modelAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mCarModelNamesList);

        modelAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        transmissionAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mTransmissionList);

        // The transmission adapter set here lasts only until getTransmission installs a new one
        // with the default item layout.
        transmissionAdapter.setDropDownViewResource(R.layout.spinner_item);

        mTransmissionSpinner.setAdapter(transmissionAdapter);
        mOdometerSpinner.setAdapter(odometerAdapter);
        mYearSpinner.setAdapter(yearAdapter);
        mVehicleMakesSpinner.setAdapter(manufacturerAdapter);
        mModelSpinner.setAdapter(modelAdapter);

        // The odometer spinner gets no listener, so it is read only when listing the car.
        mYearSpinner.setOnItemSelectedListener(mSpinnerItemSelectedListener);
        mTransmissionSpinner.setOnItemSelectedListener(mSpinnerItemSelectedListener);
        mVehicleMakesSpinner.setOnItemSelectedListener(mSpinnerItemSelectedListener);
        mModelSpinner.setOnItemSelectedListener(mSpinnerItemSelectedListener);
        view.findViewById(R.id.list_a_car_year_picker_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_vehicle_makes_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_model_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_transmission_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_trim_n_style_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_branded_parent_layout).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_value_text_view).setOnClickListener(this);
        view.findViewById(R.id.list_a_car_real_odometer_text_view).setOnClickListener(this);


        // Stage 1 of the restore: selects the saved car's year if the Model holds an unpublished
        // car, otherwise turns off restoring.
        unfinishedCar(1);

    }

    /**
     * Joins trim and style with one space, using the localized no-trim or no-style text for a null
     * or empty part. For example, trim null and style "Sedan" shows the no-trim string followed by
     * " Sedan".
     */
    private void setTrimAndStyleText(ChooseCar chooseCar) {

        String theTrimAndStyle = (chooseCar.getCarTrim() == null || chooseCar.getCarTrim().equals("")) ? getString(R.string.no_trim) :
                chooseCar.getCarTrim();
        theTrimAndStyle += " " + ((chooseCar.getCarStyle() == null || chooseCar.getCarStyle().equals("")) ? getString(R.string.no_style) :
                chooseCar.getCarStyle());
        mTrimAndStyleTextView.setText(theTrimAndStyle);

    }

    /**
     * Copies coordinates, city, year, make, model and car id from the saved unpublished car. The
     * parseDouble calls throw if the stored latitude or longitude is null or not numeric.
     */
    private void setData() {
        if (mModel.getUnPublishedCar() != null) {
            mLatitude = Double.parseDouble(mModel.getUnPublishedCar().getLatitude());
            mLongitude = Double.parseDouble(mModel.getUnPublishedCar().getLongitude());
            mCityName = mModel.getUnPublishedCar().getCityCar();
            mYearSpinner.setSelection(yearAdapter.getPosition(mModel.getUnPublishedCar().getYearOfProduction()));
            mVehicleMakesSpinner.setSelection(manufacturerAdapter.getPosition(mModel.getUnPublishedCar().getCarManufacturer()));
            mModelSpinner.setSelection(modelAdapter.getPosition(mModel.getUnPublishedCar().getCarModel()));
            chosenCar.setCarId(mModel.getUnPublishedCar().getCarId());

        }
    }

    /**
     * The first call only sets userPickedYear. Each later call clears all dependent lists, shows
     * the odometer input that fits the car's age and then loads the makes for the chosen year.
     * unfinishedCar stage 1 also calls this directly, after setting the spinner selection.
     */
    private void setSelectedYear(int i) {
        if (!userPickedYear) {
            userPickedYear = true;
        } else {
            // The progress dialog stays up until getManufacturers hides it on success or failure.
            ViewUtils.showProgressDialog(getActivity());
            // Passing 6 clears transmission, model and make lists and the variant list, since a
            // new year makes all of them invalid.
            clearSpinners(6);
            int yearToCheck = Integer.parseInt(ViewUtils.hindiToArabic(mYearSpinner.getSelectedItem().toString()));
            if (getActivity() != null) {

                View divider = getActivity().findViewById(R.id.odometer_divider);
                divider.setVisibility(View.VISIBLE);

            }
            // Cars whose year plus ten reaches the current year get the range spinner; older cars
            // need an exact reading. For example, a car nine years old gives a sum one above the
            // current year, so the range spinner shows; a car eleven years old gives one below, so
            // the exact field shows.
            yearToCheck += 10;
            if (yearToCheck >= Calendar.getInstance().get(Calendar.YEAR)) {
                mOdometerLinearLayout.setVisibility(View.VISIBLE);
                mRealOdometerLinearLayout.setVisibility(View.GONE);

            } else {
                mRealOdometerLinearLayout.setVisibility(View.VISIBLE);
                mOdometerLinearLayout.setVisibility(View.GONE);
            }
            // The flag is cleared and then set again around the request, so the restore path and
            // the later make callback can run setSelectedManufacturer.
            userPickedManufacturer = false;
            if (yearAdapter != null && yearAdapter.getItem(i) != null)
                selectedYear = ViewUtils.hindiToArabic(yearAdapter.getItem(i));
            if (userPickedYear && selectedYear != null && !selectedYear.equals(""))
                getManufacturers(selectedYear);
            userPickedManufacturer = true;

        }
    }

    /**
     * The first call only sets userPickedManufacturer. After that, any entry except the select
     * placeholder is mapped back to its English name in right-to-left mode and, once a year is
     * known, loads the model list.
     */
    private void setSelectedManufacturer(int i) {
        if (!userPickedManufacturer) {
            userPickedManufacturer = true;
        } else {
            // Choosing the placeholder does nothing here, so lists loaded earlier stay as they
            // are.
            if (!mVehicleMakesSpinner.getItemAtPosition(i).toString().equals(getString(R.string.select))) {
                if (ViewUtils.isRTL())
                    selectedManufacturer = getManufacturerEngName(mVehicleMakesSpinner.getItemAtPosition(i).toString());
                else selectedManufacturer = mVehicleMakesSpinner.getItemAtPosition(i).toString();

                if (userPickedManufacturer &&
                        userPickedYear &&
                        !selectedYear.equals("") &&
                        !selectedManufacturer.equals(getString(R.string.select)))
                    getModelList(selectedYear, selectedManufacturer);
                if (userPickedManufacturer &&
                        userPickedYear &&
                        !selectedYear.equals("") &&
                        selectedManufacturer.equals(getString(R.string.select))) {
                    clearSpinners(5);
                }
            }
        }
    }

    /**
     * A restored model not found in the adapter gives -1, which is treated as the first entry.
     * Choosing a real model loads its transmissions; choosing the placeholder clears the
     * transmission list.
     */
    private void setSelectedModel(int i) {

        if (i == -1)
            i = 0;

        // An empty list has no index 0; that happens when this runs before getModelList returns or
        // after clearSpinners.
        if (getActivity() != null && mCarModelNamesList.size() != 0) {

            if (!mCarModelNamesList.get(i).equals(getString(R.string.select))) {
                getTransmission(selectedYear, selectedManufacturer, mCarModelNamesList.get(i));
            } else clearSpinners(4);
        }

    }

    /**
     * Loads the trim/style variants for the chosen transmission. The variant list is cleared
     * first, so the trim picker stays empty until getCar returns.
     */
    private void setSelectedTransmission(int i) {
        if (getActivity() != null && mTransmissionList.size() != 0) {
            if (i == -1)
                i = 0;
            clearSpinners(2);
            // In right-to-left mode the Arabic label is turned back to its English type; if no
            // record matches, the result is an empty string.
            String transmissionEngName = ViewUtils.isRTL() ? getTransmissionEngName(mTransmissionList.get(i)) : mTransmissionList.get(i);
            if (mTransmissionList.get(i) != null && !mTransmissionList.get(i).equals(getString(R.string.select))) {
                // The model name is read by the model spinner's current position, not passed in,
                // so it must line up with mCarModelNamesList.
                getCar(selectedYear, selectedManufacturer, mCarModelNamesList.get(mModelSpinner.getSelectedItemPosition()), transmissionEngName);
            }
        }
    }

    /**
     * Clears every list below the given level and notifies its adapter. 6 clears transmissions,
     * models and makes; 5 clears transmissions and models; 4 clears only transmissions; lower
     * values clear none. The variant list is replaced with a new empty one on every call.
     */
    private void clearSpinners(int from) {
        if (from > 3) {
            mTransmissionList.clear();
            transmissionAdapter.notifyDataSetChanged();
        }
        if (from > 4) {
            mCarModelNamesList.clear();
            modelAdapter.notifyDataSetChanged();
        }
        if (from > 5) {
            mManufacturerList.clear();
            manufacturerAdapter.notifyDataSetChanged();
        }
        mChooseCarList = new ArrayList<>();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (requestCode) {
                    case 123:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // mMap may still be null if the map has not loaded; onMapReady then
                            // does the same setup when the map arrives.
                            if (mMap != null)
                                onMapReady(mMap);
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                requestToTurnOnGPS();
                            mPinYourLocationTextView.setText(R.string.pin_your_car_location_on_the_map);
                            mPinYourLocationTextView.setOnClickListener(null);
                        } else {
                            mPinYourLocationTextView.setText(R.string.click_here_req_loc);
                            mPinYourLocationTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 123);

                                }
                            });
                        }
                }
            }
        });
    }

    /**
     * Permission is asked each time the fragment starts without location access; the result comes
     * back to onRequestPermissionsResult.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!PermissionUtils.checkFragForLocationPermission(getContext())) {
            requestPermissions(PermissionUtils.LOCATION_PERMISSIONS, 123);
        }
    }

    /**
     * While the prompt has not been shown yet, each resume with GPS off shows it; manager comes
     * from initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldShowGpsDialog && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestToTurnOnGPS();
        }
    }

    /**
     * Shows a dialog that can open the system location settings. shouldShowGpsDialog is cleared
     * after showing, so onResume does not ask again, though the permission result path can still
     * call this.
     */
    private void requestToTurnOnGPS() {

        ConfirmDialog dialog = new ConfirmDialog(
                getActivity(),
                getString(R.string.in_order_to_pin_your_car_location_please_enable_gps_service),
                getString(R.string.settings),
                getString(R.string.ok),
                false,
                ""
        );
        dialog.setOnPositiveButtonClickListener(new ConfirmDialog.onPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick() {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.setOnNegativeButtonClickListener(new ConfirmDialog.onNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        shouldShowGpsDialog = false;
    }

    /**
     * Reverse-geocodes the current coordinates through LocationUtils. The callback stores the city
     * and sets locationUtilsFinished, which waitForCity polls to know the lookup has ended, even
     * when the city is empty.
     */
    private void findCity() {
        // The provider name is only a label on the Location object; only latitude and longitude
        // are set.
        Location location = new Location("dummyprovider");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        new LocationUtils(getActivity(), location, new LocationUtils.onFinishInterface() {
            @Override
            public void onFinish(String cityName, String country, String category) {
                mCityName = cityName;
                locationUtilsFinished = true;
            }
        });

    }

    /**
     * Called by the map and called again after permission is granted. With permission, it moves
     * the camera to the last known location and copies that location into the coordinates only
     * while sameLocation is true, so a pin placed by the user is never overwritten.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (PermissionUtils.checkFragForLocationPermission(getContext())) {
            mMap.setMyLocationEnabled(true);
            locationHelper.getMyLastLocation(location -> {
                if (sameLocation) {
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 15
                );
                mMap.animateCamera(cameraUpdate);
                // The location callback must return a value; null is returned because nothing is
                // done with it.
                return null;
            });
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // A tap moves the single car pin: the old marker is cleared, the coordinates updated, and
        // sameLocation cleared so postCar skips the confirmation dialog.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mLatitude = latLng.latitude;
                mLongitude = latLng.longitude;
                sameLocation = false;
                mMap.clear();
                MapUtils.createMarker(getActivity(), mMap, mLatitude, mLongitude, getString(R.string.car_location), R.drawable.ic_pin);
            }
        });
    }

    /**
     * Requests makes for a year. On success the names are localized, a select placeholder is put
     * first unless exactly one make came back, the spinner is rebuilt and the restore moves to
     * stage 2. Both paths hide the progress dialog from setSelectedYear, except a success with
     * null data, which leaves it shown.
     */
    private void getManufacturers(String year) {

        GetManufacturersHandler handler = new GetManufacturersHandler(new NetworkHandler.ResponseListener<Response<List<CarManufacturer>>>() {
            @Override
            public void responseSuccess(final Response<List<CarManufacturer>> response) {
                if (getActivity() == null) return;
                // Network callbacks may arrive off the main thread, so UI updates go through
                // runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mManufacturerFullList = response.getData();

                            mManufacturerList = getManufacturerNames(mManufacturerFullList);

                            // A single make is left without a placeholder, so it is selected right
                            // away; zero makes leave only the placeholder.
                            if (mManufacturerList.size() != 1) mManufacturerList.add(0, getString(R.string.select));

                            setUpManufacturerSpinner();
                            ViewUtils.hideProgressDialog();

                        }

                    }
                });

            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        handler.execute(RestManager.getInstance(getContext()).getAuthService().selectManufacturer(year));
    }

    /**
     * Requests model names for a make and year. The list is replaced, a placeholder is added
     * unless exactly one model came back, and a new adapter is set, so the model spinner fires a
     * selection. Restore stage 3 then picks the saved model.
     */
    private void getModelList(String year, String manufacturer) {
        GetCarModelHandler handler = new GetCarModelHandler(new NetworkHandler.ResponseListener<Response<ArrayList<String>>>() {
            @Override
            public void responseSuccess(final Response<ArrayList<String>> response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getData() != null) {
                            mCarModelNamesList = response.getData();
                            if (mCarModelNamesList.size() != 1)
                                mCarModelNamesList.add(0, getString(R.string.select));
                            // A new adapter is needed because mCarModelNamesList now points to the
                            // response's list, not the one the old adapter held.
                            modelAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mCarModelNamesList);
                            mModelSpinner.setAdapter(modelAdapter);
                            unfinishedCar(3);
                        }
                    }
                });

            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        // The service takes manufacturer before year, the reverse of this method's parameters.
        handler.execute(RestManager.getInstance(getActivity()).getAuthService().selectModel(manufacturer, year));
    }

    /**
     * Requests transmissions for a year, make and model, localizes the names, adds a placeholder
     * unless exactly one came back, rebuilds the spinner and moves the restore to stage 4.
     */
    private void getTransmission(String year, String manufacturer, String carModelName) {
        GetTransmissionHandler handler = new GetTransmissionHandler(new NetworkHandler.ResponseListener<Response<ArrayList<CarTransmission>>>() {
            @Override
            public void responseSuccess(final Response<ArrayList<CarTransmission>> response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getData() != null) {
                            mTransmissionFulllist = response.getData();
                            mTransmissionList = getTransmissionNamesList(mTransmissionFulllist);
                            if (mTransmissionList.size() != 1)
                                mTransmissionList.add(0, getString(R.string.select));
                            transmissionAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mTransmissionList);
                            mTransmissionSpinner.setAdapter(transmissionAdapter);
                            unfinishedCar(4);
                        }

                    }
                });

            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        handler.execute(RestManager.getInstance(getActivity()).getAuthService().selectTransmission(manufacturer, year, carModelName));
    }

    /**
     * Requests the trim/style variants for the full selection. One result is chosen at once and
     * shown in dark text. With several, chosenCar becomes the variant with neither trim nor style,
     * or null, and a dialog is prepared. An empty result changes nothing and the restore does not
     * move on.
     */
    private void getCar(String year, String manufacturer, String model, String transmissionName) {

        GetCarHandler handler = new GetCarHandler(new NetworkHandler.ResponseListener<Response<ArrayList<ChooseCar>>>() {
            @Override
            public void responseSuccess(final Response<ArrayList<ChooseCar>> response) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null && response.getData() != null) {
                            if (response.getData().size() > 0) {
                                mChooseCarList = response.getData();
                                if (mChooseCarList.size() == 1) {
                                    chosenCar = mChooseCarList.get(0);
                                    setTrimAndStyleText(chosenCar);
                                    trimAndStyle = false;
                                    if (getActivity() != null)
                                        mTrimAndStyleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dark));
                                } else {
                                    chosenCar = checkForNoTrimStyle(mChooseCarList);
                                    listDialog = new ListDialog(getActivity(), mChooseCarList);
                                }

                                // Stage 5 runs after a 700 ms delay, after the spinner selection
                                // callbacks from the earlier stages have run, so restored values
                                // are not reset by them.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unfinishedCar(5);
                                    }
                                }, 700);
                            }
                        }
                    }
                });

            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        handler.execute(RestManager.getInstance(getActivity()).getAuthService().selectCar(manufacturer, year, model, transmissionName));
    }

    /**
     * Returns the first variant whose trim and style are both null, or null when none match. Empty
     * strings do not count as missing here, unlike setTrimAndStyleText.
     */
    public static ChooseCar checkForNoTrimStyle(List<ChooseCar> mChooseCarList) {
        for (ChooseCar singleCar : mChooseCarList) {
            if (singleCar.getCarTrim() == null && singleCar.getCarStyle() == null)
                return singleCar;
        }
        return null;
    }

    /**
     * Replaces the make adapter, because getManufacturers swapped the list reference, then runs
     * restore stage 2.
     */
    private void setUpManufacturerSpinner() {
        if (getActivity() == null) return;
        manufacturerAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_spinner_smaller_margin, mManufacturerList);
        mVehicleMakesSpinner.setAdapter(manufacturerAdapter);
        unfinishedCar(2);
    }

    /**
     * setChosenCar runs first so a restored car's variant is in place before validation and
     * posting.
     */
    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setChosenCar();


            if (validate()) {
                postCar();
            }
        }
    };

    /**
     * Returns false with a toast when any spinner has no selection, the value is empty, or the
     * visible odometer input is empty. A second check fails if the trim/style label still shows
     * the select text, since every spinner change resets it to that.
     */
    private boolean validate() {

        if ((
                mVehicleMakesSpinner.getSelectedItemPosition() == -1 ||
                        mModelSpinner.getSelectedItemPosition() == -1 ||
                        mTransmissionSpinner.getSelectedItemPosition() == -1 ||
                        mCarValueEditText.getText().toString().isEmpty() ||
                        (mOdometerLinearLayout.getVisibility() == View.VISIBLE && mOdometerSpinner.getSelectedItemPosition() == -1)) ||
                (mRealOdometerLinearLayout.getVisibility() == View.VISIBLE && mRealOdometerEditText.getText().toString().isEmpty())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.missing_fields), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mTrimAndStyleTextView.getText().equals(getString(R.string.select))) {
            Toast.makeText(getActivity(), R.string.trim_style_not_selected, Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;

    }

    /**
     * Asks whether the device location is really the car's location. Yes clears sameLocation and
     * calls postCar again, which now goes to the geocoding path; No only closes the dialog so the
     * user can tap the map.
     */
    private void checkLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.same_car_and_current_location_msg);
        builder.setPositiveButton(R.string.yes_list_car, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sameLocation = false;
                postCar();
            }
        });
        builder.setNegativeButton(R.string.no_i_ll_change_location, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * While the coordinates are still the device's own, the user must confirm first. Otherwise the
     * city is reset and looked up fresh for the current coordinates, and waitForCity sends the car
     * once a city name is known.
     */
    private void postCar() {

        if (sameLocation) {
            checkLocation();
        } else {
            if (getActivity() == null) return;
            ViewUtils.showProgressDialog(getActivity());
            mCityName = "";
            locationUtilsFinished = false;
            findCity();
            waitForCity();

        }
    }

    /**
     * Checks every 300 ms until the lookup gives a non-empty city, then lists the car. If the
     * lookup ended with no city, it hides the progress dialog and asks the user to pin the
     * location. There is no time limit, so polling goes on until LocationUtils calls back.
     */
    private void waitForCity() {
        if (mCityName != null && !mCityName.equals("")) {
            listACar();
        } else if (locationUtilsFinished) {
            ViewUtils.hideProgressDialog();
            Toast.makeText(getActivity(), R.string.please_pin_location_on_the_map, Toast.LENGTH_SHORT).show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (mCityName != null && !mCityName.equals("")) {
                                listACar();
                            } else if (locationUtilsFinished) {
                                ViewUtils.hideProgressDialog();
                                Toast.makeText(getActivity(), R.string.please_pin_location_on_the_map, Toast.LENGTH_SHORT).show();
                            } else {
                                waitForCity();
                            }
                        }
                    });

                }
            }, 300);
        }
    }

    /**
     * Posts a new car when the Model holds no unpublished car or one with id 0, and otherwise
     * updates that car by id. On success the returned car is stored in the Model and the activity
     * moves to the next step.
     */
    private void listACar() {
        // Runs again here because checkLocation can lead to this point long after the next click.
        setChosenCar();

        PostCarHandler handler = new PostCarHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                if (getActivity() == null) return;
                mModel.setUnPublishedCar(response.getData());

                ViewUtils.hideProgressDialog();
                if (getActivity() instanceof ListACarActivity)
                    ((ListACarActivity) getActivity()).goForward();
            }

            @Override
            public void fail(APIError error) {
                if (getActivity() == null) return;
                ViewUtils.hideProgressDialog();
                Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();

            }
        });
        String carOdometer = null;
        if (mOdometerLinearLayout.getVisibility() == View.VISIBLE) {
            int odometerPosition = mOdometerSpinner.getSelectedItemPosition();
            // Spinner positions 0 to 3 become fixed range strings; any other position leaves
            // carOdometer null.
            if (odometerPosition == 0) carOdometer = "0-70k KM";
            else if (odometerPosition == 1) carOdometer = "70k-140k KM";
            else if (odometerPosition == 2) carOdometer = "140k-210k KM";
            else if (odometerPosition == 3) carOdometer = "210k-250k KM";
        }
        // Stays null and is sent as the exact reading whenever the range spinner is the visible
        // input.
        Long actualOdometer = null;


        String selectedManufacturerEnglish;
        // The make spinner shows Arabic names in right-to-left mode, but the server gets the
        // English name.
        if (ViewUtils.isRTL())
            selectedManufacturerEnglish = getManufacturerEngName(mVehicleMakesSpinner.getSelectedItem().toString());
        else
            selectedManufacturerEnglish = mVehicleMakesSpinner.getSelectedItem().toString();


        if (mModel.getUnPublishedCar() == null || mModel.getUnPublishedCar().getCarId() == 0) {
            // chosenCar is dereferenced for id, year, trim, style and transmission, so it must be
            // set; validate rejects the select label but does not check chosenCar itself.
            handler.execute(RestManager.getInstance(getActivity()).getAuthService().postCar(
                    String.valueOf(mLongitude),
                    String.valueOf(mLatitude),
                    mCityName,
                    selectedManufacturerEnglish,
                    mModelSpinner.getSelectedItem().toString(),
                    String.valueOf(chosenCar.getCarId()),
                    chosenCar.getCarProductionYear(),
                    chosenCar.getCarTrim(),
                    chosenCar.getCarStyle(),
                    chosenCar.getCarTransmission(),
                    mBrandedSwitch.isChecked(),
                    ViewUtils.hindiToArabic(mCarValueEditText.getText().toString()),
                    mOdometerLinearLayout.getVisibility() == View.VISIBLE ? carOdometer : null,
                    mOdometerLinearLayout.getVisibility() != View.VISIBLE ? ViewUtils.hindiToArabicNumeric(mRealOdometerEditText.getText().toString().trim()) : actualOdometer
            ));
        } else {
            // Same fields as the post, plus the saved car's id, so the existing draft is updated
            // in place.
            handler.execute(RestManager.getInstance(getActivity()).getAuthService().putCar(
                    (long) mModel.getUnPublishedCar().getCarId(),
                    String.valueOf(mLongitude),
                    String.valueOf(mLatitude),
                    mCityName,
                    selectedManufacturerEnglish,
                    mModelSpinner.getSelectedItem().toString(),
                    String.valueOf(chosenCar.getCarId()),
                    chosenCar.getCarProductionYear(),
                    chosenCar.getCarTrim(),
                    chosenCar.getCarStyle(),
                    chosenCar.getCarTransmission(),
                    mBrandedSwitch.isChecked(),
                    ViewUtils.hindiToArabic(mCarValueEditText.getText().toString()),
                    mOdometerLinearLayout.getVisibility() == View.VISIBLE ? carOdometer : null,
                    mOdometerLinearLayout.getVisibility() != View.VISIBLE ? ViewUtils.hindiToArabicNumeric(mRealOdometerEditText.getText().toString().trim()) : actualOdometer
            ));
        }


    }

    /**
     * Maps records to display names in order, Arabic in right-to-left mode and English otherwise,
     * so indices match mManufacturerFullList until a placeholder is added.
     */
    private List<String> getManufacturerNames(List<CarManufacturer> mCarManufacturers) {
        List<String> theList = new ArrayList<>();

        if (!ViewUtils.isRTL())
            for (CarManufacturer manufacturer : mCarManufacturers)
                theList.add(manufacturer.getManufacturer());
        else
            for (CarManufacturer manufacturer : mCarManufacturers) theList.add(manufacturer.getManufacturerArabic());

        return theList;

    }

    /**
     * Same mapping as getManufacturerNames, but for transmission types.
     */
    private List<String> getTransmissionNamesList(List<CarTransmission> mCarTransmissions) {
        List<String> theList = new ArrayList<>();
        if (!ViewUtils.isRTL())
            for (CarTransmission transmission : mCarTransmissions) theList.add(transmission.getModelTransmissionType());
        else
            for (CarTransmission transmission : mCarTransmissions) theList.add(transmission.getModelTransmissionTypeArabic());


        return theList;
    }

    /**
     * Linear search over the full make list; if several records share the Arabic name the last one
     * wins, and no match gives an empty string.
     */
    private String getManufacturerEngName(String arabicName) {
        String result = "";

        for (CarManufacturer manufacturer : mManufacturerFullList)
            if (manufacturer.getManufacturerArabic().equals(arabicName))
                result = manufacturer.getManufacturer();

        return result;
    }

    /**
     * Like getManufacturerEngName, but records with a null Arabic name are skipped.
     */
    private String getTransmissionEngName(String arabicName) {
        String result = "";

        for (CarTransmission transmission : mTransmissionFulllist)
            if (transmission.getModelTransmissionTypeArabic() != null && transmission.getModelTransmissionTypeArabic().equals(arabicName))
                result = transmission.getModelTransmissionType();

        return result;
    }

    /**
     * Restores a saved unpublished car one level at a time. Each stage selects the saved value and
     * calls that level's handler by hand, which starts the next lookup; that lookup's success
     * calls the next stage. Stage 5 fills the remaining fields and ends restoring.
     */
    private void unfinishedCar(int i) {
        if (isUnfinishedCar) {
            switch (i) {
                case 1:
                    // Stage 1 is the only place that decides whether a restore happens; with no
                    // saved car every later stage returns at once.
                    if (Model.getInstance().getUnPublishedCar() != null) {
                        mUnfinishedCar = Model.getInstance().getUnPublishedCar();

                        // The saved year is turned to the display digits before the lookup,
                        // because the year adapter may hold Eastern Arabic digits.
                        int position = yearAdapter
                                .getPosition(
                                        ViewUtils.arabicToHindi(getActivity(), mUnfinishedCar.getYearOfProduction()));
                        mYearSpinner.setSelection(position);
                        // Called directly because the year selection from setSelection may only
                        // set userPickedYear and not load makes.
                        setSelectedYear(position);

                    } else {
                        isUnfinishedCar = false;
                    }
                    break;
                case 2:
                    if (mUnfinishedCar != null) {


                        int position;
                        // The adapter holds Arabic names in right-to-left mode, so the saved car's
                        // Arabic make is looked up there.
                        if (ViewUtils.isRTL())
                            position = manufacturerAdapter.getPosition(mUnfinishedCar.getCarManufacturerArabic());
                        else
                            position = manufacturerAdapter.getPosition(mUnfinishedCar.getCarManufacturer());

                        mVehicleMakesSpinner.setSelection(position);
                        setSelectedManufacturer(position);
                    }
                    break;
                case 3:
                    if (mUnfinishedCar != null) {
                        // A model not found gives -1, which setSelectedModel treats as the first
                        // entry.
                        int position = modelAdapter.getPosition(mUnfinishedCar.getCarModel());
                        mModelSpinner.setSelection(position);
                        setSelectedModel(position);
                    }
                    break;
                case 4:
                    if (mUnfinishedCar != null) {
                        // The saved English transmission is looked up as it is; in right-to-left
                        // mode the adapter holds Arabic labels, so the position can be -1.
                        int position = transmissionAdapter.getPosition(mUnfinishedCar.getCarTransmission());
                        mTransmissionSpinner.setSelection(position);
                        setSelectedTransmission(position);
                    }
                    break;
                case 5:
                    if (mUnfinishedCar != null) {
                        // setSelectedYear has already decided which odometer input is visible, so
                        // only that one is filled.
                        if (mRealOdometerLinearLayout.getVisibility() == View.VISIBLE) {
                            if (ViewUtils.isRTL())
                                mRealOdometerEditText.setText(ViewUtils.arabicToHindi(getActivity(), mUnfinishedCar.getRealOdometer()));
                            else
                                mRealOdometerEditText.setText(mUnfinishedCar.getRealOdometer());
                        } else
                            mOdometerSpinner.setSelection(odometerAdapter.getPosition(mUnfinishedCar.getCarOdometer()));
                        // chosenCar may be null here, for example when several variants came back
                        // and none lacked both trim and style; then the label stays unchanged.
                        if (chosenCar != null) {
                            if (mUnfinishedCar.getCarStyle() != null)
                                chosenCar.setCarStyle(mUnfinishedCar.getCarStyle());
                            if (mUnfinishedCar.getCarTrim() != null)
                                chosenCar.setCarTrim(mUnfinishedCar.getCarTrim());
                            setTrimAndStyleText(chosenCar);
                        }
                        mLatitude = Double.parseDouble(mUnfinishedCar.getLatitude());
                        mLongitude = Double.parseDouble(mUnfinishedCar.getLongitude());
                        // The saved coordinates count as a user-placed pin, so the device location
                        // will not overwrite them and no confirmation is asked.
                        sameLocation = false;
                        // mMap is still null if the map has not loaded by now.
                        MapUtils.createMarker(getActivity(), mMap, mLatitude, mLongitude, getString(R.string.car_location), R.drawable.ic_pin);
                        mBrandedSwitch.setChecked(mUnfinishedCar.isCarIsBrended());
                        if (ViewUtils.isRTL())
                            mCarValueEditText.setText(ViewUtils.arabicToHindi(getActivity(), mUnfinishedCar.getValueOfCar()));
                        else
                            mCarValueEditText.setText(mUnfinishedCar.getValueOfCar());
                        isUnfinishedCar = false;
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds chosenCar only while restoring a saved car whose trim/style the user has not
     * picked. The match needs the same trim, style, transmission label and year, with null trim or
     * style read as empty; the last match wins, and with none chosenCar is left as an empty
     * ChooseCar.
     */
    private void setChosenCar() {
        if (mUnfinishedCar != null && trimAndStyle) {
            String unfinishedTrim = mUnfinishedCar.getCarTrim() == null ? "" : mUnfinishedCar.getCarTrim(),
                    unfinishedStyle = mUnfinishedCar.getCarStyle() == null ? "" : mUnfinishedCar.getCarStyle();
            chosenCar = new ChooseCar();
            for (ChooseCar singleCar : mChooseCarList) {
                String trim = singleCar.getCarTrim() == null ? "" : singleCar.getCarTrim();
                String style = singleCar.getCarStyle() == null ? "" : singleCar.getCarStyle();

                // The transmission spinner shows Arabic labels in right-to-left mode, so each
                // variant's Arabic transmission is compared there.
                if (ViewUtils.isRTL()) {
                    if (style.equals(unfinishedStyle) && trim.equals(unfinishedTrim) &&
                            singleCar.getCarTransmissionArabic().equals(mTransmissionSpinner.getSelectedItem().toString()) &&
                            singleCar.getCarProductionYear().equals(ViewUtils.hindiToArabic(mYearSpinner.getSelectedItem().toString()))) {
                        chosenCar = singleCar;
                    }
                } else {
                    if (style.equals(unfinishedStyle) && trim.equals(unfinishedTrim) &&
                            singleCar.getCarTransmission().equals(mTransmissionSpinner.getSelectedItem().toString()) &&
                            singleCar.getCarProductionYear().equals(ViewUtils.hindiToArabic(mYearSpinner.getSelectedItem().toString()))) {
                        chosenCar = singleCar;
                    }
                }


            }
        }
    }

}
