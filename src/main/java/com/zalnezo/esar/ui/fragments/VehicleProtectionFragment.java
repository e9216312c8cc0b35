/*
 * Collects a car's insurance details (policy number, deductible amount, issue and expiration
 * dates, and a camera photo of the policy card) and uploads them in one multipart request. The car
 * comes from the Model singleton, chosen by the host activity, and any existing insurance data
 * prefills the fields. Each date row opens a Hijri or Gregorian picker, and clickedView remembers
 * which row was tapped until the picker reports back. The camera result fills imagePath, and
 * validateInfo must pass before uploadCarInsurance picks an endpoint based on the host activity
 * and on whether insurance already exists.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PostInsuranceHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.activities.ChatImageActivity;
import com.zalnezo.esar.ui.activities.FragmentsActivity;
import com.zalnezo.esar.ui.activities.ListACarActivity;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PermissionUtils;
import com.zalnezo.esar.utils.PictureUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.io.File;
import java.util.Calendar;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.threeten.bp.LocalDate;
import org.threeten.bp.chrono.HijrahDate;
import org.threeten.bp.format.DateTimeFormatter;

public class VehicleProtectionFragment extends BaseFragment implements HijriDatePickerDialog.OnDateSetListener {


    /**
     * Local path of the captured policy-card photo. It stays empty until a camera shot passes the
     * resolution check, and validateInfo refuses to upload while it is empty.
     */
    private String imagePath = "";
    private Car mCar = new Car();
    private Button mNextButton;
    private SketchImageView mInsuranceCardImageView;
    private TextView mDateOfIssueTextView, mExpirationDateTextView;
    private EditText mPolicyNumberEditText, mDeductibleAmountEditText;

    /**
     * Id of the date row last tapped. onDatePickerListener sets it, and both pickers and onDateSet
     * read it to decide which field gets the date, so it must be set before either picker opens.
     */
    private Integer clickedView;


    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The upload runs only after validateInfo passes; on failure validateInfo shows its
            // own toast.
            if (validateInfo())
                uploadCarInsurance();
        }
    };

    private View.OnClickListener onScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            scanInsuranceCard();
        }
    };

    /**
     * Requests permissions one at a time: camera first with request code 2, then storage with code
     * 3. The camera opens only once both are held, and onRequestPermissionsResult continues the
     * chain.
     */
    private void scanInsuranceCard() {
        if (getActivity() == null) return;
        if (!PermissionUtils.checkFragForCameraPermission(getActivity()))
            requestPermissions(PermissionUtils.CAMERA_PERMISSIONS,
                    2);
        else if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(PermissionUtils.GALLERY_PERMISSIONS,
                    3);
        else openCamera();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (getActivity() == null) return;
        // Work is posted to the UI thread. A grant on code 2 (camera) chains to the storage
        // request if storage is still missing, and a grant on code 3 (storage) opens the camera. A
        // denial on either code ends the flow with no message.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 2 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        openCamera();
                    else
                        requestPermissions(PermissionUtils.GALLERY_PERMISSIONS,
                                3);

                if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
            }
        });

    }

    public static VehicleProtectionFragment newInstance() {
        return new VehicleProtectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_protection, container, false);
        // This is an exact class comparison, so only ListACarActivity itself edits the unpublished
        // car being listed. Any other host, including a subclass, edits Model's current car; the
        // success handling later uses instanceof instead.
        if (getActivity() != null && getActivity().getClass() == ListACarActivity.class)
            mCar = Model.getInstance().getUnPublishedCar();
        else
            mCar = Model.getInstance().getCar();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The next button is looked up on the activity, not on this fragment's view, so its
        // clickable state and styling are restored every time this fragment resumes.
        if (mNextButton != null && getActivity() != null) {
            mNextButton.setClickable(true);
            mNextButton.setBackgroundResource(R.drawable.button_bg_selector);
            mNextButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.button_text_color_reverse_selector));
        }
    }

    private void initView(View v) {
        if (getActivity() == null) return;
        (v.findViewById(R.id.vehicle_protection_scan_insurance_button)).setOnClickListener(onScanClick);
        mDateOfIssueTextView = (TextView) v.findViewById(R.id.vehicle_protection_issue_date_text_view);
        mExpirationDateTextView = (TextView) v.findViewById(R.id.vehicle_protection_expiration_date_text_view);
        mPolicyNumberEditText = (EditText) v.findViewById(R.id.vehicle_protection_policy_number_edit_text);
        mDeductibleAmountEditText = (EditText) v.findViewById(R.id.vehicle_protection_deductible_amount_edit_text);
        mInsuranceCardImageView = (SketchImageView) v.findViewById(R.id.vehicle_protection_scan_image_view);
        mInsuranceCardImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        v.findViewById(R.id.vehicle_prot_date_of_issue_parent_layout).setOnClickListener(onDatePickerListener);
        v.findViewById(R.id.vehicle_prot_expiration_date_parent_layout).setOnClickListener(onDatePickerListener);


        // Under ListACarActivity, the activity's next button triggers the upload and the toolbar
        // title is set. In any other host the toolbar check icon is shown and does the same job.
        // Both paths then prefill from mCar.
        if (getActivity().getClass() == ListACarActivity.class) {
            ((TextView) getActivity().findViewById(R.id.toolbar_title_text_view)).setText(R.string.vehicle_protection);
            mNextButton = (Button) getActivity().findViewById(R.id.list_a_car_next_button);
            mNextButton.setOnClickListener(onNextClick);
            setData();
        } else {
            getActivity().findViewById(R.id.toolbar_check_image_view).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar_check_image_view).setOnClickListener(onNextClick);
            setData();
        }
    }

    public void setData() {
        // Prefills only when the car already has insurance data; otherwise the form stays blank.
        // Numbers are shown through arabicToHindi, and a missing policy number or amount becomes a
        // single space.
        if (mCar != null && mCar.getCarInsurance() != null && mCar.getCarInsurance().getData() != null && getActivity() != null) {
            mPolicyNumberEditText.setText(mCar.getCarInsurance().getData().getPolicyNumber() != null ? ViewUtils.arabicToHindi(getContext(), mCar.getCarInsurance().getData().getPolicyNumber()) : " ");
            mDeductibleAmountEditText.setText(mCar.getCarInsurance().getData().getDetectableAmount() != null ? ViewUtils.arabicToHindi(getContext(), mCar.getCarInsurance().getData().getDetectableAmount()) : " ");
            // Stored dates are kept raw in issuedDate and expirationDate for resubmission, while
            // the text views show the getBothDates rendering. An empty stored date leaves its view
            // empty.
            issuedDate = mCar.getCarInsurance().getData().getDateOfIssue() != null ? mCar.getCarInsurance().getData().getDateOfIssue() : "";
            expirationDate = mCar.getCarInsurance().getData().getExpirationDate() != null ? mCar.getCarInsurance().getData().getExpirationDate() : "";
            String issuedDate1 = "";
            if (issuedDate != null && !issuedDate.equalsIgnoreCase("")) {
                issuedDate1 = DateTimeUtils.getBothDates(getActivity(), issuedDate);
            }
            String expirationDate1 = "";
            if (expirationDate != null && !expirationDate.equalsIgnoreCase("")) {
                expirationDate1 = DateTimeUtils.getBothDates(getActivity(), expirationDate);

            }
            mDateOfIssueTextView.setText(issuedDate1);
            mExpirationDateTextView.setText(expirationDate1);
            // This local variable shadows the imagePath field, so a prefilled card image is only
            // displayed and the field stays empty; validateInfo therefore still demands a new
            // photo. Relative image names get a fixed base URL prefix, and values already starting
            // with https are used as they are.
            final String imagePath;
            if (mCar.getCarInsurance().getData().getSmallImagePolicyCard().startsWith("https"))
                imagePath = mCar.getCarInsurance().getData().getSmallImagePolicyCard();
            else
                imagePath = "https://storage.example/images/" + mCar.getCarInsurance().getData().getSmallImagePolicyCard();
            mInsuranceCardImageView.displayImage(imagePath);
            mInsuranceCardImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(imagePath);
                }
            });
        }
    }

    private void uploadCarInsurance() {

        // Returns before the progress dialog is shown if the fragment is detached or not visible.
        if (getActivity() == null || !(isAdded() && isVisible())) {
            return;
        }
        ViewUtils.showProgressDialog(getContext());
        File imageFile = new File(imagePath);
        // Digits are converted back with hindiToArabic, undoing the arabicToHindi used when
        // prefilling, before being sent as plain-text parts.
        String policyNumber = ViewUtils.hindiToArabic(mPolicyNumberEditText.getText().toString());
        String deductibleAmount = ViewUtils.hindiToArabic(mDeductibleAmountEditText.getText().toString());

        // The photo travels as a multipart file part named policy_card_image, carrying the local
        // file's name. The four text values go as separate text/plain bodies.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("policy_card_image", imageFile.getName(), requestFile);

        RequestBody policy_number = RequestBody.create(MediaType.parse("text/plain"), policyNumber);
        RequestBody detectable_amount = RequestBody.create(MediaType.parse("text/plain"), deductibleAmount);
        RequestBody expirationDateRequest = RequestBody.create(MediaType.parse("text/plain"), expirationDate);
        RequestBody issuedDateRequest = RequestBody.create(MediaType.parse("text/plain"), issuedDate);


        PostInsuranceHandler postInsuranceHandler = new PostInsuranceHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                // The callback can arrive after the user has left this screen, so it checks
                // attachment and visibility again before touching the activity. UI work is then
                // posted to the main thread.
                if (getActivity() == null || !(isAdded() && isVisible())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // The returned car replaces Model's unpublished car. The host then
                            // either advances with goForward or closes this screen by clicking the
                            // toolbar back icon.
                            Model.getInstance().setUnPublishedCar(response.getData());
                            ViewUtils.hideProgressDialog();
                            if (getActivity() instanceof ListACarActivity)
                                ((ListACarActivity) getActivity()).goForward();
                            else if (getActivity() instanceof FragmentsActivity) {
                                getActivity().findViewById(R.id.toolbar_back_image_view).performClick();
                            }
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                if (getActivity() == null || !(isAdded() && isVisible())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // On failure the dialog is hidden and the APIError message is shown in a
                        // toast. The form keeps its input, so the user can submit again.
                        Toast.makeText(getActivity(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // In the listing flow, postInsurance creates insurance when the car has none and
        // updateInsurance is used otherwise; both are keyed by car id. In any other host,
        // updateExistingInsurance is keyed by the insurance record's own id.
        if (getActivity() instanceof ListACarActivity) {
            if (mCar == null || mCar.getCarInsurance() == null || mCar.getCarInsurance().getData() == null) {
                postInsuranceHandler.execute(RestManager.getInstance(getActivity()).getAuthService().postInsurance(mCar.getCarId(), policy_number, detectable_amount, imageBody, expirationDateRequest, issuedDateRequest));
            } else {
                postInsuranceHandler.execute(RestManager.getInstance(getActivity()).getAuthService().updateInsurance(mCar.getCarId(), policy_number, detectable_amount, imageBody, expirationDateRequest, issuedDateRequest));
            }
        } else {
            postInsuranceHandler.execute(RestManager.getInstance(getActivity()).getAuthService().updateExistingInsurance(mCar.getCarInsurance().getData().getId(), policy_number, detectable_amount, imageBody, expirationDateRequest, issuedDateRequest));
        }
    }

    /**
     * Date strings sent to the server: yyyy-MM-dd from the Hijri picker, the fullDate from the
     * Gregorian picker, or the stored value loaded by setData.
     */
    private String issuedDate, expirationDate;

    private boolean validateInfo() {
        // The field checks come before the photo check, so when both are missing the user sees the
        // missing-fields message first. The date strings must be non-null as well as displayed.
        if (mPolicyNumberEditText.getText().toString().isEmpty()
                || mDeductibleAmountEditText.getText().toString().isEmpty()
                || mDateOfIssueTextView.getText().toString().isEmpty()
                || mExpirationDateTextView.getText().toString().isEmpty()
                || expirationDate == null || issuedDate == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.missing_fields), Toast.LENGTH_SHORT).show();
            return false;
        } else if (imagePath == null || imagePath.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.must_add_insurance_photo), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }


    private void openCamera() {
        if (getActivity() == null) return;
        // The current date-time string plus .jpg becomes the MediaStore title. The File object is
        // used only for that name; the image itself is written to the URI the content resolver
        // returns.
        String date = ViewUtils.getCurrentDateTimeString();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageStorageDir = new File(
                Environment.getExternalStorageDirectory().toString() + "/ESAR/ESAR");
        imageStorageDir.mkdirs();
        File file = new File(imageStorageDir.toString(), String.format("%s.%s",
                date, "jpg"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        ImageUri = getActivity().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
        // The output URI is saved through PermissionUtils, and onActivityResult reads it back from
        // there rather than from the ImageUri field. Request code 11 ties the result to this call.
        PermissionUtils.setUri(getActivity(), ImageUri.toString());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(cameraIntent, 11);

    }

    private Uri ImageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                // Resolves the saved URI to a file path; a null path ends processing silently, as
                // does a cancelled capture. A photo failing checkPictureResolution is rejected
                // with a toast and leaves imagePath unchanged, so a photo accepted earlier stays
                // in use.
                if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                    ImageUri = Uri.parse(PermissionUtils.getUri(getActivity()));
                    String path = PictureUtils.getPath(getActivity(), ImageUri);
                    if (path == null) return;
                    mInsuranceCardImageView.setBackground(null);
                    if (PictureUtils.checkPictureResolution(path)) {
                        imagePath = path;
                        mInsuranceCardImageView.displayImage(imagePath);
                        mInsuranceCardImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onImageClick(imagePath);
                            }
                        });
                    } else
                        Toast.makeText(getActivity(), getString(R.string.bad_resolution), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(HijriDatePickerDialog view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, hence month + 1; for example, index 0 and day 1 build
        // Hijri month 1, day 1. The Hijri date is converted to an ISO LocalDate, so the stored
        // string is always a Gregorian yyyy-MM-dd, while the text view shows the getBothDates
        // form.
        LocalDate date = LocalDate.from(HijrahDate.of(year, month + 1, dayOfMonth));
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateToSent = formatter.format(date);
        String formattedDate = DateTimeUtils.getBothDates(getActivity(), dateToSent);
        // A clickedView matching neither row leaves both fields unchanged.
        switch (clickedView) {
            case R.id.vehicle_prot_date_of_issue_parent_layout:
                mDateOfIssueTextView.setText(formattedDate);
                issuedDate = dateToSent;
                break;
            case R.id.vehicle_prot_expiration_date_parent_layout:
                mExpirationDateTextView.setText(formattedDate);
                expirationDate = dateToSent;
                break;
        }
    }


    private View.OnClickListener onDatePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) return;
            // The tapped row's id is saved before the calendar choice dialog opens. List position
            // 0 picks Hijri and position 1 picks Gregorian, matching the order of enablePicker.
            clickedView = v.getId();
            String[] enablePicker = {
                    getString(R.string.hijri),
                    getString(R.string.gregorian)};
            ViewUtils.showDialogListView(getActivity(), getString(R.string.pick_a_calendar), enablePicker,
                    mPickCalendarListener, false, false);
        }
    };

    private AdapterView.OnItemClickListener mPickCalendarListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null) return;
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

    private void showArabicCalendar() {
        UmmalquraCalendar now = new UmmalquraCalendar();
        HijriDatePickerDialog hdpd = HijriDatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        hdpd.setThemeDark(true);
        hdpd.vibrate(false);
        hdpd.dismissOnPause(true);
        hdpd.showYearPickerFirst(false);
        hdpd.setVersion(HijriDatePickerDialog.Version.VERSION_2);
        hdpd.setAccentColor(Color.parseColor("#ffffff"));
        UmmalquraCalendar yesterday = new UmmalquraCalendar();
        UmmalquraCalendar tomorrow = new UmmalquraCalendar();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, so both bounds are measured from
        // the moment the dialog opens.
        yesterday.setTimeInMillis(yesterday.getTimeInMillis() - (24 * 60 * 60 * 1000));
        tomorrow.setTimeInMillis(tomorrow.getTimeInMillis() + (24 * 60 * 60 * 1000));
        // Issue date must lie before today, expiration date after today
        switch (clickedView) {
            case R.id.vehicle_prot_date_of_issue_parent_layout:
                hdpd.setMaxDate(yesterday);
                break;
            case R.id.vehicle_prot_expiration_date_parent_layout:
                hdpd.setMinDate(tomorrow);
                break;
        }
        // Highlights today and the dates one week back and one week ahead.
        UmmalquraCalendar alwaysHighlight = new UmmalquraCalendar();
        UmmalquraCalendar weekHighlighted = new UmmalquraCalendar();
        weekHighlighted.add(Calendar.WEEK_OF_MONTH, -1);
        UmmalquraCalendar weekAhead = new UmmalquraCalendar();
        weekAhead.add(Calendar.WEEK_OF_MONTH, 1);
        UmmalquraCalendar[] daysHighlighted = new UmmalquraCalendar[]{alwaysHighlight,
                weekHighlighted, weekAhead};
        hdpd.setHighlightedDays(daysHighlighted);

        if (getActivity() != null) {
            // Shown through the activity's platform FragmentManager, not the support one.
            hdpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        }
    }

    private void showGregorianCalendar() {
        switch (clickedView) {
            case R.id.vehicle_prot_date_of_issue_parent_layout:
                // A Gregorian pick stores the fullDate unchanged as the raw date and shows its
                // getBothDates form.
                new DateTimeUtils(getActivity(), new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String title, int year, int month, int day, String fullDate) {
                        String formattedDate = DateTimeUtils.getBothDates(getActivity(), fullDate);
                        mDateOfIssueTextView.setText(formattedDate);
                        issuedDate =  fullDate;
                    }
                }, 4);
                break;
            case R.id.vehicle_prot_expiration_date_parent_layout:
                new DateTimeUtils(getActivity(), new DateTimeUtils.onFinishInterface() {
                    @Override
                    public void onFinish(String title, int year, int month, int day, String fullDate) {
                        String formattedDate = DateTimeUtils.getBothDates(getActivity(), fullDate);
                        mExpirationDateTextView.setText(formattedDate);
                         expirationDate = fullDate;
                    }
                }, 6);
                break;
        }

    }


    /**
     * Opens ChatImageActivity with the image under "image_uri", which is either a remote URL from
     * setData or a local file path from the camera.
     */
    private void onImageClick(String imagePath) {
        Intent intent = new Intent(getActivity(), ChatImageActivity.class);
        intent.putExtra("image_uri", imagePath);
        startActivity(intent);
    }


}
