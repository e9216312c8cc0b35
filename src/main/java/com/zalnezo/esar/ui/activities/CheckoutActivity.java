/*
 * Shows the checkout summary for a car rental trip and submits it, either as a new booking handed
 * on to the payment screen or as an update to an existing trip named by a trip id extra. onCreate
 * reads the dates, address and fixed coordinates from the launching Intent. onStart pulls the car
 * and one or more TripCalculator bills from the shared Model singleton, then fetches the car
 * owner's account; only in that callback does setData fill the price, distance and date views. The
 * wallet switch and the promo apply button both rerun the calculation on the server through
 * applyPromotion, which replaces the Model's calculator and the displayed total, and the Finish
 * button looks inactive until the terms switch is checked.
 */
package com.zalnezo.esar.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.handlers.PostConfirmTripHandler;
import com.zalnezo.esar.io.handlers.PostTripCalculatorHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.NewTrip;
import com.zalnezo.esar.io.model.PickOn;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripCalculator;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.zalnezo.esar.utils.contactination.ConcatenateCurrency;
import com.zalnezo.esar.utils.toast.ToastHandler;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

import static com.zalnezo.esar.utils.ViewUtils.arabicToHindi;
import static com.zalnezo.esar.utils.ViewUtils.hindiToArabic;

/**
 * Keeps two kinds of state: view references bound in init and setupPromoViews, and trip data read
 * from the Intent and Model; the network callbacks change both and then touch views on the UI
 * thread.
 */
public class  CheckoutActivity extends BaseActivity {
    private LinearLayout mDistanceIncludedLinearLayout;
    private TextView mDailyDistanceIncludedTextView;
    private TextView mWeeklyDistanceIncludedTextView;
    private TextView mMonthlyDistanceIncludedTextView;
    private TextView mAdditionalDistanceTextView;
    private TextView mCarNameTextView;
    private TextView mOwnerTextView;
    private SketchImageView mCarImageView;
    private TextView mAveragePriceTextView;
    private TextView mTripDaysTextView;
    private TextView mTripPriceTextView;
    private TextView mWeeklyDiscountTextView;
    private TextView mMonthlyDiscountTextView;
    private TextView mPriceWithDiscountTextView;
    private TextView mPromoCodeDiscountTextView;
    private TextView mPriceWithPromoCodeTextView;
    private TextView mTotalCostTextView;
    private TextView mDepositTextView;
    private TextView mStartDateTextView;
    private TextView mEndDateTextView;
    private TextView mAddressTextView;
    private Button mFinishRentingButton;
    private TextView mDeliveryFeeTextView;
    private EditText mMessageEditText;
    private ImageView mPickUpImageView;
    private Switch mTermsSwitch;
    private SwitchMaterial mWalletSwitch;
    private LinearLayout mWalletLayout;
    private MaterialTextView mWalletBalanceText;

    /**
     * start replaces this placeholder with the Model's car, which may be null; findOwner checks
     * for that before any request is made.
     */
    private Car mCar = new Car();
    private Account mAccount = new Account();
    private Model mModel;
    /**
     * Zero means a new booking; any other value selects the modify path in start, the Finish click
     * and the old-total row in setData, and hides the promo layout through isPredefinedTrip.
     */
    private int tripId = 0;
    private String mStartDate;
    private String mEndDate;
    private String mAddress;
    /**
     * Filled from the car's own coordinates in start; in the modify path an airport the car works
     * on can overwrite them before the update is sent.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * The Fix pair comes only from the Intent extras and is passed on as it is, both to the
     * payment screen and to the trip update.
     */
    private double mLongitudeFix;
    private double mLatitudeFix;
    private Trip modifiedTrip;
    private Button promoBtn;
    private EditText promoEt;

    private LinearLayout mWalletView;
    private LinearLayout mOldTripTotalParentLayout;
    private TextView mOldTripTotalTextView;
    /**
     * The bill being shown; for a modification it is the first entry of mBillList, and each
     * successful applyPromotion replaces it.
     */
    private TripCalculator mTripCalculator;
    private boolean isThisModifyTrip = false;
    /**
     * In modify mode index 0 is the new calculation and index 1, when present, the old trip;
     * setData adds the two for the price and total rows.
     */
    private List<TripCalculator> mBillList = new ArrayList<>();
    private Double walletBalance = 0.0d;
    /**
     * Mirrors the wallet switch and selects which applyPromotion overload is called.
     */
    private boolean isWalletEnabled = false;
    /**
     * Set by the apply button; nothing here clears it, so later wallet toggles also resend
     * whatever text is in the promo field.
     */
    private boolean isPromoApplied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // The loading chain of start, findOwner and setData hides this dialog on each of its
        // exits, including early returns and failed requests.
        ViewUtils.showProgressDialog(this);
        mStartDate = getIntent().getStringExtra("start_date");
        mEndDate = getIntent().getStringExtra("end_date");
        mAddress = getIntent().getStringExtra("address");
        // Coordinates fall back to 0.0 when the extras are absent.
        mLatitudeFix = getIntent().getDoubleExtra("latitude",0.0);
        mLongitudeFix = getIntent().getDoubleExtra("longitude",0.0);
        tripId = getIntent().getIntExtra("trip_id", 0);
        mModel = Model.getInstance();
        // Runs after tripId is read because isPredefinedTrip depends on it; it binds its own promo
        // views, separately from init.
        setupPromoViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from PromoCodeActivity or PaymentActivity reloads
        // the Model's data and fetches the owner again.
        start();
    }
    /**
     * Chooses the bill source by tripId: the single stored calculator for a new trip, or the
     * stored list of modified-trip bills for an update.
     */
    private void start(){
        mCar = mModel.getCar();
        if(tripId == 0){
            mTripCalculator = mModel.getTripCalculator();
        } else {
            mBillList = mModel.getModifiedTripBills();
            // With no stored bills nothing is bound or fetched; only the dialog is hidden and the
            // screen keeps its layout defaults.
            if(mBillList == null) {
                ViewUtils.hideProgressDialog();
                return;
            }
            mTripCalculator = mBillList.get(0);
            modifiedTrip = mModel.getSingleTrip();
            isThisModifyTrip = true;
        }

        if(mCar != null){
            // The car keeps its coordinates as text; Double.parseDouble throws on null or
            // non-numeric values.
            mLongitude = Double.parseDouble(mCar.getLongitude());
            mLatitude = Double.parseDouble(mCar.getLatitude());
        }
        // Order matters: views must be bound in init before findOwner's callback calls setData,
        // which writes to them.
        setupToolbar();
        init();
        findOwner();
    }

    /**
     * Labels the switch and the balance view with the same formatted amount; a null balance shows
     * as 0.0. Each toggle records the state and recalculates through applyPromotion(false), so no
     * toast appears and the promo field stays editable, while the wallet view is shown or hidden
     * to match. setOnCheckedChangeListener replaces any earlier listener, so running setData again
     * does not stack listeners.
     */
    private void setupWallet(Double balance) {
        if (balance == null) balance = 0.0d;

        // Concatenating with an empty string uses Double's own text form, e.g. 50.0 becomes "50.0"
        // before arabicToHindi and concatSar.
        String price = ConcatenateCurrency.concatSar(this, arabicToHindi(this, balance + ""));
        mWalletSwitch.setText(getString(R.string.use_my_wallet) + " (" + price + ")");
        mWalletBalanceText.setText(price);

        mWalletSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            isWalletEnabled = isChecked;
            applyPromotion(false);

            if (isChecked) {
                mWalletView.setVisibility(View.VISIBLE);
            } else {
                mWalletView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the support toolbar, titles it, wires the back icon to close the screen and hides the
     * check icon, which has no role here.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView mTitleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckImageView = findViewById(R.id.toolbar_check_image_view);

        mTitleTextView.setText(R.string.checkout);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is overridden below to finish this activity.
                CheckoutActivity.this.onBackPressed();
                CheckoutActivity.this.finish();
            }
        });
        mCheckImageView.setVisibility(View.GONE);
    }

    /**
     * Back simply closes checkout; the Model's data is left as it is.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds the summary views and sets their listeners; the Finish button starts unclickable with
     * the inactive background until the terms listener enables it.
     */
    private void init() {
        mDistanceIncludedLinearLayout = findViewById(R.id.distance_included_linear_layout);
        mDailyDistanceIncludedTextView = findViewById(R.id.daily_distance_included_text_view);
        mWeeklyDistanceIncludedTextView = findViewById(R.id.weekly_distance_included_text_view);
        mMonthlyDistanceIncludedTextView = findViewById(R.id.monthly_distance_included_text_view);
        mAdditionalDistanceTextView = findViewById(R.id.checkout_additional_distance_text_view);

        // The promo row opens PromoCodeActivity; see onPromoCodeClick.
        findViewById(R.id.checkout_promo_code_linear_layout).setOnClickListener(onPromoCodeClick);

        mCarNameTextView = findViewById(R.id.checkout_car_name_text_view);
        mOwnerTextView = findViewById(R.id.checkout_owner_text_view);
        mCarImageView = findViewById(R.id.checkout_car_image_view);
        mCarImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        mAveragePriceTextView = findViewById(R.id.checkout_average_price_text_view);
        mTripDaysTextView = findViewById(R.id.checkout_trip_days_text_view);
        mTripPriceTextView = findViewById(R.id.checkout_trip_price_text_view);
        mWeeklyDiscountTextView = findViewById(R.id.checkout_weekly_discount_text_view);
        mMonthlyDiscountTextView = findViewById(R.id.checkout_monthly_discount_text_view);
        mPriceWithDiscountTextView = findViewById(R.id.checkout_price_with_discount_text_view);
        mPromoCodeDiscountTextView = findViewById(R.id.checkout_promo_code_discount_text_view);
        mPriceWithPromoCodeTextView = findViewById(R.id.checkout_price_with_promo_discount_text_view);
        mTotalCostTextView = findViewById(R.id.checkout_total_cost_text_view);
        mDepositTextView = findViewById(R.id.checkout_deposit_text_view);
        mStartDateTextView = findViewById(R.id.checkout_start_date_text_view);
        mEndDateTextView = findViewById(R.id.checkout_end_date_text_view);
        mAddressTextView = findViewById(R.id.checkout_address_text_view);
        mFinishRentingButton = findViewById(R.id.checkout_finish_renting_button);
        mDeliveryFeeTextView = findViewById(R.id.checkout_delivery_fee_text_view);
        // The Finish click handler checks the terms switch again on its own, so submission does
        // not rest on the button's look.
        mFinishRentingButton.setClickable(false);
        mFinishRentingButton.setBackgroundResource(R.drawable.button_inactive_background);
        mFinishRentingButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        mMessageEditText = findViewById(R.id.checkout_message_edit_text);
        mPickUpImageView = findViewById(R.id.checkout_pick_up_image_view);
        mTermsSwitch = findViewById(R.id.terms_switch);
        mWalletSwitch = findViewById(R.id.wallet_switch);
        mWalletView = findViewById(R.id.wallet_view);
        mWalletLayout = findViewById(R.id.wallet_layout);
        mWalletBalanceText = findViewById(R.id.wallet_balance_tv);
        mTermsSwitch.setOnCheckedChangeListener(mTermsListener);


        // All callbacks are empty; the message is read straight from the field when the trip is
        // submitted.
        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mOldTripTotalParentLayout = findViewById(R.id.old_trip_total_parent_layout);
        mOldTripTotalTextView = findViewById(R.id.checkout_old_total_cost_text_view);

        // Tapping anywhere on the agree row toggles the switch through performClick, which fires
        // mTermsListener just like a direct tap.
        findViewById(R.id.checkout_agree_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTermsSwitch.performClick();
            }
        });
    }

    /**
     * Loads the owner's account by the car's user id; a user id of 0 counts as no owner and ends
     * loading without a request. On success with data the account is stored and setData runs;
     * empty data or a failure hides the dialog, and a failure also shows the error message. Both
     * callbacks switch to the UI thread before touching views.
     */
    private void findOwner() {

        if(mCar == null || mCar.getUserId() == 0) {
            ViewUtils.hideProgressDialog();
            return;
        }
        GetAccountHandler getAccountHandler = new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            mAccount = response.getData();
                            setData();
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
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(CheckoutActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The request comes from the auth service for the car's user id and is run by the handler,
        // which reports back to the listener above.
        getAccountHandler.execute(RestManager.getInstance(this).getAuthService().getOtherUser(mCar.getUserId()));

    }

    /**
     * Fills the summary in a fixed order: car name, image, distance limits and owner, then the
     * bill figures, wallet, fees, dates, pickup icon, the Finish listener and, for modifications,
     * the old total. It returns early after the owner line when no calculator exists.
     */
    private void setData() {
        String carName = "";
        // Right-to-left layouts use the Arabic manufacturer name and pass the year through
        // arabicToHindi; the year is appended only when present, so manufacturer X, model Y and a
        // null year give "X Y".
        if (ViewUtils.isRTL()) {
            carName = mCar.getCarManufacturerArabic() + " " +mCar.getCarModel()+(mCar.getYearOfProduction()!=null?" "+ ViewUtils.arabicToHindi(this,mCar.getYearOfProduction()):"");
        }else
            carName = mCar.getCarManufacturer() + " " + mCar.getCarModel()+(mCar.getYearOfProduction()!=null?" "+mCar.getYearOfProduction():"");

        // Only the first car image is used; no images, a null path or an empty path show a gray
        // placeholder through Picasso.
        if(mCar.getCarImage() != null && mCar.getCarImage().getData()!=null
                && mCar.getCarImage().getData().size() > 0
                && mCar.getCarImage().getData().get(0).getOriginalImagePath() != null){
            String url = mCar.getCarImage().getData().get(0).getOriginalImagePath();
            // Paths that already start with https are shown as they are; any other path is treated
            // as relative and given the storage base prefix.
            if(!url.equals("")){
                //Handling to avoid double additon of URL
                if(url.startsWith("https"))
                    mCarImageView.displayImage(url);
                else
                    mCarImageView.displayImage("https://storage.example/cars/"+url);

            }
            else Picasso.get().load(R.color.gray).into(mCarImageView);
        }
        else Picasso.get().load(R.color.gray).into(mCarImageView);
        // Each of the day, week and month limits is either the word unlimited, matched without
        // regard to case, or text passed through arabicToHindi; with no restriction data the whole
        // distance block is hidden.
        if(mCar != null && mCar.getCarRestriction() != null && mCar.getCarRestriction().getData() != null){
            if(mCar.getCarRestriction().getData().getKmDay().equalsIgnoreCase("unlimited")){
                mDailyDistanceIncludedTextView.setText(getString(R.string.unlimited));
            } else {
                mDailyDistanceIncludedTextView.setText(arabicToHindi(this,mCar.getCarRestriction().getData().getKmDay()));
            }
            if(mCar.getCarRestriction().getData().getKmWeek().equalsIgnoreCase("unlimited")){
                mWeeklyDistanceIncludedTextView.setText(getString(R.string.unlimited));
            } else {
                mWeeklyDistanceIncludedTextView.setText(arabicToHindi(this,mCar.getCarRestriction().getData().getKmWeek()));
            }
            if(mCar.getCarRestriction().getData().getKmMonth().equalsIgnoreCase("unlimited")){
                mMonthlyDistanceIncludedTextView.setText(getString(R.string.unlimited));
            } else {
                mMonthlyDistanceIncludedTextView.setText(arabicToHindi(this,mCar.getCarRestriction().getData().getKmMonth()));
            }
            mAdditionalDistanceTextView.setText(arabicToHindi(this,String.valueOf(mCar.getCarRestriction().getData().getPriceKm())));
        } else {
            mDistanceIncludedLinearLayout.setVisibility(View.GONE);
        }
        mCarNameTextView.setText(carName);
        // Builds the owner line from the account profile's first and last names after the owned_by
        // label.
        String ownerText = getString(R.string.owned_by)+ " "+ mAccount.getProfile().getData().getFirstNameID() + " " + mAccount.getProfile().getData().getLastNameID();
        mOwnerTextView.setText(ownerText);

        // Without a calculator the price rows, wallet, dates and Finish listener stay as the
        // layout left them.
        if(mTripCalculator == null) {
            ViewUtils.hideProgressDialog();
            return;
        }

        String averagePrice = "";
        if(mTripCalculator.getAveragePrice() != null) {
            averagePrice = arabicToHindi(this, String.valueOf(mTripCalculator.getAveragePrice()));
            mAveragePriceTextView.setText(averagePrice);
        }
        // Three days, for example, shows "x " followed by arabicToHindi("3").
        String tripDays = "x "+arabicToHindi(this, String.valueOf(mTripCalculator.getTripDays()));
        mTripDaysTextView.setText(tripDays);
        String tripPrice = "";
        String totalPrice="";
        // With two bills the new and old figures are added, e.g. prices of 300.0 and 200.0 show
        // 500.0; with one bill the current calculator's values are shown.
        if(isThisModifyTrip && mBillList.size() > 1){
            tripPrice = ConcatenateCurrency.concatSar(this, arabicToHindi(this,  String.valueOf(mBillList.get(0).getTripPrice() + mBillList.get(1).getTripPrice())));
            totalPrice = ConcatenateCurrency.concatSar(this,arabicToHindi(this,  String.valueOf(mBillList.get(0).getTripTotal() + mBillList.get(1).getTripTotal())));
        } else {
            tripPrice = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   String.valueOf(mTripCalculator.getTripPrice())));
            totalPrice = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   String.valueOf(mTripCalculator.getTripTotal())));
        }
        mTripPriceTextView.setText(tripPrice);
        mTotalCostTextView.setText(totalPrice);
        String deposit = "";
        // A null deposit, discount or delivery fee is shown as 0 with the currency, so each row
        // always has a value.
        if(mTripCalculator.getDeposit() == null) {
            deposit = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   "0"));
            mDepositTextView.setText(deposit);
        } else {
            deposit =  ConcatenateCurrency.concatSar(this,arabicToHindi(this,  String.valueOf(mTripCalculator.getDeposit())));
            mDepositTextView.setText(deposit);
        }
        String weekDiscount = "";
        if(mTripCalculator.getDiscountWeek() == null) {
            weekDiscount = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   "0"));
            mWeeklyDiscountTextView.setText(weekDiscount);
        } else {
            weekDiscount = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   String.valueOf(mTripCalculator.getDiscountWeek())));
            mWeeklyDiscountTextView.setText(weekDiscount);
        }
        String monthDiscount = "";
        if(mTripCalculator.getDiscountMonth() == null){
            monthDiscount = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   "0"));
            mMonthlyDiscountTextView.setText(monthDiscount);
        } else {
            monthDiscount = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   String.valueOf(mTripCalculator.getDiscountMonth())));
            mMonthlyDiscountTextView.setText(monthDiscount);
        }

        // The wallet balance comes from the calculator, and this call also installs the wallet
        // switch listener.
        setupWallet(mTripCalculator.getWalletBalance());

        String deliveryFee = "";
        if(mTripCalculator.getDeliveryFee() == null){
            deliveryFee = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   "0"));
            mDeliveryFeeTextView.setText(deliveryFee);
        } else {
            deliveryFee = ConcatenateCurrency.concatSar(this,arabicToHindi(this,   String.valueOf(mTripCalculator.getDeliveryFee())));
            mDeliveryFeeTextView.setText(deliveryFee);
        }

        // Start and end dates arrive in server format and are converted to the day-name display
        // form.
        mStartDateTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mStartDate));
        mEndDateTextView.setText(DateTimeUtils.convertToDayNameFormatFromServerFormat(mEndDate));
        mAddressTextView.setText(mAddress);

        // Airport pickup takes precedence, then a guest location that has a location set;
        // otherwise the plain location icon is used, and with no pick-on the layout's image stays.
        if(mModel != null && mModel.getPickOn() != null){
            if(mModel.getPickOn().isAirport()){
                mPickUpImageView.setImageResource(R.drawable.ic_airportdelivery);
            } else if(mModel.getPickOn().isGuestLocation() && mModel.getPickOn().getLocation() != null){
                mPickUpImageView.setImageResource(R.drawable.ic_deliverylocation);
            } else mPickUpImageView.setImageResource(R.drawable.ic_location);
        }


        // The Finish listener is attached only once the bill is shown, so the button does nothing
        // before data loads.
        mFinishRentingButton.setOnClickListener(onFinishRentingClick);


        // For modifications the old total row appears, struck through, showing bill index 1's
        // total or 0.0 when there is no second bill or its total is null; this row appends the sr
        // string rather than using concatSar.
        if(tripId == 0){
        } else {
            mOldTripTotalParentLayout.setVisibility(View.VISIBLE);
        String oldPrice = "";
        if(mBillList == null || mBillList.size() <=1){
            oldPrice = arabicToHindi(this,   String.valueOf(0.0));
            oldPrice += " "+getString(R.string.sr);
            mOldTripTotalTextView.setText(oldPrice);
        } else{
            if(mBillList.get(1).getTripTotal() == null){
                oldPrice = arabicToHindi(this,   String.valueOf(0.0));
                oldPrice += " "+getString(R.string.sr);
                mOldTripTotalTextView.setText(oldPrice);
            } else {
                oldPrice = arabicToHindi(this,   String.valueOf(mBillList.get(1).getTripTotal()));
                oldPrice += " "+getString(R.string.sr);
                mOldTripTotalTextView.setText(oldPrice);
            }
        }
            // The strike flag is OR'd into the existing paint flags so that flags already set are
            // kept.
            mOldTripTotalTextView.setPaintFlags(mOldTripTotalTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        ViewUtils.hideProgressDialog();
    }

    /**
     * Chooses the toast text by whether the car was booked instantly or only requested.
     */
    private void successfulRentMessage(boolean instant) {
        if (instant)
            Toast.makeText(this, getString(R.string.successfully_booked_car), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, getString(R.string.successfully_rent_request), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires the terms switch; a new trip goes on to payment, an existing trip is sent as an
     * update, and otherwise a toast asks the user to agree.
     */
    private View.OnClickListener onFinishRentingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mTermsSwitch.isChecked()){
                if(tripId == 0){
                    openPaymentScreen();
                } else {
                    attemptToModifyTrip();
                }
            } else {
                ToastHandler.INSTANCE.showToast(CheckoutActivity.this,R.string.agree_with_conditions);
            }
        }
    };

    /**
     * Hands the current calculator's promo code to PromoCodeActivity; it needs mTripCalculator to
     * be set, which start does before the row is bound.
     */
    private View.OnClickListener onPromoCodeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CheckoutActivity.this, PromoCodeActivity.class);
            intent.putExtra("promo_code", mTripCalculator.getPromoCode());
            startActivity(intent);
        }
    };

    /**
     * Clears the Model's single trip and selected dates, then passes the total, message, dates and
     * both coordinate pairs to PaymentActivity; this screen stays open underneath.
     */
    private void openPaymentScreen() {
        mModel.setSingleTrip(null);
        mModel.setSelectedStartDate(null);
        mModel.setSelectedEndDate(null);
        Intent intent = new Intent(CheckoutActivity.this, PaymentActivity.class);
        intent.putExtra("price", mTripCalculator.getTripTotal());
        intent.putExtra("message", mMessageEditText.getText().toString());
        intent.putExtra("startDate", mStartDate);
        intent.putExtra("endDate", mEndDate);
        intent.putExtra("latitude",mLatitude);
        intent.putExtra("longitude",mLongitude);
        intent.putExtra("latitudeFix",mLatitudeFix);
        intent.putExtra("longitudeFix",mLongitudeFix);
        startActivity(intent);
    }

    /**
     * Sends the confirmed update for tripId with the dates, pickup flags, message and airport or
     * fixed location. On success the Model's calculator, bills, single trip and modified trip id
     * are cleared, then the server's isGoToPayment flag chooses between PaymentActivity and a
     * return to MainActivity that closes this screen.
     */
    private void attemptToModifyTrip() {
        ViewUtils.showProgressDialog(this);
        @SuppressLint("StaticFieldLeak")
        PostConfirmTripHandler postConfirmTripHandler = new PostConfirmTripHandler(new NetworkHandler.ResponseListener<Response<NewTrip>>() {
            @Override
            public void responseSuccess(Response<NewTrip> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mModel.setTripCalculator(null);
                        mModel.setModifiedTripBills(null);
                        mModel.setSingleTrip(null);
                        ViewUtils.hideProgressDialog();
                        Model.getInstance().setModifiedTripId(0);
                        if(response.getData().isGoToPayment()) {
                            Intent intent = new Intent(CheckoutActivity.this,PaymentActivity.class);
                            intent.putExtra("book_instantly",false);
                            intent.putExtra("trip_id",response.getData().getTripId());
                            // The Model was cleared above, but the mTripCalculator field still
                            // holds the last bill, so the price is read from it.
                            intent.putExtra("price",mTripCalculator.getTripTotal());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CheckoutActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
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
                        Toast.makeText(CheckoutActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        PickOn pickOn = mModel.getPickOn();
        int airportID = 0;
        // Scans the trip car's airport list only when every level of the chain is present; an
        // airport that works for the car overwrites mLatitude, mLongitude and airportID, so when
        // several match the last one wins.
        if(modifiedTrip == null || modifiedTrip.getCar() == null || modifiedTrip.getCar().getData() == null ||
                modifiedTrip.getCar().getData().getCarAirport() == null || modifiedTrip.getCar().getData().getCarAirport().getData() == null ||
                modifiedTrip.getCar().getData().getCarAirport().getData().size() <= 0){
        } else {
            for(int i=0; i<modifiedTrip.getCar().getData().getCarAirport().getData().size(); i++){
                if(modifiedTrip.getCar().getData().getCarAirport().getData().get(i).isWorkOnAirport()){
                    mLatitude = Double.parseDouble(modifiedTrip.getCar().getData().getCarAirport().getData().get(i).getAirportLatitude());
                    mLongitude = Double.parseDouble(modifiedTrip.getCar().getData().getCarAirport().getData().get(i).getAirportLongitude());
                    airportID = modifiedTrip.getCar().getData().getCarAirport().getData().get(i).getAirportId();
                }
            }
        }
        // Airport pickup sends the found airport id, or null when none matched, and no
        // coordinates. Otherwise a null pickOn counts as car-location pickup, the airport id comes
        // from pickOn or else the scan, and the fixed longitude and latitude are sent as text in
        // that order.
        if (pickOn != null && pickOn.isAirport()) {
            postConfirmTripHandler.execute(RestManager.getInstance(this).getAuthService().confirmUpdateTrip(tripId,hindiToArabic(mStartDate),hindiToArabic(mEndDate), pickOn.isAirport(), pickOn.isCarLocation(), pickOn.isGuestLocation(), mMessageEditText.getText().toString(), true, airportID != 0 ? airportID:null, null, null, null, false));
        } else {
            postConfirmTripHandler.execute(RestManager.getInstance(this).getAuthService().confirmUpdateTrip(tripId,hindiToArabic(mStartDate),hindiToArabic(mEndDate), pickOn != null && pickOn.isAirport(), pickOn == null || pickOn.isCarLocation(), pickOn != null && pickOn.isGuestLocation(), mMessageEditText.getText().toString(), true, pickOn != null ? pickOn.getAirportId() : airportID != 0 ? airportID : null, String.valueOf(mLongitudeFix),String.valueOf(mLatitudeFix), null, false));
        }
    }

    /**
     * Keeps the Finish button's look and clickability in step with the terms switch.
     */
    private CompoundButton.OnCheckedChangeListener mTermsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(isChecked){
                enableBtn(mFinishRentingButton);
            } else {
                disableBtn(mFinishRentingButton);
            }
        }
    };

    /**
     * For modifications the promo layout is hidden and no watcher is added; for new trips the
     * apply button starts disabled and turns on once text is typed. A click marks the promo as
     * applied and recalculates with a toast.
     */
    private void setupPromoViews() {
        LinearLayout promoLayout = findViewById(R.id.promo_layout);
        promoEt = findViewById(R.id.promo_code_edit_text);
        promoBtn = findViewById(R.id.apply_button);

        if (isPredefinedTrip()) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setVisibility(View.VISIBLE);

            addTextWatcherToPromoBtn();
        }

        promoBtn.setOnClickListener(view -> {
            isPromoApplied = true;
            applyPromotion(true);
        });

        disableBtn(promoBtn);
    }

    /**
     * Enables the apply button whenever the field holds at least one character and disables it
     * when the field is emptied.
     */
    private void addTextWatcherToPromoBtn() {
        promoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    enableBtn(promoBtn);
                } else {
                    disableBtn(promoBtn);
                }
            }
        });
    }

    /**
     * True for any nonzero tripId, i.e. when an existing trip is being modified.
     */
    boolean isPredefinedTrip() {
        return tripId != 0;
    }

    /**
     * Makes the button clickable and gives it the active selector background and text colors;
     * disableBtn below undoes both.
     */
    void enableBtn(@NonNull Button aBtn) {
        aBtn.setClickable(true);
        aBtn.setTextColor(ContextCompat.getColorStateList(CheckoutActivity.this, R.color.button_text_color_reverse_selector));
        aBtn.setBackgroundResource(R.drawable.button_bg_selector);
    }

    /**
     * Makes the button unclickable with the inactive background and white text, the same look init
     * gives the Finish button.
     */
    void disableBtn(@NonNull Button aBtn) {
        aBtn.setClickable(false);
        aBtn.setBackgroundResource(R.drawable.button_inactive_background);
        aBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Asks the server to recalculate the bill with the current car, dates, pickup flags and promo
     * text, adding the wallet flag when the switch is on. On success the Model's calculator and
     * mTripCalculator are replaced but only the total row is redrawn; with showToast set it also
     * confirms the promo and locks the promo field. Failures hide the dialog and show the server
     * message.
     */
    private void applyPromotion(boolean showToast) {
        ViewUtils.showProgressDialog(this);
        PostTripCalculatorHandler postTripCalculatorHandler = new PostTripCalculatorHandler(new NetworkHandler.ResponseListener<Response<TripCalculator>>() {
            @Override
            public void responseSuccess(Response<TripCalculator> response) {
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    if (response.getData() != null) {
                        mModel.setTripCalculator(response.getData());
                        mTripCalculator = mModel.getTripCalculator();
                        String totalPrice = ConcatenateCurrency.concatSar(CheckoutActivity.this, arabicToHindi(CheckoutActivity.this, String.valueOf(mTripCalculator.getTripTotal())));
                        mTotalCostTextView.setText(totalPrice);

                        if (showToast) {
                            ToastHandler.INSTANCE.showToast(CheckoutActivity.this, R.string.promo_code_applied);
                            promoEt.setEnabled(false);
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(() -> {
                    ViewUtils.hideProgressDialog();
                    ToastHandler.INSTANCE.showToast(CheckoutActivity.this, error.message());
                });
            }
        });
        PickOn pickOn = mModel.getPickOn();

        // The promo field is read only after the apply button has been pressed; before that an
        // empty code is sent.
        String promoCode = "";

        if (isPromoApplied)
            promoCode = promoEt.getText().toString();

        // The wallet overload adds a trailing true flag; otherwise the same arguments go to the
        // shorter overload.
        if (isWalletEnabled) {
            postTripCalculatorHandler.execute(RestManager.getInstance(this).getAuthService().applyPromotion(
                    mCar.getCarId(),hindiToArabic(mStartDate),hindiToArabic(mEndDate), pickOn != null && pickOn.isAirport(),
                    pickOn == null || pickOn.isCarLocation(), pickOn != null && pickOn.isGuestLocation(), promoCode, true));
        } else {
            postTripCalculatorHandler.execute(RestManager.getInstance(this).getAuthService().applyPromotion(
                    mCar.getCarId(), hindiToArabic(mStartDate),hindiToArabic(mEndDate), pickOn != null && pickOn.isAirport(),
                    pickOn == null || pickOn.isCarLocation(), pickOn != null && pickOn.isGuestLocation(), promoCode));
        }
    }
}
