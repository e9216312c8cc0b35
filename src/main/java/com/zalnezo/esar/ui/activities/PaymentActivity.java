/*
 * Collects a rental payment choice and billing details, confirms the trip with the server, then
 * either finishes a cash booking or hands off to a hosted card payment page. Booking data arrives
 * as intent extras in onCreate, and the form is prefilled from the profile JSON kept in PrefUtils.
 * A radio group switches between a cash form (name and phone) and an online form (name and billing
 * address), and validate checks only the fields of the chosen mode. On pay, the cash path first
 * posts the phone number if the stored account has none, then confirms the trip. The online path
 * confirms the trip, shows the payment rules, and on OK builds a MobileRequest from the form and
 * opens PaymentWebViewActivity. The tripId field is replaced by the id the server returns, so the
 * cart id and the cancel call both use the confirmed trip.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CreateNewTripHandler;
import com.zalnezo.esar.io.handlers.PaymentRejectedHandler;
import com.zalnezo.esar.io.handlers.PostMobileNumberHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.PickOn;
import com.zalnezo.esar.io.model.ProfileData;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.dialogs.ConfirmDialog;
import com.zalnezo.esar.utils.toast.ToastHandler;
import com.google.gson.Gson;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;

import java.util.UUID;

public class PaymentActivity extends BaseActivity {

    /**
     * Passed to PaymentWebViewActivity as the "securityEnabled" extra.
     */
    public static final boolean isSecurityEnabled = true;
    /**
     * Sent to the server as the payment method value and compared in attemptToConfirmTrip to
     * choose the follow-up dialog; CASH_KEY is also what isPayAsCash tests for.
     */
    private static final String CASH_KEY = "cash";
    private static final String ONLINE_KEY = "online";

    private RadioGroup mPayMethodRadioGroup;
    private Spinner mTitleSpinner;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mPhoneEditText;
    private EditText mEmailEditText;
    private EditText mBillingAddressEditText;
    private Spinner mCountrySpinner;
    private EditText mRegionEditText;
    private EditText mCityEditText;
    /**
     * Trip price from the "price" extra; buildTran sends it as the transaction amount.
     */
    private double amount;
    private LinearLayout mPhoneDivider;
    private LinearLayout mPhoneLayout;
    private LinearLayout mCountryCodeLayout;
    private LinearLayout mCountryCodeDivider;
    private LinearLayout mAreaLayout;
    private LinearLayout mAreaDivider;
    private LinearLayout mCityLayout;
    private LinearLayout mCityDivider;
    private LinearLayout mAddressLayout;
    private LinearLayout mAddressDivider;
    private LinearLayout mEmailLayout;
    private Double mLatitude;
    private Double mLongitude;
    private Double mLatitudeFix;
    private Double mLongitudeFix;
    /**
     * Starts as the "trip_id" extra, then is overwritten with the id from a successful confirmTrip
     * response before any payment or cancel call uses it.
     */
    private int tripId;
    private String mMessage;
    private String mStartDate;
    private String mEndDate;
    /**
     * Phone number of the stored account, set only by setData; null makes the cash path post the
     * typed number before confirming.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        // Missing extras fall back to 0, so a missing price gives an amount of 0.0 and missing
        // coordinates become 0.0.
        amount = intent.getDoubleExtra("price", 0);
        tripId = intent.getIntExtra("trip_id", 0);
        mLatitude = intent.getDoubleExtra("latitude", 0);
        mLongitude = intent.getDoubleExtra("longitude", 0);
        mLatitudeFix = intent.getDoubleExtra("latitudeFix", 0);
        mLongitudeFix = intent.getDoubleExtra("longitudeFix", 0);
        mMessage = intent.getStringExtra("message");
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");
        // The toolbar is set up before init, and init binds every view before setData fills them.
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitleTextView = findViewById(R.id.toolbar_title_text_view);
        toolbarTitleTextView.setText(getString(R.string.payment_settings));
        ImageView toolbarBackImageView = findViewById(R.id.toolbar_back_image_view);
        toolbarBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView toolbarFavoriteImageView = findViewById(R.id.toolbar_check_image_view);
        toolbarFavoriteImageView.setVisibility(View.GONE);
    }

    private void init() {
        mPayMethodRadioGroup = findViewById(R.id.pay_method_radio_group);
        mTitleSpinner = findViewById(R.id.payment_title_spinner);
        // Both spinners use the smaller-margin row for the closed view and the normal row for the
        // dropdown.
        ArrayAdapter<String> arrayAdapterTitles = new ArrayAdapter<>(this, R.layout.list_item_spinner_smaller_margin, Constants.getTitles(this));
        arrayAdapterTitles.setDropDownViewResource(R.layout.list_item_spinner);
        mTitleSpinner.setAdapter(arrayAdapterTitles);
        ArrayAdapter<String> arrayAdapterCountries = new ArrayAdapter<>(this, R.layout.list_item_spinner_smaller_margin, Constants.getCountryIsoCodeList(this));
        arrayAdapterCountries.setDropDownViewResource(R.layout.list_item_spinner);
        mFirstNameEditText = findViewById(R.id.payment_first_name_edit_text);
        mLastNameEditText = findViewById(R.id.payment_last_name_edit_text);
        mCityEditText = findViewById(R.id.payment_city_edit_text);
        mCountrySpinner = findViewById(R.id.payment_country_edit_text);
        mCountrySpinner.setAdapter(arrayAdapterCountries);
        mRegionEditText = findViewById(R.id.payment_region_edit_text);
        mBillingAddressEditText = findViewById(R.id.payment_address_edit_text);
        mEmailEditText = findViewById(R.id.payment_email_edit_text);
        mPhoneEditText = findViewById(R.id.phone_number_edit_text);
        mPhoneDivider = findViewById(R.id.phone_divider);
        mPhoneLayout = findViewById(R.id.phone_layout);
        mCountryCodeLayout = findViewById(R.id.country_code_layout);
        mCountryCodeDivider = findViewById(R.id.country_code_divider);
        mAreaLayout = findViewById(R.id.area_layout);
        mAreaDivider = findViewById(R.id.area_divider);
        mCityLayout = findViewById(R.id.city_layout);
        mCityDivider = findViewById(R.id.city_divider);
        mAddressLayout = findViewById(R.id.address_layout);
        mAddressDivider = findViewById(R.id.address_divider);
        mEmailLayout = findViewById(R.id.email_layout);

        Button payButton = findViewById(R.id.payment_pay_button);
        payButton.setOnClickListener(onPayClickListener);
        // setData runs before the radio listener is attached, and the listener fires only on a
        // later change, so the first field visibility comes from the layout.
        setData();
        setupRadioGroup();
    }

    private void setupRadioGroup() {
        mPayMethodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the online button shows the cash form, including -1 when the
                // group has no selection.
                if (checkedId == R.id.online_radio_button) {
                    setOnlineView();
                } else {
                    setCashView();
                }
            }
        });
    }

    /**
     * Shows the fields that validate requires in online mode (city, region, address, email) and
     * hides the phone row, which that mode does not check.
     */
    private void setOnlineView() {
        mPhoneLayout.setVisibility(View.GONE);
        mPhoneDivider.setVisibility(View.GONE);
        mCountryCodeLayout.setVisibility(View.VISIBLE);
        mCountryCodeDivider.setVisibility(View.VISIBLE);
        mAreaLayout.setVisibility(View.VISIBLE);
        mAreaDivider.setVisibility(View.VISIBLE);
        mCityLayout.setVisibility(View.VISIBLE);
        mCityDivider.setVisibility(View.VISIBLE);
        mAddressLayout.setVisibility(View.VISIBLE);
        mAddressDivider.setVisibility(View.VISIBLE);
        mEmailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of setOnlineView, leaving the name fields and the phone row that cash validation
     * needs.
     */
    private void setCashView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneDivider.setVisibility(View.VISIBLE);
        mCountryCodeLayout.setVisibility(View.GONE);
        mCountryCodeDivider.setVisibility(View.GONE);
        mAreaLayout.setVisibility(View.GONE);
        mAreaDivider.setVisibility(View.GONE);
        mCityLayout.setVisibility(View.GONE);
        mCityDivider.setVisibility(View.GONE);
        mAddressLayout.setVisibility(View.GONE);
        mAddressDivider.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.GONE);
    }

    private void setData() {
        // Rebuilds the Account from the stored profile JSON; each field is copied into the form
        // only when the stored value is non-null, so blank entries keep what the layout holds.
        Account account = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
        if (account != null) {
            if (account.getProfile() != null) {
                ProfileData profileData = account.getProfile().getData();
                phoneNumber = account.getPhoneNumber();

                if (profileData.getFirstNameID() != null) {
                    mFirstNameEditText.setText(profileData.getFirstNameID());
                }
                if (profileData.getLastNameID() != null) {
                    mLastNameEditText.setText(profileData.getLastNameID());
                }
                if (profileData.getCityID() != null) {
                    mCityEditText.setText(profileData.getCityID());
                }
                if (profileData.getStateID() != null) {
                    mRegionEditText.setText(profileData.getStateID());
                }
                if (account.getEmail() != null) {
                    mEmailEditText.setText(account.getEmail());
                }
            }
        }
    }

    /**
     * Validation runs first; a failed check shows a toast and sends no request.
     */
    private View.OnClickListener onPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate()) {
                if (mPayMethodRadioGroup.getCheckedRadioButtonId() == R.id.cash_radio_button) {
                    checkPhoneNumber();
                } else {
                    attemptToConfirmTrip(ONLINE_KEY);
                }
            }
        }
    };

    /**
     * A stored phone number skips the extra request; only an account without one posts the typed
     * number first.
     */
    private void checkPhoneNumber() {
        if (phoneNumber == null) {
            addPhoneNumber();
        } else {
            attemptToConfirmTrip(CASH_KEY);
        }
    }

    private void addPhoneNumber() {
        // The typed number is read here and captured by the callback, so edits made while the
        // request runs do not change what is saved. The local variable hides the field of the same
        // name.
        final String phoneNumber = mPhoneEditText.getText().toString();

        ViewUtils.showProgressDialog(this);

        PostMobileNumberHandler postMobileNumberHandler = new PostMobileNumberHandler(new NetworkHandler.ResponseListener<Response<String>>() {
            @Override
            public void responseSuccess(Response<String> response) {
                // The result is handled inside runOnUiThread because it hides the progress dialog
                // and opens dialogs and toasts.
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    // The number is saved to the stored profile before the trip is confirmed. If
                    // posting fails, only a toast is shown and the trip is not confirmed.
                    updateProfileData(phoneNumber);
                    attemptToConfirmTrip(CASH_KEY);
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    Toast.makeText(PaymentActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                });
            }
        });

        postMobileNumberHandler.execute(RestManager.getInstance(this)
                .getAuthService().addMobile(phoneNumber, "000"));

    }

    /**
     * Reads the stored profile JSON, sets the phone number on it and writes it back, so later
     * screens that read PrefUtils see the new number.
     */
    private void updateProfileData(String phoneNumber) {
        Account profile = new Gson().fromJson(PrefUtils.getProfile(this), Account.class);
        profile.setPhoneNumber(phoneNumber);
        PrefUtils.setProfile(this, new Gson().toJson(profile));
    }

    /**
     * Shown once a cash trip is confirmed; either button dismisses it and restarts MainActivity
     * with the back stack cleared.
     */
    private void goWithCashOnPickup() {
        ConfirmDialog successDialog = new ConfirmDialog(this,
                getString(R.string.your_reservation_is_completed),
                getString(R.string.ok), "", false, getString(R.string.congratulations));

        successDialog.setOnPositiveButtonClickListener(() -> {
            successDialog.dismiss();
            goToDashboard();
        });

        successDialog.setOnNegativeButtonClickListener(() -> {
            successDialog.dismiss();
            goToHome();
        });
        successDialog.show();
    }

    /**
     * Reached only after confirmTrip succeeds, so tripId already holds the server's id when either
     * button is pressed.
     */
    private void goWithOnlinePayment() {

        ConfirmDialog confirmExchangeCarDialog = new ConfirmDialog(this, getString(R.string.payment_rules),
                getString(R.string.ok), getString(R.string.cancel), false, "");

        confirmExchangeCarDialog.setOnPositiveButtonClickListener(() -> {
            confirmExchangeCarDialog.dismiss();
            // OK opens the payment page; Cancel tells the server the payment was rejected for this
            // trip.
            sendMessage();
        });

        confirmExchangeCarDialog.setOnNegativeButtonClickListener(() -> {
            confirmExchangeCarDialog.dismiss();
            cancelTrip();
        });

        confirmExchangeCarDialog.show();
    }

    /**
     * The value is either CASH_KEY or ONLINE_KEY. It picks the dialog shown after success and is
     * sent as the payment method and as the isPayAsCash flag.
     */
    private void attemptToConfirmTrip(final String value) {

        ViewUtils.showProgressDialog(this);

        CreateNewTripHandler createNewTripHandler = new CreateNewTripHandler(new NetworkHandler.ResponseListener<Response<NewTrip>>() {

            @Override
            public void responseSuccess(Response<NewTrip> response) {
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    // From here on the server's trip id replaces the one from the intent;
                    // buildTran and cancelTrip both read this field.
                    tripId = response.getData().getTripId();
                    if (value.equals(CASH_KEY)) {
                        goWithCashOnPickup();
                    } else {
                        goWithOnlinePayment();
                    }
                });
            }

            @Override
            public void fail(APIError apiError) {
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    Toast.makeText(PaymentActivity.this, apiError.message(), Toast.LENGTH_SHORT).show();
                });
            }
        });

        Model model = Model.getInstance();
        Car car = model.getCar();

        // Names and phone are trimmed, so a first name of "  A " and a last name of "B" give a
        // userName of "A B".
        String phone = mPhoneEditText.getText().toString().trim();
        String firstName = mFirstNameEditText.getText().toString().trim();
        String lastName = mLastNameEditText.getText().toString().trim();
        String userName = firstName + " " + lastName;

        // The PickOn choices are used only when they refer to the same car as the one in Model;
        // otherwise the request falls back to pickup at the car's location.
        if (model.getPickOn() != null && model.getPickOn().getCarId() != null && model.getPickOn().getCarId() == (car.getCarId())) {
            PickOn pickOn = model.getPickOn();
            // Airport pickup sends the airport id and no coordinates.
            if (pickOn.isAirport()) {
                createNewTripHandler.execute(RestManager.getInstance(this).getAuthService().confirmTrip(car.getCarId(),
                        ViewUtils.hindiToArabic(mStartDate), ViewUtils.hindiToArabic(mEndDate),
                        pickOn.isAirport(), pickOn.isCarLocation(),
                        pickOn.isGuestLocation(), mMessage, true,
                        pickOn.getAirportId(), null,
                        null, null, isPayAsCash(value), value, phone, userName));
            } else {
                // Non-airport PickOn sends the fixed coordinates, longitude before latitude,
                // together with the PickOn location flags.
                createNewTripHandler.execute(RestManager.getInstance(this).getAuthService().confirmTrip(car.getCarId(),
                        ViewUtils.hindiToArabic(mStartDate), ViewUtils.hindiToArabic(mEndDate),
                        pickOn.isAirport(), pickOn.isCarLocation(),
                        pickOn.isGuestLocation(), mMessage, true,
                        pickOn.getAirportId(), String.valueOf(mLongitudeFix), String.valueOf(mLatitudeFix),
                        null, isPayAsCash(value), value, phone, userName));
            }
        } else {
            // Fallback sends airport false, car location true and guest location false, with the
            // plain latitude and longitude extras, longitude first.
            createNewTripHandler.execute(RestManager.getInstance(this).getAuthService().confirmTrip(car.getCarId(),
                    ViewUtils.hindiToArabic(mStartDate), ViewUtils.hindiToArabic(mEndDate),
                    false, true,
                    false, mMessage, true,
                    null, String.valueOf(mLongitude), String.valueOf(mLatitude),
                    null, isPayAsCash(value), value, phone, userName));
        }
    }

    private void goToHome() {
        MainActivity.Companion.startAndClear(this);
        finish();
    }

    private void goToDashboard() {
        MainActivity.Companion.startAndClear(this);
        finish();
    }

    /**
     * Tells the server the payment was rejected for tripId; the user is taken home only on
     * success, and on failure stays here with a toast.
     */
    private void cancelTrip() {
        PaymentRejectedHandler paymentRejectedHandler = new PaymentRejectedHandler(new NetworkHandler.ResponseListener<Void>() {
            @Override
            public void responseSuccess(Void response) {
                runOnUiThread(() -> {
                    goToHome();
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(() -> {
                    ToastHandler.INSTANCE.showToast(PaymentActivity.this, R.string.failed_to_cancel_trip);
                });
            }
        });
        paymentRejectedHandler.execute(RestManager.getInstance(this)
                .getAuthService().getPaymentRejected(tripId));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the language setup is reapplied each time the screen comes back
        // into view.
        SyncUtils.languageSetup(this);
    }

    /**
     * Builds the payment request from the current form values and opens PaymentWebViewActivity
     * with it under the SDK message key.
     */
    public void sendMessage() {
        Intent myIntent = new Intent(this, PaymentWebViewActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        myIntent.putExtra("com.telr.mobile.sdk.MESSAGE", getMobileRequest());
        // The success and failure targets are passed as class-name strings for
        // PaymentWebViewActivity to resolve.
        myIntent.putExtra(PaymentWebViewActivity.SUCCESS_ACTIVITY_CLASS_NAME, "com.zalnezo.esar.ui.activities.MainActivity");
        myIntent.putExtra(PaymentWebViewActivity.FAILED_ACTIVITY_CLASS_NAME, "com.zalnezo.esar.ui.activities.PaymentActivity");
        myIntent.putExtra("securityEnabled", isSecurityEnabled);
        // tripId here is the confirmed id, so the web view gets the same trip that the cart id
        // names.
        myIntent.putExtra("trip_id", tripId);
        // Clears the other-car info in the shared Model before leaving this screen.
        Model.getInstance().setOtherCarInfo(null);
        this.startActivity(myIntent);
    }

    /**
     * Builds the request from four parts: store credentials, app details, the transaction and
     * billing; the form values are read at the moment it is called.
     */
    private MobileRequest getMobileRequest() {
        MobileRequest mobileRequest = new MobileRequest();

        mobileRequest.setStore("YOUR_TELR_STORE_ID");
        mobileRequest.setKey("YOUR_TELR_AUTH_KEY");
        mobileRequest.setApp(buildApp());
        mobileRequest.setTran(buildTran());
        mobileRequest.setBilling(buildBilling());

        return mobileRequest;
    }

    /**
     * Checks run in order: a payment method must be selected, then each required field of that
     * mode must be non-empty. The comparison with "" is an emptiness test, so a field holding only
     * spaces passes. For example, cash mode with an empty phone shows the fill-all-fields toast
     * and returns false.
     */
    private boolean validate() {
        if (mPayMethodRadioGroup.getCheckedRadioButtonId() == -1) {
            ToastHandler.INSTANCE.showToast(PaymentActivity.this, R.string.please_select_your_payment_method);
            return false;
        }

        if (mPayMethodRadioGroup.getCheckedRadioButtonId() == R.id.cash_radio_button) {
            if (mFirstNameEditText.getText().toString().equalsIgnoreCase("") ||
                    mLastNameEditText.getText().toString().equalsIgnoreCase("") || mPhoneEditText.getText().toString().equalsIgnoreCase("")) {
                ToastHandler.INSTANCE.showToast(PaymentActivity.this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (mFirstNameEditText.getText().toString().equalsIgnoreCase("") ||
                    mLastNameEditText.getText().toString().equalsIgnoreCase("") ||
                    mCityEditText.getText().toString().equalsIgnoreCase("") ||
                    mRegionEditText.getText().toString().equalsIgnoreCase("") ||
                    mBillingAddressEditText.getText().toString().equalsIgnoreCase("") ||
                    mEmailEditText.getText().toString().equalsIgnoreCase("")) {
                ToastHandler.INSTANCE.showToast(PaymentActivity.this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only for CASH_KEY; ONLINE_KEY gives false.
     */
    private boolean isPayAsCash(final String value) {
        return value.equals(CASH_KEY);
    }

    private App buildApp() {
        App app = new App();

        // A new random UUID is made each time, so each request carries a different app id.
        app.setId(UUID.randomUUID().toString());
        app.setName("Esar");
        // The stored user id is sent as a string.
        app.setUser(String.valueOf(PrefUtils.getUserIdPreference(this)));
        app.setVersion("2.7.9");
        return app;
    }

    private Tran buildTran() {
        Tran tran = new Tran();

        tran.setTest("0");
        tran.setType("sale");
        tran.setClazz("paypage");
        // The cart id is the confirmed trip id as text, such as "57" for trip 57.
        tran.setCartid(String.valueOf(tripId));
        tran.setDescription("Android Mobile API");
        tran.setCurrency("SAR");
        // String.valueOf keeps the decimal form, so an amount of 150.0 is sent as "150.0".
        tran.setAmount(String.valueOf(amount));

        return tran;
    }

    private Billing buildBilling() {
        Billing billing = new Billing();

        billing.setAddress(buildAddress());
        billing.setName(buildName());
        // The email is sent as typed, without trimming, as are the name and address parts below.
        billing.setEmail(mEmailEditText.getText().toString());

        return billing;
    }

    private Address buildAddress() {
        Address address = new Address();

        address.setCity(mCityEditText.getText().toString());
        // The country is the selected entry of the list from Constants.getCountryIsoCodeList.
        address.setCountry(mCountrySpinner.getSelectedItem().toString());
        address.setRegion(mRegionEditText.getText().toString());
        address.setLine1(mBillingAddressEditText.getText().toString());

        return address;
    }

    private Name buildName() {
        Name name = new Name();

        name.setFirst(mFirstNameEditText.getText().toString());
        name.setLast(mLastNameEditText.getText().toString());
        // The title is the selected entry from Constants.getTitles.
        name.setTitle(mTitleSpinner.getSelectedItem().toString());

        return name;
    }

}
