/*
 * Shows the bill for one trip held by the Model singleton: included distances and the price per
 * extra distance come from the car's restriction data, and every price row is built from the trip
 * bill's list of billing entries. Some rows come from the first entry (average price, delivery
 * fee, promo fields) and others from the last one (trip days, weekly and monthly discount). Price,
 * discounted price and total cost are sums over all entries. The "is_owner" intent extra decides
 * whether total earnings are shown and computed. The toolbar title depends on whether the stored
 * user id matches the trip's renter.
 */
package com.zalnezo.esar.ui.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.io.model.TripBill;
import com.zalnezo.esar.io.model.TripBilling;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;

public class TripBillActivity extends BaseActivity {

    /**
     * Trip read once in onCreate; when it is null, initView skips setData and every bill view
     * keeps its layout defaults.
     */
    private Trip mTrip;


    // views
    private TextView mAdditionalDistanceTextView;
    private TextView mDailyDistanceIncludedTextView;
    private LinearLayout mDistanceIncludedLinearLayout;
    private TextView mWeeklyDistanceIncludedTextView;
    private TextView mMonthlyDistanceIncludedTextView;
    private TextView mAveragePriceTextView;
    private TextView mTripDaysTextView;
    private TextView mTripPriceTextView;
    private TextView mTotalEarningsTextView;
    private TextView mWeeklyDiscountTextView;
    private TextView mMonthlyDiscountTextView;
    private TextView mPriceWithDiscountTextView;
    private TextView mPromoCodeDiscountTextView;
    private TextView mPriceWithPromoCodeTextView;
    private TextView mTotalCostTextView;
    private TextView mDeliveryFeeTextView;
    private TextView mOldTripTotalTextView;
    private LinearLayout mPriceWithPromoCodeLinearLayout;
    private LinearLayout mPromoCodeDiscountLinearLayout;
    private LinearLayout mPriceWithDiscountLinearLayout;
    private LinearLayout mMonthlyDiscountLinearLayout;
    private LinearLayout mWeeklyDiscountLinearLayout;
    private LinearLayout mDeliveryFeeLinearLayout;
    private LinearLayout mOldTripTotalParentLayout;
    // to know if the user is an owner or not
    private boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_bill);

        // Must be read before initView, which uses it to show the earnings row, and before
        // setData, which only sums earnings when it is true; a missing extra counts as not owner.
        isOwner = getIntent().getBooleanExtra("is_owner", false);
        // Loaded before setupToolbar and initView because both read it.
        mTrip = Model.getInstance().getSingleTrip();

        setupToolbar();
        initView();
    }

    /**
     * Binds every view first and only then fills them, so setData can assume all fields are
     * non-null.
     */
    private void initView() {
        mOldTripTotalParentLayout = findViewById(R.id.old_trip_total_trip_bill_parent_layout);
        mPriceWithPromoCodeLinearLayout = findViewById(R.id.price_with_promo_discount_trip_bill_linear_layout);
        mPromoCodeDiscountLinearLayout = findViewById(R.id.promo_code_discount_trip_bill_linear_layout);
        mPriceWithDiscountLinearLayout = findViewById(R.id.price_with_discount_trip_bill_linear_layout);
        mMonthlyDiscountLinearLayout = findViewById(R.id.monthly_discount_trip_bill_linear_layout);
        mWeeklyDiscountLinearLayout = findViewById(R.id.weekly_discount_trip_bill_linear_layout);
        mDeliveryFeeLinearLayout = findViewById(R.id.delivery_fee_trip_bill_linear_layout);
        // distance included linear layout
        mDistanceIncludedLinearLayout = findViewById(R.id.distance_included_trip_bill_linear_layout);
        // daily distance included
        mDailyDistanceIncludedTextView = findViewById(R.id.daily_distance_included_trip_bill_text_view);
        // weekly distance included
        mWeeklyDistanceIncludedTextView = findViewById(R.id.weekly_distance_included_trip_bill_text_view);
        // monthly distance included
        mMonthlyDistanceIncludedTextView = findViewById(R.id.monthly_distance_included_trip_bill_text_view);
        // additional distance
        mAdditionalDistanceTextView = findViewById(R.id.checkout_additional_distance_trip_bill_text_view);
        // average price
        mAveragePriceTextView = findViewById(R.id.average_price_text_trip_bill_view);
        // trip days
        mTripDaysTextView = findViewById(R.id.trip_days_trip_bill_text_view);
        // trip price
        mTripPriceTextView = findViewById(R.id.checkout_trip_price_trip_bill_text_view);
        // total earnings
        mTotalEarningsTextView = findViewById(R.id.total_earnings_trip_bill_text_view);
        // Visibility is set even when there is no trip; the earnings text itself is only filled by
        // setData for owners.
        LinearLayout mTotalEarningLL = findViewById(R.id.total_earnings_linear_layout);
        if (isOwner) { // that means the user is an owner
            mTotalEarningLL.setVisibility(View.VISIBLE);
        } else {
            mTotalEarningLL.setVisibility(View.GONE);
        }
        // weekly discount
        mWeeklyDiscountTextView = findViewById(R.id.weekly_discount_trip_bill_text_view);
        // monthly discount
        mMonthlyDiscountTextView = findViewById(R.id.monthly_discount_trip_bill_text_view);
        // price with discount
        mPriceWithDiscountTextView = findViewById(R.id.price_with_discount_trip_bill_text_view);
        // promo code discount
        mPromoCodeDiscountTextView = findViewById(R.id.promo_code_discount_trip_bill_text_view);
        // price with promo discount
        mPriceWithPromoCodeTextView = findViewById(R.id.price_with_promo_discount_trip_bill_text_view);
        // total cost
        mTotalCostTextView = findViewById(R.id.total_cost_trip_bill_text_view);
        // delivery fee
        mDeliveryFeeTextView = findViewById(R.id.delivery_fee_trip_bill_text_view);
        // old trip total
        mOldTripTotalTextView = findViewById(R.id.old_total_cost_trip_bill_text_view);

        if (mTrip != null) {
            setData();
        }
    }

    /**
     * Expects mTrip non-null (checked by the caller) and mTrip.getCar() non-null. Formatted
     * numbers go through ViewUtils.arabicToHindi and amounts get the R.string.sr suffix.
     */
    private void setData() {
        Car car = mTrip.getCar().getData();
        TripBill mTripBill = mTrip.getTripBill();

        // If the car, its restriction or the restriction data is missing, the whole
        // included-distance block is hidden rather than left half filled.
        if (car != null && car.getCarRestriction() != null &&
                car.getCarRestriction().getData() != null) {
            // car distance
            mDailyDistanceIncludedTextView.setText(ViewUtils.arabicToHindi(this, car.getCarRestriction().getData().getKmDay()));
            mWeeklyDistanceIncludedTextView.setText(ViewUtils.arabicToHindi(this, car.getCarRestriction().getData().getKmWeek()));
            mMonthlyDistanceIncludedTextView.setText(ViewUtils.arabicToHindi(this, car.getCarRestriction().getData().getKmMonth()));
            // additional distance
            mAdditionalDistanceTextView.setText(ViewUtils.arabicToHindi(this, String.valueOf(car.getCarRestriction().getData().getPriceKm())));
        } else {
            mDistanceIncludedLinearLayout.setVisibility(View.GONE);
        }

        // A null or empty entry list leaves every price view untouched.
        if (mTripBill != null && mTripBill.getData() != null) {
            if (mTripBill.getData() != null && mTripBill.getData().size() > 0) {
                String averagePrice;
                String tripDays;
                String tripPrice;
                String totalTripPrice;
                String totalCost;
                // Running sums over all billing entries; earnings are kept as an int.
                double totalTripPriceDouble = 0;
                double priceWithDiscount = 0;
                double totalCostDouble = 0;
                int totalEarning = 0;

                // new trip
                TripBilling newTrip = mTripBill.getData().get(mTripBill.getData().size() - 1);
                // Average price is taken from the first entry, while trip days come from the last
                // entry (newTrip), so for a trip with an extension the days shown are the
                // extension's.
                averagePrice = String.valueOf(mTripBill.getData().get(0).getAveragePrice());
                averagePrice = ViewUtils.arabicToHindi(this, averagePrice);
                mAveragePriceTextView.setText(averagePrice);
                // The "x " prefix makes the days read as a multiplier next to the average price.
                tripDays = "x " + ViewUtils.arabicToHindi(this, String.valueOf(newTrip.getTripDays()));
                mTripDaysTextView.setText(tripDays);
                // Each entry adds its price, discounted price and total; for two entries with trip
                // prices 300.0 and 150.0 the trip price row shows 450.0.
                for (int i = 0; i < mTripBill.getData().size(); i++) {
                    totalTripPriceDouble += mTripBill.getData().get(i).getTripPrice();
                    priceWithDiscount += mTripBill.getData().get(i).getPriceWithDiscount();
                    totalCostDouble += mTripBill.getData().get(i).getTripTotal();
                }
                // String.valueOf on a double always keeps a decimal part, so 450 is shown as
                // "450.0" before conversion.
                tripPrice = ViewUtils.arabicToHindi(this, String.valueOf(totalTripPriceDouble));
                tripPrice += " " + getString(R.string.sr);
                mTripPriceTextView.setText(tripPrice);

                // Weekly and monthly percentages come from the last entry; a null value hides its
                // row.
                if (newTrip.getDiscountWeek() == null) {
                    mWeeklyDiscountLinearLayout.setVisibility(View.GONE);
                } else {
                    mWeeklyDiscountLinearLayout.setVisibility(View.VISIBLE);
                    String weeklyDiscount = ViewUtils.arabicToHindi(this, String.valueOf(newTrip.getDiscountWeek()));
                    weeklyDiscount += "%";
                    mWeeklyDiscountTextView.setText(weeklyDiscount);
                }

                // Delivery fee comes from the first entry, and here the currency text is converted
                // together with the amount rather than appended afterwards.
                if (mTripBill.getData().get(0).getDeliveryFee() == null) {
                    mDeliveryFeeLinearLayout.setVisibility(View.GONE);
                } else {
                    mDeliveryFeeLinearLayout.setVisibility(View.VISIBLE);
                    String deliveryFee = ViewUtils.arabicToHindi(this, mTripBill.getData().get(0).getDeliveryFee() + " " + getString(R.string.sr));
                    mDeliveryFeeTextView.setText(deliveryFee);
                }
                if (newTrip.getDiscountMonth() == null) {
                    mMonthlyDiscountLinearLayout.setVisibility(View.GONE);
                } else {
                    mMonthlyDiscountLinearLayout.setVisibility(View.VISIBLE);
                    String monthlyDiscount = ViewUtils.arabicToHindi(this, String.valueOf(newTrip.getDiscountMonth()));
                    monthlyDiscount += "%";
                    mMonthlyDiscountTextView.setText(monthlyDiscount);
                }
                // Whether the discounted price row shows depends only on the first entry's
                // discounts, but the value shown is the sum across all entries.
                if (mTripBill.getData().get(0).getDiscountMonth() == null &&
                        mTripBill.getData().get(0).getDiscountWeek() == null) {
                    mPriceWithDiscountLinearLayout.setVisibility(View.GONE);
                } else {
                    mPriceWithDiscountLinearLayout.setVisibility(View.VISIBLE);
                    String priceWithDiscountWithCurrency = ViewUtils.arabicToHindi(this, String.valueOf(priceWithDiscount));
                    priceWithDiscountWithCurrency += " " + getString(R.string.sr);
                    mPriceWithDiscountTextView.setText(priceWithDiscountWithCurrency);
                }
                // if promo code discount is null, make its views GONE
                if (mTripBill.getData().get(0).getPromoCodeDiscount() == null) {
                    mPromoCodeDiscountLinearLayout.setVisibility(View.GONE);
                } else {
                    mPromoCodeDiscountLinearLayout.setVisibility(View.VISIBLE);
                    String promoCodeDisc = ViewUtils.arabicToHindi(this, String.valueOf(mTripBill.getData().get(0).getPromoCodeDiscount()));
                    promoCodeDisc += "%";
                    mPromoCodeDiscountTextView.setText(promoCodeDisc);
                }
                // The promo price row is hidden when there is no promo price or when it equals the
                // first entry's discounted price, meaning the promo changed nothing.
                if (mTripBill.getData().get(0).getPriceWithPromoDiscount() == null ||
                        (mTripBill.getData().get(0).getPriceWithPromoDiscount()
                        .equals(mTripBill.getData().get(0).getPriceWithDiscount()))) {
                    mPriceWithPromoCodeLinearLayout.setVisibility(View.GONE);
                } else {
                    mPriceWithPromoCodeLinearLayout.setVisibility(View.VISIBLE);
                    String priceWithPromoCodeDiscount = ViewUtils.arabicToHindi(this, String.valueOf(mTripBill.getData().get(0).getPriceWithPromoDiscount()));
                    priceWithPromoCodeDiscount += " " + getString(R.string.sr);
                    mPriceWithPromoCodeTextView.setText(priceWithPromoCodeDiscount);
                }
                // A previous total exists only when there are at least two entries and the second
                // entry has a total.
                if (mTripBill.getData().size() > 1 && mTripBill.getData().get(1).getTripTotal() != null) {
                    // there is an old trip, then show old total trip
                    mOldTripTotalParentLayout.setVisibility(View.VISIBLE);
                    double oldTripTotalDouble = 0;
                    // Sums every entry except the last; with totals 500, 200 and 100 the
                    // struck-through old total is 700.0 while total cost shows 800.0.
                    for (int i = 0; i < mTripBill.getData().size() - 1; i++) {
                        oldTripTotalDouble += mTripBill.getData().get(i).getTripTotal();
                    }
                    String oldTripTotal = ViewUtils.arabicToHindi(this, String.valueOf(oldTripTotalDouble));
                    oldTripTotal += " " + getString(R.string.sr);
                    mOldTripTotalTextView.setText(oldTripTotal);
                    // OR keeps the view's existing paint flags and only adds strike-through.
                    mOldTripTotalTextView.setPaintFlags(mOldTripTotalTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // strike trough the text
                }
                totalCost = ViewUtils.arabicToHindi(this, String.valueOf(totalCostDouble));
                totalCost += " " + getString(R.string.sr);
                mTotalCostTextView.setText(totalCost);

                // Earnings are summed from every entry's owner earning and written to the total
                // earnings view; for non-owners that row is already hidden.
                if (isOwner) {
                    for (int i = 0; i < mTripBill.getData().size(); i++) {
                        totalEarning += mTripBill.getData().get(i).getOwnerEarning();
                    }
                    totalTripPrice = ViewUtils.arabicToHindi(this, String.valueOf(totalEarning));
                    totalTripPrice += " " + getString(R.string.sr);
                    mTotalEarningsTextView.setText(totalTripPrice);
                }
            }
        }
    }

    /**
     * Sets the custom toolbar as the action bar and picks the title: renters see total cost, and
     * anyone else, including when the trip is null, sees total earnings.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView toolbarTitleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckIV = findViewById(R.id.toolbar_check_image_view);

        if (mTrip != null && mTrip.getCarRenter() == PrefUtils.getUserIdPreference(this)) {
            toolbarTitleTextView.setText(R.string.total_cost);
        } else {
            toolbarTitleTextView.setText(R.string.total_earnings);
        }

        // The toolbar back icon behaves like the system back action.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This screen has nothing to confirm, so the check icon is hidden.
        mCheckIV.setVisibility(View.GONE);
    }
}
