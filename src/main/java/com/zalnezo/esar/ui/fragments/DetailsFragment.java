/*
 * Runs one step of a car-listing flow: it collects registration details (plate photo, plate
 * number, city, issue and expiry dates), a description and 15 feature switches for the unpublished
 * car held by the Model singleton, then uploads them as one multipart request. onCreate takes the
 * car, initView binds views and hides the registration section once the card is verified, and
 * setData pre-fills the switches from the car's feature data. The scan button goes through
 * permission requests 2 and 3 to openCamera, whose request 11 returns in onActivityResult. Each
 * date field opens a Hijri or Gregorian picker, and the host activity's next button runs
 * saveCarData, which validates, posts, stores the returned car and advances the activity.
 */
package com.zalnezo.esar.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.CountriesCache;
import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PostCarFeatureHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.ui.widgets.sheets.list.BottomSheetListWidget;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.io.File;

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
 * Implements the Hijri dialog's listener so the dialog built in showArabicCalendar reports the
 * chosen date to onDateSet.
 */
public class DetailsFragment extends BaseFragment implements HijriDatePickerDialog.OnDateSetListener{

    /**
     * These registration views are bound only when the card is unverified, so they stay null for a
     * verified car; validate and saveCarData skip them in that case.
     */
    private SketchImageView mLicensePlateImageView;
    private EditText mLicensePlateNumberEditText;

    private TextView mDateOfIssueTextView;
    private TextView mExpirationDateTextView;

    /**
     * Content URI made in MediaStore just before the camera starts; onActivityResult parses the
     * copy kept through PermissionUtils rather than reading this field.
     */
    private Uri ImageUri;
    /**
     * File path of an accepted plate photo; it is null until a photo passes the resolution check
     * and is reset to null when one fails, which makes validate refuse to save.
     */
    private String imagePath;

    private Car mCar;
    private Model mModel;

    /**
     * Resource id of the date TextView last tapped; both pickers and onDateSet switch on it to
     * decide which field to fill, so it is set before any picker opens.
     */
    private Integer clickedView;

    private TextView mCityTextView;
    private String countryName;
    private String stateName;
    /**
     * Set only by the city bottom sheet and sent as the city part for an unverified car.
     */
    private String cityName;

    /**
     * Date strings sent to the server; the TextViews show a separate display text built from them
     * by DateTimeUtils.getBothDates.
     */
    private String mDateOfIssue;
    private String mExpirationDate;

    private EditText mDescriptionEditText;

    /**
     * Each switch mirrors one boolean of the car's feature data in setData and is sent back as a
     * "true" or "false" text part in saveCarData.
     */
    private SwitchCompat mEvHybridSwitch, mBikeRackSwitch, mAllWheelSwitch, mChildSeatSwitch, mGPSSwitch, mSkiRackSwitch, mBluetoothSwitch, mUsbSwitch, mVentilatedSwitch, mAudioSwitch, mConvertibleSwitch, mSunroofSwitch, mTollPassSwitch, mPetFiendlySwitch, mHeatedSeatsSwitch;

    /**
     * Attached in initView to the host activity's next button, not to a view in this fragment's
     * layout.
     */
    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveCarData();
        }
    };

    private View.OnClickListener onScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            scanRegistration();
        }
    };
    /**
     * Asks for camera permission first with request code 2, then for storage write permission with
     * code 3, and opens the camera only when both are held; onRequestPermissionsResult continues
     * the same chain with the same codes.
     */
    private void scanRegistration() {
        if(getActivity() == null) return;
        if(!PermissionUtils.checkFragForCameraPermission(getActivity())) {
            requestPermissions(PermissionUtils.CAMERA_PERMISSIONS,
                    2);
        }else{
            if(ContextCompat.checkSelfPermission(
                    getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(PermissionUtils.GALLERY_PERMISSIONS,
                        3);
            }else{
                openCamera();
            }
        }
    }

    /**
     * Posts its work to the UI thread; for code 2 it goes on only when exactly one result came
     * back and it is granted, and for code 3 only when the first result is granted, so a denial
     * just ends the chain with no message.
     */
    @Override
    public void onRequestPermissionsResult(
            final int requestCode, String[] permissions, final int[] grantResults) {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After the camera grant, the storage permission is checked again so the user is
                // asked for it only if it is still missing.
                if(requestCode == 2) {
                    if(grantResults.length == 1 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        if(ContextCompat.checkSelfPermission(
                                getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                    getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                            openCamera();
                        }else{
                            requestPermissions(PermissionUtils.GALLERY_PERMISSIONS,
                                    3);
                        }
                    }
                }
                if(requestCode == 3){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    }
                }
            }
        });

    }

    /**
     * Shows a bottom sheet whose list is picked by whether the app language is Arabic; the chosen
     * position is mapped through CountriesCache to a name, which becomes both cityName and the
     * field text that validate checks.
     */
    private View.OnClickListener mOnChooseCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getActivity() == null) return;
            BottomSheetListWidget.bottomSheetFullFunction(CountriesCache.getCorrectSheetList(SyncUtils.isArabicLanguage(requireContext())), (title, position) -> {
                cityName = CountriesCache.getSelectedCountryName(position);
                mCityTextView.setText(cityName);
                return null;
            }, requireActivity().getSupportFragmentManager());
        }
    };

    /**
     * Remembers which date field was tapped, then offers a choice of calendar; the array order
     * (Hijri first, Gregorian second) must match the positions handled in mPickCalendarListener.
     */
    private View.OnClickListener onDatePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getActivity() == null) return;
            clickedView = v.getId();
            String[] calendars = {getString(R.string.hijri), getString(R.string.gregorian)};
            ViewUtils.showDialogListView(getActivity(), getString(R.string.pick_a_calendar),
                    calendars, mPickCalendarListener, false, false);
        }
    };

    public static DetailsFragment newInstance(){
        return new DetailsFragment();
    }
    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The car reference is taken once here; a successful save puts the returned car into the model
     * but does not update this field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = Model.getInstance();
        mCar = mModel.getUnPublishedCar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        initView(view);
        return view;
    }

    /**
     * A null car leaves the registration section visible; a verified card hides it and leaves its
     * views unbound. The toolbar title and next button come from the host activity, so its layout
     * must hold those ids.
     */
    private void initView(View view){
        if(getActivity() == null) return;

        LinearLayout showHideLinearLayout = view.findViewById(R.id.details_show_hide_linear_layout);
        if(mCar != null && mCar.isRegistrationCardVerified()){
            showHideLinearLayout.setVisibility(View.GONE);
        }
        else{
            showHideLinearLayout.setVisibility(View.VISIBLE);

            mLicensePlateImageView = view.findViewById(R.id.details_registration_scan_image_view);
            mLicensePlateImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
            mLicensePlateNumberEditText = view.findViewById(R.id.details_license_plate_number_edit_text);
            mCityTextView = view.findViewById(R.id.details_city_edit_text);
            mCityTextView.setOnClickListener(mOnChooseCityClickListener);

            Button mScanButton = view.findViewById(R.id.details_registration_scan_button);
            mScanButton.setOnClickListener(onScanClick);
        }

        // Looked up in the activity, not in the inflated view, because the toolbar and next button
        // sit outside this fragment's layout.
        TextView toolbarTitleTextView = getActivity().findViewById(R.id.toolbar_title_text_view);
        toolbarTitleTextView.setText(R.string.details);

        Button mNextButton = getActivity().findViewById(R.id.list_a_car_next_button);
        mNextButton.setOnClickListener(onNextClick);

        mEvHybridSwitch = view.findViewById(R.id.details_ev_hybrid_switch);
        mBikeRackSwitch = view.findViewById(R.id.details_bike_rack_switch);
        mAllWheelSwitch = view.findViewById(R.id.details_all_wheel_switch);
        mChildSeatSwitch = view.findViewById(R.id.details_child_switch);
        mGPSSwitch = view.findViewById(R.id.details_gps_switch);
        mSkiRackSwitch = view.findViewById(R.id.details_ski_rack_switch);
        mBluetoothSwitch = view.findViewById(R.id.details_bluetooth_switch);
        mUsbSwitch = view.findViewById(R.id.details_usb_input_switch);
        mVentilatedSwitch = view.findViewById(R.id.details_ventilated_seats_switch);
        mAudioSwitch = view.findViewById(R.id.details_audio_input_switch);
        mConvertibleSwitch = view.findViewById(R.id.details_convertible_switch);
        mSunroofSwitch = view.findViewById(R.id.details_sunroof_switch);
        mTollPassSwitch = view.findViewById(R.id.details_toll_pass_switch);
        mPetFiendlySwitch = view.findViewById(R.id.details_pet_friendly_switch);
        mHeatedSeatsSwitch = view.findViewById(R.id.details_heated_seats_switch);

        mDescriptionEditText = view.findViewById(R.id.details_car_description_edit_text);

        mDateOfIssueTextView = view.findViewById(R.id.licence_plate_date_of_issue_text_view);
        mExpirationDateTextView = view.findViewById(R.id.licence_plate_expiration_date_text_view);

        mDateOfIssueTextView.setOnClickListener(onDatePickerListener);
        mExpirationDateTextView.setOnClickListener(onDatePickerListener);
        // Runs last because it writes into the switches and description view bound above.
        setData();
    }

    private void setData(){
                    // Pre-fills only when the car, its feature and the feature data all exist;
                    // otherwise every switch keeps its layout default and the description stays
                    // empty.
                    if(mCar != null && mCar.getCarFeature() != null && mCar.getCarFeature().getData() != null){
                        if(mCar.getCarFeature().getData().getCarDescription() != null){
                            mDescriptionEditText.setText(mCar.getCarFeature().getData().getCarDescription());
                        }
                        mEvHybridSwitch.setChecked(mCar.getCarFeature().getData().isHybrid());
                        mBikeRackSwitch.setChecked(mCar.getCarFeature().getData().isBikeRack());
                        mAllWheelSwitch.setChecked(mCar.getCarFeature().getData().isAll4Drive());
                        mChildSeatSwitch.setChecked(mCar.getCarFeature().getData().isChildSeat());
                        mGPSSwitch.setChecked(mCar.getCarFeature().getData().isGPS());
                        mSkiRackSwitch.setChecked(mCar.getCarFeature().getData().isSkiRack());
                        mBluetoothSwitch.setChecked(mCar.getCarFeature().getData().isBluetooth());
                        mUsbSwitch.setChecked(mCar.getCarFeature().getData().isUsb());
                        mVentilatedSwitch.setChecked(mCar.getCarFeature().getData().isVentilatedSeat());
                        mAudioSwitch.setChecked(mCar.getCarFeature().getData().isAudioInput());
                        mConvertibleSwitch.setChecked(mCar.getCarFeature().getData().isConvertible());
                        mSunroofSwitch.setChecked(mCar.getCarFeature().getData().isSunroof());
                        mTollPassSwitch.setChecked(mCar.getCarFeature().getData().isTollPass());
                        mPetFiendlySwitch.setChecked(mCar.getCarFeature().getData().isPetFriendly());
                        mHeatedSeatsSwitch.setChecked(mCar.getCarFeature().getData().isHeatedSeats());
                    }
    }

    /**
     * Handles only request 11 from openCamera, and only when the camera reports RESULT_OK; any
     * other code or a cancelled capture changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 11:
                if(resultCode == Activity.RESULT_OK){
                    // The URI is read back from PermissionUtils, where openCamera stored it before
                    // launching the capture.
                    ImageUri = Uri.parse(PermissionUtils.getUri(getActivity()));
                    imagePath = PictureUtils.getPath(getActivity(),ImageUri);
                    // If the URI cannot be turned into a file path, nothing is shown and the
                    // earlier imagePath is already replaced by null, so validate will still ask
                    // for a photo.
                    if(imagePath == null) return;
                    mLicensePlateImageView.setBackground(null);
                    // Only a photo that passes the resolution check is shown and kept; tapping it
                    // opens the full-screen viewer through onImageClick.
                    if(PictureUtils.checkPictureResolution(imagePath)){
                        mLicensePlateImageView.displayImage(imagePath);
                        mLicensePlateImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onImageClick(imagePath);
                            }
                        });
                    }
                    else{
                        imagePath = null;
                        Toast.makeText(getActivity(), getString(R.string.bad_resolution), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the fragment is attached and visible and validate passes. The response
     * callbacks run the same checks before touching the UI and switch to the UI thread, because
     * they may arrive after the user has left this step.
     */
    private void saveCarData(){
        if(getActivity() == null || !DetailsFragment.this.isAdded() || !DetailsFragment.this.isVisible()) return;
        if(validate()){
            ViewUtils.showProgressDialog(getContext());
            final PostCarFeatureHandler postCarFeatureHandler = new PostCarFeatureHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
                @Override
                public void responseSuccess(final Response<Car> response) {
                    if(getActivity() == null || !DetailsFragment.this.isAdded() || !DetailsFragment.this.isVisible()) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            // A success with no data hides the dialog but stays on this step.
                            if(response.getData() == null) return;
                            // Stores the server's copy of the car so later steps of the listing
                            // flow read the updated record from the model.
                            mModel.setUnPublishedCar(response.getData());
                            if(getActivity() instanceof ListACarActivity) {
                                ((ListACarActivity) getActivity()).goForward();
                            }
                        }
                    });
                }

                @Override
                public void fail(final APIError error) {
                    if(getActivity() == null || !DetailsFragment.this.isAdded() || !DetailsFragment.this.isVisible()) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideProgressDialog();
                            Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            // An empty description is sent as a single space, so this part always has content.
            RequestBody descriptionRequestBody =
                    RequestBody.create(
                            MediaType.parse("text/plain"), mDescriptionEditText.getText().toString().isEmpty() ? " " : mDescriptionEditText.getText().toString());
            // String.valueOf turns each switch state into the text "true" or "false".
            RequestBody hybrid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mEvHybridSwitch.isChecked()));
            RequestBody bikeRack = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mBikeRackSwitch.isChecked()));
            RequestBody all4Drive = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mAllWheelSwitch.isChecked()));
            RequestBody childSeat = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mChildSeatSwitch.isChecked()));
            RequestBody GPS = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mGPSSwitch.isChecked()));
            RequestBody skiRack = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mSkiRackSwitch.isChecked()));
            RequestBody bluetooth = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mBluetoothSwitch.isChecked()));
            RequestBody usb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mUsbSwitch.isChecked()));
            RequestBody ventilatedSeats = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mVentilatedSwitch.isChecked()));
            RequestBody audioInput = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mAudioSwitch.isChecked()));
            RequestBody convertible = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mConvertibleSwitch.isChecked()));
            RequestBody TollPass = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mTollPassSwitch.isChecked()));
            RequestBody Sunroof = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mSunroofSwitch.isChecked()));
            RequestBody PetFriendly = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mPetFiendlySwitch.isChecked()));
            RequestBody HeatedSeats = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mHeatedSeatsSwitch.isChecked()));

            // validate has already made sure that mCar is non-null here and, for an unverified
            // card, that imagePath and both dates are set, so these parts can be built from them.
            if(!mCar.isRegistrationCardVerified()){
                File file = new File(imagePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The photo goes in the multipart field named "licence_plate_image", with the
                // local file name as the part's file name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("licence_plate_image", file.getName(), requestFile);

                RequestBody licensePlateNumber;
                licensePlateNumber = RequestBody.create(MediaType.parse("text/plain"), mLicensePlateNumberEditText.getText().toString());

                // Country and state fall back to fixed placeholder text when no name is set.
                RequestBody country = RequestBody.create(MediaType.parse("text/plain"), getCountryName());

                RequestBody state = RequestBody.create(MediaType.parse("text/plain"), getStateName());

                RequestBody city = RequestBody.create(MediaType.parse("text/plain"), cityName);

                RequestBody dateOfIssue = RequestBody.create(MediaType.parse("text/plain"), mDateOfIssue);
                RequestBody expirationDate = RequestBody.create(MediaType.parse("text/plain"), mExpirationDate);


                postCarFeatureHandler.execute(RestManager.getInstance(getActivity()).getAuthService().postCarFeature(
                        mCar.getCarId(), country, state, city, licensePlateNumber, expirationDate, dateOfIssue, body, descriptionRequestBody, hybrid, bikeRack, all4Drive, childSeat, GPS, skiRack, bluetooth, usb, ventilatedSeats, audioInput, convertible, TollPass, Sunroof, PetFriendly, HeatedSeats));
            }
            else{
                // For a verified card, null is passed for every registration argument, including
                // the image part, so only the description and feature parts are filled.
                postCarFeatureHandler.execute(RestManager.getInstance(getActivity()).getAuthService().postCarFeature(
                        mCar.getCarId(), null, null, null, null, null, null, null, descriptionRequestBody, hybrid, bikeRack, all4Drive, childSeat, GPS, skiRack, bluetooth, usb, ventilatedSeats, audioInput, convertible, TollPass, Sunroof, PetFriendly, HeatedSeats));
            }

        }
    }

    private String getCountryName(){
        if(countryName != null)
            return countryName;
        return "No Country";
    }

    private String getStateName(){
        if(stateName!=null)
            return stateName;
        return "No State";
    }

    /**
     * Returns false without a message when there is no car and true at once for a verified card.
     * Otherwise the plate number, city text, accepted photo and both dates are all required, and a
     * long toast reports any that are missing.
     */
    private boolean validate(){
        if(mCar == null) return false;
        if(mCar.isRegistrationCardVerified()) return true;
        if(mLicensePlateNumberEditText.getText().toString().isEmpty() || mCityTextView.getText().toString().isEmpty() || imagePath == null
                || mDateOfIssue == null || mExpirationDate == null){
            Toast.makeText(getActivity(),getResources().getString(R.string.missing_fields), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a file name from the current date-time string plus ".jpg" under an ESAR/ESAR folder
     * on external storage, but only uses that name as the MediaStore TITLE; the camera writes to
     * the inserted content URI passed as EXTRA_OUTPUT.
     */
    private void openCamera(){
        if(getActivity() == null) return;
        String currentDateTimeString = ViewUtils.getCurrentDateTimeString();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
        file.mkdirs();
        File imageFile = new File(file.toString(), String.format("%s.%s", currentDateTimeString, "jpg"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
        ImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Saved before the activity starts so onActivityResult can rebuild the URI from
        // PermissionUtils.
        PermissionUtils.setUri(getActivity(),ImageUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, 11);

    }

    /**
     * The dialog's month is zero-based, hence monthOfYear + 1: year 1445, monthOfYear 8, day 1
     * becomes HijrahDate 1445-09-01, which is converted to an ISO LocalDate and formatted as
     * yyyy-MM-dd, the same form kept in mDateOfIssue or mExpirationDate.
     */
    @Override
    public void onDateSet(HijriDatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        LocalDate localDate = LocalDate.from(HijrahDate.of(year, monthOfYear + 1, dayOfMonth));
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateString = fmt.format(localDate);
        String dateText = DateTimeUtils.getBothDates(getActivity(), dateString);
        switch (clickedView){
            case R.id.licence_plate_date_of_issue_text_view:
                mDateOfIssueTextView.setText(dateText);
                mDateOfIssue = dateString;
                break;
            case R.id.licence_plate_expiration_date_text_view:
                mExpirationDateTextView.setText(dateText);
                mExpirationDate = dateString;
                break;
            default:
                break;
        }
    }

    /**
     * Opens at today's Umm al-Qura date, with the range set by the field tapped: an issue date may
     * be no later than yesterday and an expiry date no earlier than tomorrow. Today and the days
     * one week before and after are highlighted.
     */
    private void showArabicCalendar(){
        UmmalquraCalendar now = new UmmalquraCalendar();

        HijriDatePickerDialog dpd = HijriDatePickerDialog.newInstance(DetailsFragment.this, now.get(UmmalquraCalendar.YEAR), now.get(UmmalquraCalendar.MONTH), now.get(UmmalquraCalendar.DAY_OF_MONTH));

        dpd.setThemeDark(true);
        dpd.vibrate(false);
        dpd.dismissOnPause(true);
        dpd.showYearPickerFirst(false);
        dpd.setVersion(HijriDatePickerDialog.Version.VERSION_2);
        //For Custom Color Scheme

        dpd.setAccentColor(Color.parseColor("#ffffff"));


        UmmalquraCalendar previousDayCalendar = new UmmalquraCalendar();
        UmmalquraCalendar nextDayCalendar = new UmmalquraCalendar();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, small enough for int arithmetic before it
        // is taken from or added to the long time.
        previousDayCalendar.setTimeInMillis(previousDayCalendar.getTimeInMillis() - 24 * 60 * 60 * 1000);
        nextDayCalendar.setTimeInMillis(nextDayCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
        switch (clickedView){
            case R.id.licence_plate_date_of_issue_text_view:
                dpd.setMaxDate(previousDayCalendar);
                break;
            case R.id.licence_plate_expiration_date_text_view:
                dpd.setMinDate(nextDayCalendar);
                break;
            default:
                break;
        }

        UmmalquraCalendar today = new UmmalquraCalendar();
        UmmalquraCalendar oneWeekPrevious = new UmmalquraCalendar();
        // Adding -1 to WEEK_OF_MONTH moves the date back seven days, and +1 below moves it seven
        // days ahead.
        oneWeekPrevious.add(UmmalquraCalendar.WEEK_OF_MONTH, -1);
        UmmalquraCalendar oneWeekLater = new UmmalquraCalendar();
        oneWeekLater.add(UmmalquraCalendar.WEEK_OF_MONTH, 1);
        UmmalquraCalendar[] highlightedDays = {today, oneWeekPrevious, oneWeekLater};

        dpd.setHighlightedDays(highlightedDays);

        // The dialog is shown through the activity's platform fragment manager with the tag
        // "Datepickerdialog", so the activity must still be attached.
        if(getActivity() == null) return;
        dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Uses DateTimeUtils' own picker; its callback's fullDate is stored unchanged as the value to
     * send, and getBothDates builds the display text. The two fields pass different trailing
     * numbers to DateTimeUtils.
     */
    private void showGregorianCalendar(){
        switch (clickedView){
            case R.id.licence_plate_date_of_issue_text_view:
                new DateTimeUtils(getActivity(), new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String dayOfWeek, int dayOfMonth, int monthOfYear, int year, String fullDate) {
                        String dateText = DateTimeUtils.getBothDates(getActivity(), fullDate);
                        mDateOfIssueTextView.setText(dateText);
                        mDateOfIssue = fullDate;
                    }
                }, 4);
                break;
            case R.id.licence_plate_expiration_date_text_view:
                new DateTimeUtils(getActivity(), new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String dayOfWeek, int dayOfMonth, int monthOfYear, int year, String fullDate) {
                        String dateText = DateTimeUtils.getBothDates(getActivity(), fullDate);
                        mExpirationDateTextView.setText(dateText);
                        mExpirationDate = fullDate;
                    }
                }, 6);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 opens the Hijri picker and position 1 the Gregorian one, matching the array order
     * built in onDatePickerListener.
     */
    private AdapterView.OnItemClickListener mPickCalendarListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(getActivity() == null) return;
            switch (position){
                case 0:
                    showArabicCalendar();
                    break;
                case 1:
                    showGregorianCalendar();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes the local file path, under the extra key "image_uri", to ChatImageActivity for a
     * full-size view.
     */
    private void onImageClick(String uri){
        Intent intent = new Intent(getActivity(), ChatImageActivity.class);
        intent.putExtra("image_uri", uri);
        startActivity(intent);
    }
}
