/*
 * Shows a pricing guideline screen whose content depends on the "whichText" extra. Cases 1 and 3
 * show plain text for the minimum price and for discounts, case 2 a seven-day price strip for
 * automatic pricing, and case 4 a weekly earnings table. setDaysList builds three parallel lists
 * for today and the next six days from the current car's custom price ranges, held by the Model
 * singleton, and sums the week's prices and discount into fields as it goes. setText then hands
 * those lists to the matching adapter and, for earnings, derives the shown totals from the summed
 * fields. init looks up every view before setText uses them.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.ui.adapters.DaysInWeekAdapter;
import com.zalnezo.esar.ui.adapters.SevenDayCalendarAdapter;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuidelinesActivity extends BaseActivity {
    private TextView mMainTextView;
    private RecyclerView mSevenDaysRecyclerView;
    private TextView mTripTotalTextView;
    private TextView mWeeklyDiscountTextView;
    private TextView mTripTotalBeforeDiscountTextView;
    private TextView mManualAndAutomaticTextView;
    private RecyclerView mDaysRecyclerView;
    private int whichText;
    /**
     * Price passed as a string extra; only case 1 uses it, to fill in the minimum-price text.
     */
    private String dailyPrice;
    /**
     * setDaysList fills these three lists index by index for the same seven days: weekday names,
     * prices (0 where no range applies) and day-of-month strings.
     */
    private List<String> daysList = new ArrayList<>();
    private List<Integer> priceList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();
    /**
     * Sum of the matched daily prices over the seven days; it starts at 0 and is only ever added
     * to.
     */
    private int mTripTotalBeforeDiscount = 0;
    /**
     * Weekly discount percentage taken from the last custom price range that matched any of the
     * seven days.
     */
    private int mWeeklyDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidelines);

        whichText = getIntent().getIntExtra("whichText", 0);
        dailyPrice = getIntent().getStringExtra("price");


        setupToolbar();

        init();
    }

    private void init() {

        mSevenDaysRecyclerView = findViewById(R.id.seven_day_recycler_view);
        mTripTotalTextView = findViewById(R.id.total_earnings_text_view);
        mWeeklyDiscountTextView = findViewById(R.id.weekly_discount_text_view);
        mTripTotalBeforeDiscountTextView = findViewById(R.id.trip_total_before_discount_text_view);
        mMainTextView = findViewById(R.id.content);
        mManualAndAutomaticTextView = findViewById(R.id.automatic_and_manual_text);
        mDaysRecyclerView = findViewById(R.id.days_recycle_view);

        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManagerHorizontal = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mDaysRecyclerView.setLayoutManager(linearLayoutManagerVertical);
        mSevenDaysRecyclerView.setLayoutManager(linearLayoutManagerHorizontal);

        setText();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView mBackImageView = findViewById(R.id.toolbar_back_image_view);
        TextView mTitleImageView = findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckImageView = findViewById(R.id.toolbar_check_image_view);

        mCheckImageView.setVisibility(View.GONE);
        mTitleImageView.setText(R.string.guidelines);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GuidelinesActivity.super.onBackPressed();
            }
        });
    }

    private void setText() {
        switch (whichText) {
            case 1:
                String text = getString(R.string.minimum_daily_price);
                // Replaces two fixed placeholder numbers in the resource text with the price
                // passed in. If a placeholder is not in the current language's string, that
                // replace leaves the text unchanged.
                text = text.replace("335", dailyPrice);
                text = text.replace("٢٥", dailyPrice);
                mMainTextView.setText(text);
                break;
            case 2:
                // Short weekday names fit the horizontal seven-day strip, while case 4 uses long
                // names for its vertical list.
                setDaysList(2);
                mManualAndAutomaticTextView.setVisibility(View.VISIBLE);
                mManualAndAutomaticTextView.setText(R.string.automatic_algoritham_explanation);
                mMainTextView.setText(R.string.automatic_pricing_text);
                mSevenDaysRecyclerView.setVisibility(View.VISIBLE);
                // The strip shows each day's name, price and date from the three lists built just
                // above, so setDaysList must run first.
                SevenDayCalendarAdapter sevenDayCalendarAdapter = new SevenDayCalendarAdapter(daysList, priceList, dateList, new WeakReference<>(this));
                mSevenDaysRecyclerView.setAdapter(sevenDayCalendarAdapter);
                break;
            case 3:
                mMainTextView.setText(getString(R.string.discounts_text));
                break;
            case 4:
                setDaysList(4);

                mMainTextView.setText(getString(R.string.how_much_will_i_earn_text));
                DaysInWeekAdapter daysInWeekAdapter = new DaysInWeekAdapter(daysList, priceList, new WeakReference<>(this));
                mDaysRecyclerView.setAdapter(daysInWeekAdapter);

                // Each number shown in the table goes through ViewUtils.arabicToHindi with this
                // context before display.
                mTripTotalBeforeDiscountTextView.setText(ViewUtils.arabicToHindi(this, String.valueOf(mTripTotalBeforeDiscount)));
                String weeklyDiscount = "-" + ViewUtils.arabicToHindi(this, String.valueOf(mWeeklyDiscount)) + "%";
                mWeeklyDiscountTextView.setText(weeklyDiscount);
                // Takes the weekly discount percentage off the total, then multiplies by 0.85. For
                // example, a total of 700 with a 10% discount gives (700 - 70) * 0.85 = 535.5,
                // which the int cast below truncates to 535.
                double myEarning = ((double) mTripTotalBeforeDiscount - ((double) mTripTotalBeforeDiscount / 100 * (double) mWeeklyDiscount)) * 0.85;
                mTripTotalTextView.setText(ViewUtils.arabicToHindi(this, String.valueOf((int) myEarning)));
                findViewById(R.id.table).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setDaysList(int whichList) {

        // Starts at the current date and time. The first pass uses today and each later pass moves
        // on by one day, covering today plus the next six days.
        Calendar calendar = Calendar.getInstance();

        List<PriceCustom> priceCustomList = Model.getInstance().getCar().getCustomPrice().getData();
        // format1 parses the yyyy-MM-dd range bounds with a fixed English locale, so parsing does
        // not depend on the device language. format2 gives the two-digit day of month in the
        // default locale for display.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat format2 = new SimpleDateFormat("dd", Locale.getDefault());
        Date today = null;
        Date priceFrom = null;
        Date priceUntil = null;

        for (int i = 0; i < 7; i++) {

            if (i != 0) calendar.add(Calendar.DATE, 1);

            dateList.add(format2.format(calendar.getTime()));

            // whichList only picks the weekday name style; the date and price lists are filled the
            // same way in both cases.
            if (whichList == 4) {
                daysList.add(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
            } else if (whichList == 2) {
                daysList.add(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
            }

            // strip the time of day so the comparisons below work on whole dates
            today = new Date(calendar.getTimeInMillis());
            try {
                today = format1.parse(format1.format(today));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Records the list size so the inner loop stops at the first range that matches this
            // day, which gives earlier ranges priority where ranges overlap.
            int pricesBefore = priceList.size();
            for (int j = 0; j < priceCustomList.size() && priceList.size() == pricesBefore; j++) {

                if (priceCustomList.get(j).getPriceFrom() != null) {
                    try {
                        priceFrom = format1.parse(priceCustomList.get(j).getPriceFrom());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else priceFrom = null;
                if (priceCustomList.get(j).getPriceUntil() != null) {
                    try {
                        priceUntil = format1.parse(priceCustomList.get(j).getPriceUntil());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else priceUntil = null;

                // A null bound is open. With only an end, days up to and including it match; with
                // only a start, days from it onward match; with both, the range includes each end.
                // A range with neither bound never matches.
                if (priceFrom == null) {
                    if (priceUntil != null && (today.before(priceUntil) || today.equals(priceUntil))) {
                        priceList.add(priceCustomList.get(j).getPrice());
                        mTripTotalBeforeDiscount = mTripTotalBeforeDiscount + priceCustomList.get(j).getPrice();
                        // Each match overwrites the discount, so once the week is scanned it holds
                        // the discount of the last matched day.
                        mWeeklyDiscount = priceCustomList.get(j).getWeeklyDiscount();
                    }
                } else if (priceUntil == null) {
                    if (today.after(priceFrom) || today.equals(priceFrom)) {
                        priceList.add(priceCustomList.get(j).getPrice());
                        mTripTotalBeforeDiscount = mTripTotalBeforeDiscount + priceCustomList.get(j).getPrice();
                        mWeeklyDiscount = priceCustomList.get(j).getWeeklyDiscount();
                    }
                } else if (priceUntil != null && priceFrom != null) {
                    if ((today.after(priceFrom) && today.before(priceUntil)) || today.equals(priceFrom) || today.equals(priceUntil)) {
                        priceList.add(priceCustomList.get(j).getPrice());
                        mTripTotalBeforeDiscount = mTripTotalBeforeDiscount + priceCustomList.get(j).getPrice();
                        mWeeklyDiscount = priceCustomList.get(j).getWeeklyDiscount();
                    }
                }
            }
            // A day with no matching range gets price 0, which keeps priceList the same length as
            // dateList and daysList and adds nothing to the total.
            if (priceList.size() == pricesBefore) priceList.add(0);


        }

    }
}
