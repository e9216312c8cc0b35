/*
 * Lets the user edit one car's details. It loads the car by the "car_id" intent extra through an
 * authenticated REST call, then fills text fields, fuel and gas spinners, feature switches, a
 * one-choice group of color switches, and two RecyclerViews of additional features and FAQ
 * questions. getDetailsYouWant gathers every control into a Details object. That object is sent
 * when the toolbar check is tapped, and it is stored in the shared Model before the feature or FAQ
 * editor opens. On resume the car is fetched again, and after the first load only the feature and
 * FAQ lists are refreshed, so unsaved field edits stay.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.UpdateDetailsHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Details;
import com.zalnezo.esar.io.model.FaqForApi;
import com.zalnezo.esar.io.model.FeaturesForApi;
import com.zalnezo.esar.io.model.FeaturesOfCar;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.AdditionalAndFaqAdapter;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the toolbar icons and the two section headers, and item clicks from both list
 * adapters, which it tells apart by the page number each adapter was given.
 */
public class DetailsActivity extends BaseActivity implements AdditionalAndFaqAdapter.onItemClickListener,
        View.OnClickListener {

    /**
     * Network callbacks reach the activity through this reference and post their work back to it
     * with runOnUiThread.
     */
    private WeakReference<Activity> context;
    /**
     * The shared Model singleton, which receives the loaded car, the rebuilt feature and FAQ
     * lists, and the draft details.
     */
    private Model model;
    private AdditionalAndFaqAdapter mFaqAdapter, mAdditionalFeaturesAdapter;
    private SwitchCompat mEvHybridSwitch, mBikeRackSwitch, mGPSSwitch, mTollPassSwitch, mAllWheelSwitch, mChildSeatSwitch,
            mSunroofSwitch, mSkiRackSwitch, mBluetoothSwitch, mVentilatedSwitch, mUSBSwitch, mAudioSwitch, mConvertibleSwitch,
            mPetFriendlySwitch, mHeatedSeatsSwitch;
    private EditText mNameEditText, mNumberSeatsEditText, mNumberDoorsEditText, mCityMPGEditText, mHwyMPGEditText,
            mDescriptionEditText, mGuidelinesEditText;
    private Spinner mFuelTypeSpinner, mGasGradeSpinner;
    /**
     * Rebuilt from each car response by setModelLists; this same list object is passed to the
     * Model and put into every Details built by getDetailsYouWant.
     */
    private ArrayList<FeaturesForApi> mAdditionalFeatureList = new ArrayList<>();
    /**
     * Filled and shared the same way as the feature list, with question and answer for each entry.
     */
    private ArrayList<FaqForApi> mFaqList = new ArrayList<>();
    /**
     * Maps each color switch to the color string that getColor sends and setSwitches compares,
     * with equals, against the car's stored color.
     */
    private HashMap<SwitchCompat, String> mColorSwitchesHashMap = new HashMap<>();
    private ArrayAdapter<CharSequence> fuelAdapter, gasAdapter;
    /**
     * The code treats a car id of 0 as no car loaded yet; both onResume and the first-load test in
     * getCar depend on this.
     */
    private Car mCar = new Car();

    /**
     * A section header tap saves the current draft to the Model, then opens its editor with only
     * the car id and no position. onItemClick adds the position of an existing entry.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.additional_features_parent_layout:
                Model.getInstance().setCarDetails(getDetailsYouWant());
                Intent addFeautureIntent = new Intent(context.get(), AdditionalFeatureActivity.class);
                addFeautureIntent.putExtra("car_id", mCar.getCarId());
                startActivity(addFeautureIntent);
                break;
            case R.id.details_faq_parent_layout:
                Model.getInstance().setCarDetails(getDetailsYouWant());
                Intent faqIntent = new Intent(context.get(), FAQActivity.class);
                faqIntent.putExtra("car_id", mCar.getCarId());
                startActivity(faqIntent);
                break;
            case R.id.toolbar_back_image_view:
                onBackPressed();
                break;
            // Submits the form; a successful update also closes this screen.
            case R.id.toolbar_check_image_view:
                updateDetails();
                break;
        }
    }

    /**
     * Makes the color switches behave like radio buttons. Say black is checked and red is tapped:
     * setColorSwitches unchecks all of them, including black, and makes them all clickable, then
     * activateSwitch checks red and locks it. Locking red means tapping it again cannot leave the
     * car with no color.
     */
    private View.OnClickListener onColorSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setColorSwitches();
            activateSwitch(view);
        }
    };

    // Consumes drag gestures so color switches can only be toggled by tapping
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and up events return false, so a plain tap still reaches the click listener.
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
    };

    /**
     * pageNumber is the tag set in setAdaptersData: 1 for the feature list and 2 for the FAQ list.
     * Any other value opens nothing, but the draft is still saved to the Model first.
     */
    @Override
    public void onItemClick(int position, int pageNumber) {
        Model.getInstance().setCarDetails(getDetailsYouWant());
        switch (pageNumber) {
            case 1:
                Intent addFeautureIntent = new Intent(context.get(), AdditionalFeatureActivity.class);
                addFeautureIntent.putExtra("car_id", mCar.getCarId());
                addFeautureIntent.putExtra("position", position);
                startActivity(addFeautureIntent);
                break;
            case 2:
                Intent faqIntent = new Intent(context.get(), FAQActivity.class);
                faqIntent.putExtra("car_id", mCar.getCarId());
                faqIntent.putExtra("position", position);
                startActivity(faqIntent);
                break;
        }
    }

    /**
     * The order matters. The progress dialog is shown before loading, and setAdaptersData or a
     * failed request hides it. init must bind the views before getCar, because the response fills
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        context = new WeakReference<>(this);
        model = Model.getInstance();

        ViewUtils.showProgressDialog(context.get());

        setupToolbar();
        init();
        // A missing extra gives -1, and the request is still sent with that id.
        getCar(getIntent().getIntExtra("car_id", -1));

    }

    /**
     * Routes both toolbar icons to this activity's onClick.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView title = (TextView) findViewById(R.id.toolbar_title_text_view);
        title.setText(R.string.details);

        findViewById(R.id.toolbar_back_image_view).setOnClickListener(this);
        findViewById(R.id.toolbar_check_image_view).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the request from onCreate is still pending, the id is 0, so no second request is
        // made. After the first load, each return from a sub-screen fetches the car again.
        if (mCar != null && mCar.getCarId() != 0) {
            getCar(mCar.getCarId());
        }
        // Redraws both lists from the current fields; setAdaptersData also hides the progress
        // dialog.
        setAdaptersData();
    }

    /**
     * Binds every view, builds both list adapters and spinner adapters, and registers the color
     * switches. It ends with no color checked and click listeners attached.
     */
    private void init() {
        findViewById(R.id.additional_features_parent_layout).setOnClickListener(this);
        findViewById(R.id.details_faq_parent_layout).setOnClickListener(this);
        mAdditionalFeaturesAdapter = new AdditionalAndFaqAdapter(new WeakReference<Activity>(context.get()));
        mAdditionalFeaturesAdapter.setOnItemClickInterface(this);
        RecyclerView additionalFeaturesRecycler = (RecyclerView) findViewById(R.id.activity_details_additional_features_recycler_view);
        additionalFeaturesRecycler.setLayoutManager(new LinearLayoutManager(context.get()));
        additionalFeaturesRecycler.setAdapter(mAdditionalFeaturesAdapter);


        mFaqAdapter = new AdditionalAndFaqAdapter(new WeakReference<Activity>(context.get()));
        mFaqAdapter.setOnItemClickInterface(this);
        RecyclerView faqRecycler = (RecyclerView) findViewById(R.id.activity_details_faq_recycler_view);
        faqRecycler.setLayoutManager(new LinearLayoutManager(context.get()));
        faqRecycler.setAdapter(mFaqAdapter);


        mNameEditText = (EditText) findViewById(R.id.activity_details_name_edit_text);
        mDescriptionEditText = (EditText) findViewById(R.id.activity_details_description_edit_text);
        mNumberSeatsEditText = (EditText) findViewById(R.id.activity_details_number_sears_edit_text);
        mNumberDoorsEditText = (EditText) findViewById(R.id.activity_details_number_doors_edit_text);
        mFuelTypeSpinner = (Spinner) findViewById(R.id.activity_details_fuel_type_spinner);
        mGasGradeSpinner = (Spinner) findViewById(R.id.activity_details_gas_grade_spinner);

        // In RTL layouts the spinners show Arabic labels. setData and getDetailsYouWant translate
        // between the two by index into the English array, so both arrays must have the same order
        // and length.
        fuelAdapter = ArrayAdapter.createFromResource(context.get(),
                ViewUtils.isRTL() ? R.array.fuel_type_arabic : R.array.fuel_type_en, R.layout.spinner_item);
        fuelAdapter.setDropDownViewResource(R.layout.spinner_item);
        mFuelTypeSpinner.setAdapter(fuelAdapter);

        gasAdapter = ArrayAdapter.createFromResource(context.get(),
                ViewUtils.isRTL() ? R.array.gas_grade_arabic : R.array.gas_grade, R.layout.spinner_item);
        gasAdapter.setDropDownViewResource(R.layout.spinner_item);
        mGasGradeSpinner.setAdapter(gasAdapter);

        mCityMPGEditText = (EditText) findViewById(R.id.activity_details_city_mpg_edit_text);
        mHwyMPGEditText = (EditText) findViewById(R.id.activity_details_hwy_mpg_edit_text);
        mGuidelinesEditText = (EditText) findViewById(R.id.activity_details_guidelines_edit_text);

        mGPSSwitch = (SwitchCompat) findViewById(R.id.activity_details_gps_switch);
        mUSBSwitch = (SwitchCompat) findViewById(R.id.activity_details_usb_input_switch);
        mAudioSwitch = (SwitchCompat) findViewById(R.id.activity_details_audio_input_switch);
        mSunroofSwitch = (SwitchCompat) findViewById(R.id.activity_details_sunroof_switch);
        mSkiRackSwitch = (SwitchCompat) findViewById(R.id.activity_details_ski_rack_switch);
        mTollPassSwitch = (SwitchCompat) findViewById(R.id.activity_details_toll_pass_switch);
        mEvHybridSwitch = (SwitchCompat) findViewById(R.id.activity_details_ev_hybrid_switch);
        mBikeRackSwitch = (SwitchCompat) findViewById(R.id.activity_details_bike_rack_switch);
        mAllWheelSwitch = (SwitchCompat) findViewById(R.id.activity_details_all_wheel_switch);
        mChildSeatSwitch = (SwitchCompat) findViewById(R.id.activity_details_child_switch);
        mBluetoothSwitch = (SwitchCompat) findViewById(R.id.activity_details_bluetooth_switch);
        mVentilatedSwitch = (SwitchCompat) findViewById(R.id.activity_details_ventilated_seats_switch);
        mConvertibleSwitch = (SwitchCompat) findViewById(R.id.activity_details_convertible_switch);
        mPetFriendlySwitch = (SwitchCompat) findViewById(R.id.activity_details_pet_friendly_switch);
        mHeatedSeatsSwitch = (SwitchCompat) findViewById(R.id.activity_details_heated_seats_switch);

        // These strings are the exact values sent to and matched from the server.
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_black_switch), "black");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_grey_switch), "gray");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_white_switch), "white");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_silver_switch), "silver");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_gold_switch), "gold");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_red_switch), "red");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_blue_switch), "blue");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_green_switch), "green");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_yellow_switch), "yellow");
        mColorSwitchesHashMap.put((SwitchCompat) findViewById(R.id.activity_details_other_switch), "other");

        // The drag-blocking touch listener is set once here, while the click listeners are set
        // again on every call to setColorSwitches.
        for (SwitchCompat switchCompat : mColorSwitchesHashMap.keySet()) {
            switchCompat.setOnTouchListener(onTouch);
        }

        setColorSwitches();


    }

    /**
     * Checks the tapped color switch and makes it unclickable, so it stays the one chosen color
     * until another color is tapped.
     */
    private void activateSwitch(View view) {
        SwitchCompat switchCompat = (SwitchCompat) view;
        switchCompat.setChecked(true);
        view.setClickable(false);
    }

    /**
     * Fetches the car and applies it on the UI thread. If the response data is null, nothing on
     * screen changes.
     */
    private void getCar(final int carId) {
        GetCarByIdHandler getCarByIdHandler = new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // back from the feature or FAQ screen: only their lists come again, the unsaved edits stay
                            boolean isFirstLoad = mCar.getCarId() == 0;
                            // The Model and this screen's own copy both point at the new car, so
                            // the car id is nonzero from here on.
                            model.setCar(response.getData());
                            mCar = response.getData();
                            if (isFirstLoad) {
                                setData();
                            } else {
                                // Rebuilds both lists from the fresh response without touching the
                                // text fields, spinners or switches.
                                setModelLists(mCar, true);
                                setModelLists(mCar, false);
                                setAdaptersData();
                            }
                        }
                    }
                });
            }

            // Hides the progress dialog and shows the server's error message; the form stays as it
            // was.
            @Override
            public void fail(final APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The call is built by the authenticated service, then run by the handler, which reports
        // to the listener above.
        getCarByIdHandler.execute(RestManager.getInstance(context.get()).getAuthService().getCarById(carId));
    }

    /**
     * Closes the screen without sending any edits.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Copies the loaded car into the form. If there is no feature data it returns at once, so
     * nothing is filled in, including the lists.
     */
    private void setData() {
        if (mCar.getCarFeature().getData() == null) {
            return;
        }
        FeaturesOfCar carFeatures = mCar.getCarFeature().getData();
        if (mCar.getCarManufacturerArabic() != null && mCar.getCarModel() != null) {
            // Both branches are guarded by the Arabic manufacturer name and the model being
            // non-null, even in LTR. In RTL the title is the Arabic manufacturer, the model and
            // the year converted by arabicToHindi. In LTR it uses the plain manufacturer and year.
            // The year is left out when it is null.
            mNameEditText.setText(ViewUtils.isRTL() ? mCar.getCarManufacturerArabic() + " " + mCar.getCarModel() +
                    (mCar.getYearOfProduction() != null ? (" " + ViewUtils.arabicToHindi(this, mCar.getYearOfProduction())) : "") :
                    mCar.getCarManufacturer() + " " + mCar.getCarModel() +
                            (mCar.getYearOfProduction() != null ? (" " + mCar.getYearOfProduction()) : ""));
        }
        if (carFeatures.getCarDescription() != null) {
            mDescriptionEditText.setText(carFeatures.getCarDescription());
        }
        if (carFeatures.getCarSeats() != null) {
            // Numbers are shown through arabicToHindi, and getDetailsYouWant converts them back
            // with hindiToArabic before parsing.
            mNumberSeatsEditText.setText(ViewUtils.arabicToHindi(context.get(), String.valueOf(carFeatures.getCarSeats())));
        }
        if (carFeatures.getCarDoors() != null) {
            mNumberDoorsEditText.setText(ViewUtils.arabicToHindi(context.get(), String.valueOf(carFeatures.getCarDoors())));
        }
        if (carFeatures.getFuelType() != null) {
            // In Arabic the stored value is the English entry, so its index in the English array
            // selects the matching Arabic label; a value at index 2 selects the third label.
            // Otherwise the adapter looks up the value itself.
            int fuelItem = SyncUtils.getLanguage(context.get()).equalsIgnoreCase("ar")
                    ? Arrays.asList(getResources().getStringArray(R.array.fuel_type_en)).indexOf(carFeatures.getFuelType())
                    : fuelAdapter.getPosition(carFeatures.getFuelType());
            mFuelTypeSpinner.setSelection(fuelItem);
        }
        if (carFeatures.getGasGrade() != null) {
            // Uses the same index mapping as the fuel type, here with the gas grade arrays.
            int gasItem = SyncUtils.getLanguage(context.get()).equalsIgnoreCase("ar")
                    ? Arrays.asList(getResources().getStringArray(R.array.gas_grade)).indexOf(carFeatures.getGasGrade())
                    : gasAdapter.getPosition(carFeatures.getGasGrade());
            mGasGradeSpinner.setSelection(gasItem);
        }
        if (carFeatures.getCityLKM() != null) {
            mCityMPGEditText.setText(ViewUtils.arabicToHindi(context.get(), String.valueOf(carFeatures.getCityLKM())));
        }
        if (carFeatures.getHighwayLKM() != null) {
            mHwyMPGEditText.setText(ViewUtils.arabicToHindi(context.get(), String.valueOf(carFeatures.getHighwayLKM())));
        }
        if (carFeatures.getCarGuidelines() != null) {
            mGuidelinesEditText.setText(carFeatures.getCarGuidelines());
        }
        // Each list is rebuilt only if the car carries it; setModelLists also checks the inner
        // data.
        if (mCar.getAdditionalFeature() != null) {
            setModelLists(mCar, true);
        }
        if (mCar.getCarFaq() != null) {
            setModelLists(mCar, false);
        }
        // The lists are drawn and the dialog is hidden before the switches are set, so switches
        // are set only when feature data exists.
        setAdaptersData();
        setSwitches(carFeatures);
    }

    /**
     * Converts the response entries into request objects: id and name for features, and id,
     * question and answer for FAQs. It then hands them to the Model. A list is cleared only when
     * new data is present, so a missing list keeps its previous entries.
     */
    private void setModelLists(Car mCar, boolean isFeature) {
        if (isFeature) {
            if (mCar.getAdditionalFeature() != null && mCar.getAdditionalFeature().getData() != null) {
                mAdditionalFeatureList.clear();
                for (int i = 0; i < mCar.getAdditionalFeature().getData().size(); i++) {
                    FeaturesForApi featuresForApi = new FeaturesForApi();
                    featuresForApi.setId(mCar.getAdditionalFeature().getData().get(i).getFeatureId());
                    featuresForApi.setFeature_name(mCar.getAdditionalFeature().getData().get(i).getFeatureName());
                    mAdditionalFeatureList.add(featuresForApi);
                }
                model.setAdditionalFeatureList(mAdditionalFeatureList);
            }
        } else {
            if (mCar.getCarFaq() != null && mCar.getCarFaq().getData() != null) {
                mFaqList.clear();
                for (int i = 0; i < mCar.getCarFaq().getData().size(); i++) {
                    FaqForApi faqForApi = new FaqForApi();
                    faqForApi.setId(mCar.getCarFaq().getData().get(i).getCarFaqId());
                    faqForApi.setQuestion(mCar.getCarFaq().getData().get(i).getQuestion());
                    faqForApi.setAnswer(mCar.getCarFaq().getData().get(i).getAnswer());
                    mFaqList.add(faqForApi);
                }
                model.setFaqList(mFaqList);
            }
        }


    }

    /**
     * Builds the display strings, feature names and FAQ questions, and tags each adapter with the
     * page number that onItemClick receives. Both fields are set when declared, so both branches
     * run.
     */
    private void setAdaptersData() {
        List<String> list = new ArrayList<>();

        if (mAdditionalFeatureList != null) {
            for (int i = 0; i < mAdditionalFeatureList.size(); i++) {
                list.add(mAdditionalFeatureList.get(i).getFeature_name());
            }
            mAdditionalFeaturesAdapter.setData(list, 1);
        }

        if (mFaqList != null) {
            List<String> faqList = new ArrayList<>();
            for (int i = 0; i < mFaqList.size(); i++) {
                faqList.add(mFaqList.get(i).getQuestion());
            }
            mFaqAdapter.setData(faqList, 2);
        }

        // This is the success path that hides the dialog shown in onCreate.
        ViewUtils.hideProgressDialog();
    }

    /**
     * Sets each feature switch from the car's flags. Colors are reset first, then the one whose
     * string matches the stored color is checked and locked. If no switch matches, no color is
     * checked, and getColor returns null.
     */
    private void setSwitches(FeaturesOfCar carFeatures) {
        mEvHybridSwitch.setChecked(carFeatures.isHybrid());
        mBikeRackSwitch.setChecked(carFeatures.isBikeRack());
        mAllWheelSwitch.setChecked(carFeatures.isAll4Drive());
        mChildSeatSwitch.setChecked(carFeatures.isChildSeat());
        mGPSSwitch.setChecked(carFeatures.isGPS());
        mSkiRackSwitch.setChecked(carFeatures.isSkiRack());
        mBluetoothSwitch.setChecked(carFeatures.isBluetooth());
        mUSBSwitch.setChecked(carFeatures.isUsb());
        mVentilatedSwitch.setChecked(carFeatures.isVentilatedSeat());
        mAudioSwitch.setChecked(carFeatures.isAudioInput());
        mConvertibleSwitch.setChecked(carFeatures.isConvertible());
        mSunroofSwitch.setChecked(carFeatures.isSunroof());
        mTollPassSwitch.setChecked(carFeatures.isTollPass());
        mPetFriendlySwitch.setChecked(carFeatures.isPetFriendly());
        mHeatedSeatsSwitch.setChecked(carFeatures.isHeatedSeats());
        if (carFeatures.getCarColor() != null) {
            setColorSwitches();
            for (SwitchCompat switchCompat : mColorSwitchesHashMap.keySet()) {
                if (mColorSwitchesHashMap.get(switchCompat).equals(carFeatures.getCarColor())) {
                    switchCompat.setChecked(true);
                    switchCompat.setClickable(false);
                }
            }
        }
    }

    /**
     * Unchecks every color, makes each clickable again and attaches the radio-style click
     * listener.
     */
    private void setColorSwitches() {
        for (SwitchCompat switchCompat : mColorSwitchesHashMap.keySet()) {
            switchCompat.setChecked(false);
            switchCompat.setClickable(true);
            switchCompat.setOnClickListener(onColorSwitchClick);
        }
    }

    /**
     * Returns the first checked color found in HashMap order, or null if none is checked. The
     * click and load paths leave at most one color checked.
     */
    private String getColor() {
        for (SwitchCompat switchCompat : mColorSwitchesHashMap.keySet()) {
            if (switchCompat.isChecked()) {
                return mColorSwitchesHashMap.get(switchCompat);
            }
        }
        return null;
    }

    /**
     * Sends the current form for this car id. On success it stores the returned car, clears the
     * FAQ list in the Model, shows a confirmation and closes the screen. If the data is null, only
     * the dialog is hidden.
     */
    private void updateDetails() {
        ViewUtils.showProgressDialog(context.get());

        Details details = getDetailsYouWant();

        UpdateDetailsHandler updateDetailsHandler = new UpdateDetailsHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        if (response.getData() != null) {
                            model.setCar(response.getData());
                            // Runs before finish, so a later screen does not see this session's
                            // FAQ list in the Model.
                            model.clearFaqList();
                            Toast.makeText(context.get(), getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The request body is the draft built above, including the feature and FAQ lists kept on
        // this screen.
        updateDetailsHandler.execute(RestManager.getInstance(context.get()).getAuthService().updateCarDetails(mCar.getCarId(), details));
    }

    /**
     * Reads every control into a Details object. An empty name, guidelines or number field becomes
     * null, and spinner position 0 counts as no choice. The number fields must hold whole numbers
     * after hindiToArabic, or parseInt throws NumberFormatException.
     */
    private Details getDetailsYouWant() {

        String NAME = (!(mNameEditText.getText() == null || mNameEditText.getText().toString().isEmpty())
                ? mNameEditText.getText().toString() : null);
        // Unlike the other text fields, an empty description is sent as a single space rather than
        // null.
        String DESCRIPTION = (mDescriptionEditText.getText().toString().isEmpty() ? " "
                : mDescriptionEditText.getText().toString());
        String GUIDELINES = (!(mGuidelinesEditText.getText() == null || mGuidelinesEditText.getText().toString().isEmpty())
                ? mGuidelinesEditText.getText().toString() : null);
        Integer NUMBER_SEATS = (!(mNumberSeatsEditText.getText() == null || mNumberSeatsEditText.getText().toString().isEmpty())
                ? Integer.parseInt(ViewUtils.hindiToArabic(mNumberSeatsEditText.getText().toString())) : null);
        Integer NUMBER_DOORS = (!(mNumberDoorsEditText.getText() == null || mNumberDoorsEditText.getText().toString().isEmpty())
                ? Integer.parseInt(ViewUtils.hindiToArabic(mNumberDoorsEditText.getText().toString())) : null);
        // For example, in Arabic with position 3 selected, the English array entry at index 3 is
        // sent. In other languages the selected label text is sent as it is, and position 0 gives
        // null.
        String FUEL_TYPE = (mFuelTypeSpinner.getSelectedItemPosition() > 0)
                ? (SyncUtils.getLanguage(context.get()).equalsIgnoreCase("ar")
                ? Arrays.asList(getResources().getStringArray(R.array.fuel_type_en)).get(mFuelTypeSpinner.getSelectedItemPosition())
                : mFuelTypeSpinner.getSelectedItem().toString()) : null;
        String GAS_GRADE = (mGasGradeSpinner.getSelectedItemPosition() > 0)
                ? (SyncUtils.getLanguage(context.get()).equalsIgnoreCase("ar")
                ? Arrays.asList(getResources().getStringArray(R.array.gas_grade)).get(mGasGradeSpinner.getSelectedItemPosition())
                : mGasGradeSpinner.getSelectedItem().toString()) : null;
        Integer CITY_LKM = (!(mCityMPGEditText.getText() == null || mCityMPGEditText.getText().toString().isEmpty())
                ? Integer.parseInt(ViewUtils.hindiToArabic(mCityMPGEditText.getText().toString())) : null);
        Integer HIGHWAY_LKM = (!(mHwyMPGEditText.getText() == null || mHwyMPGEditText.getText().toString().isEmpty())
                ? Integer.parseInt(ViewUtils.hindiToArabic(mHwyMPGEditText.getText().toString())) : null);


        // The feature and FAQ lists are the ones rebuilt from the last response, so list edits
        // come from the server copy rather than from this form.
        Details details = new Details();
        details.setAdditional_feature(mAdditionalFeatureList);
        details.setFaq(mFaqList);
        details.setCar_title(NAME);
        details.setCar_description(DESCRIPTION);
        details.setColor(getColor());
        details.setModel_seats(NUMBER_SEATS);
        details.setModel_doors(NUMBER_DOORS);
        details.setModel_lkm_city(CITY_LKM);
        details.setModel_lkm_hwy(HIGHWAY_LKM);
        details.setModel_engine_fuel(FUEL_TYPE);
        details.setGas_grade(GAS_GRADE);
        // Each boolean is read straight from its switch, so an unchecked switch sends false rather
        // than null.
        details.setHybrid(mEvHybridSwitch.isChecked());
        details.setBike_rack(mBikeRackSwitch.isChecked());
        details.setAll_drive(mAllWheelSwitch.isChecked());
        details.setChild_seat(mChildSeatSwitch.isChecked());
        details.setGps(mGPSSwitch.isChecked());
        details.setSki_rack(mSkiRackSwitch.isChecked());
        details.setBluetooth(mBluetoothSwitch.isChecked());
        details.setUsb(mUSBSwitch.isChecked());
        details.setVentilated_seat(mVentilatedSwitch.isChecked());
        details.setAudio_input(mAudioSwitch.isChecked());
        details.setConvertible(mConvertibleSwitch.isChecked());
        details.setToll_pass(mTollPassSwitch.isChecked());
        details.setSunroof(mSunroofSwitch.isChecked());
        details.setPet_friendly(mPetFriendlySwitch.isChecked());
        details.setHeated_seats(mHeatedSeatsSwitch.isChecked());
        details.setCar_guidelines(GUIDELINES);

        return details;
    }
}
