/*
 * Edits a car's mileage allowance (daily, weekly and monthly kilometres) and per-kilometre fee,
 * then sends them together with the car's existing restriction id. init builds the five spinners
 * and their adapters, ties the weekly and monthly choices to the daily one, and ends by calling
 * setData, which preselects values from the restriction on the car held in Model and hides the
 * progress dialog. The check icon runs postDistanceIncluded, which turns the selections back into
 * request strings and a float fee. On a successful reply the returned car replaces the one in
 * Model and the screen closes.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarRestrictionHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.model.Restriction;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class DistanceIncludedActivity extends BaseActivity {

    /**
     * Shared singleton; its current car supplies both the initial values and the ids used for the
     * update.
     */
    private Model model;
    /**
     * In each distance spinner, position 4 is treated as "unlimited" both when loading and when
     * sending. The fee is split over two spinners: a whole-number part and a single decimal digit.
     */
    private Spinner mDailyKmSpinner, mWeeklyKmSpinner, mMonthlyKmSpinner, mFeePerKmSpinner, mFeePerKmSecondDigitSpinner;
    private ArrayAdapter<CharSequence> mKmPerDayAdapter;
    private ArrayAdapter<String> mKmPerWeekAdapter, mKmPerMonthAdapter, mFeePerKmAdapter, mFeePerKmSecondDigitAdapter;
    /**
     * All dialogs, toasts, inflation and UI-thread posts in this class go through context.get().
     */
    private WeakReference<Activity> context;
    TextView textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_included);
        model = Model.getInstance();
        context = new WeakReference<>(this);
        ViewUtils.showProgressDialog(context.get()); // hidden again once setData runs from init
        setupToolbar();
        init();
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.distance_included);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDistanceIncluded();
            }
        });
    }

    /**
     * Returns with no request and no message when the car has no restriction data, since the
     * update needs its id.
     */
    private void postDistanceIncluded() {
        int carId = model.getCar().getCarId();
        Restriction restriction = model.getCar().getCarRestriction().getData();
        if (restriction == null)
            return;
        int restrictionId = restriction.getId();
        String dailyKm, weeklyKm, monthlyKm;
        float feePerKm;
        // Position 4 is sent as the literal "unlimited"; any other choice has its displayed digits
        // turned back into ASCII digits by hindiToArabic before sending.
        if (mDailyKmSpinner.getSelectedItemPosition() == 4)
            dailyKm = "unlimited";
        else
            dailyKm = ViewUtils.hindiToArabic(mDailyKmSpinner.getSelectedItem().toString());
        if (mWeeklyKmSpinner.getSelectedItemPosition() == 4)
            weeklyKm = "unlimited";
        else
            weeklyKm = ViewUtils.hindiToArabic(mWeeklyKmSpinner.getSelectedItem().toString());
        if (mMonthlyKmSpinner.getSelectedItemPosition() == 4)
            monthlyKm = "unlimited";
        else
            monthlyKm = ViewUtils.hindiToArabic(mMonthlyKmSpinner.getSelectedItem().toString());
        // Joins the two fee spinners with a dot before parsing; e.g. "1" and "5" become "1.5",
        // giving 1.5f.
        feePerKm = (float) Double.parseDouble(ViewUtils.hindiToArabic(mFeePerKmSpinner.getSelectedItem().toString() + "." + mFeePerKmSecondDigitSpinner.getSelectedItem().toString()));

        ViewUtils.showProgressDialog(context.get());
        new CarRestrictionHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // A success reply without data hides the dialog but leaves the screen open
                        // and Model unchanged.
                        if (response.getData() != null) {
                            model.setCar(response.getData());
                            Toast.makeText(context.get(), getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().putCarRestriction(carId, restrictionId, dailyKm, weeklyKm,  monthlyKm, feePerKm));
    }

    private void init() {

        final List<String> kmPerWeekList, kmPerMonthList;

        // The weekly and monthly lists follow ViewUtils.isRTL, while the daily and fee lists below
        // follow SyncUtils.getLanguage being "ar".
        if (ViewUtils.isRTL()) {
            kmPerWeekList = Arrays.asList(getResources().getStringArray(R.array.km_per_week_arabic));
            kmPerMonthList = Arrays.asList(getResources().getStringArray(R.array.km_per_month_arabic));
        } else {
            kmPerWeekList = Arrays.asList(getResources().getStringArray(R.array.km_per_week));
            kmPerMonthList = Arrays.asList(getResources().getStringArray(R.array.km_per_month));
        }

        mFeePerKmSpinner = (Spinner) findViewById(R.id.fee_per_km_spinner);
        mFeePerKmSecondDigitSpinner = (Spinner) findViewById(R.id.fee_per_km_second_digit_spinner);
        mFeePerKmAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner_smaller_margin, SyncUtils.getLanguage(this).equalsIgnoreCase("ar") ? Constants.deliveryFeeListArabic : Constants.deliveryFeeList);
        mFeePerKmAdapter.setDropDownViewResource(R.layout.list_item_spinner_smaller_margin);
        mFeePerKmSpinner.setAdapter(mFeePerKmAdapter);
        mFeePerKmSecondDigitAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner_smaller_margin, SyncUtils.getLanguage(this).equalsIgnoreCase("ar") ? Constants.deliveryFeeListArabicSecondDigit : Constants.deliveryFeeListSecondDigit) {
            // Every decimal item is disabled while the whole-number spinner sits at position 3 or
            // beyond, so that choice keeps the decimal set by the listener below.
            @Override
            public boolean isEnabled(int position) {
                if (mFeePerKmSpinner.getSelectedItemPosition() < 3)
                    return true;
                else
                    return false;
            }
        };
        mFeePerKmSecondDigitAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mFeePerKmSecondDigitSpinner.setAdapter(mFeePerKmSecondDigitAdapter);
        mFeePerKmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing position 3 resets the decimal spinner to its first item, matching the
                // isEnabled rule above.
                if (position == 3) {
                    mFeePerKmSecondDigitSpinner.setSelection(0);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mKmPerDayAdapter = ArrayAdapter.createFromResource(this, SyncUtils.getLanguage(this).equalsIgnoreCase("ar") ? R.array.km_per_day_arabic : R.array.km_per_day, R.layout.spinner_item);
        mKmPerDayAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Weekly and monthly adapters disable, and through setTextColor grey out, every item whose
        // index is below the daily spinner's selection, so neither can be picked at a lower index
        // than the daily entry.
        mKmPerWeekAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, kmPerWeekList) {
            @Override
            public boolean isEnabled(int position) {
                if (position < mDailyKmSpinner.getSelectedItemPosition()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                return setTextColor(convertView, position, kmPerWeekList);
            }
        };
        mKmPerWeekAdapter.setDropDownViewResource(R.layout.spinner_item);
        mKmPerMonthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, kmPerMonthList) {
            @Override
            public boolean isEnabled(int position) {
                if (position < mDailyKmSpinner.getSelectedItemPosition()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                return setTextColor(convertView, position, kmPerMonthList);
            }
        };
        mKmPerMonthAdapter.setDropDownViewResource(R.layout.spinner_item);
        mDailyKmSpinner = (Spinner) findViewById(R.id.daily_km_edit_text);
        // Raising the daily choice pushes weekly and monthly up to the same index when they sit
        // lower; lowering it leaves them alone. E.g. daily moves to 2 while weekly is at 1, so
        // weekly is set to 2. The weekly and monthly spinner fields are assigned just below,
        // before the daily adapter is set.
        mDailyKmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > mWeeklyKmSpinner.getSelectedItemPosition()) {
                    mWeeklyKmSpinner.setSelection(position);
                }
                if (position > mMonthlyKmSpinner.getSelectedItemPosition()) {
                    mMonthlyKmSpinner.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mWeeklyKmSpinner = (Spinner) findViewById(R.id.weekly_km_edit_text);
        mMonthlyKmSpinner = (Spinner) findViewById(R.id.monthly_km_edit_text);

        mDailyKmSpinner.setAdapter(mKmPerDayAdapter);
        mWeeklyKmSpinner.setAdapter(mKmPerWeekAdapter);
        mMonthlyKmSpinner.setAdapter(mKmPerMonthAdapter);

        // A tap anywhere on each row's parent layout opens that row's spinner dropdown.
        findViewById(R.id.distance_daily_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyKmSpinner.performClick();
            }
        });
        findViewById(R.id.distance_weekly_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeeklyKmSpinner.performClick();
            }
        });
        findViewById(R.id.distance_monthly_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonthlyKmSpinner.performClick();
            }
        });

        // setData runs last because it needs all three distance adapters and both fee adapters
        // attached to resolve positions.
        setData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Greys out entries below the selected daily distance
    private View setTextColor(View convertView, int position, List<String> items) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.spinner_item, null);
            } else {
                convertView = null;
            }
        }
        // Text and colour are set on every call, so recycled views are refreshed against the
        // current daily selection.
        TextView tv = (TextView) convertView.findViewById(R.id.item_spinner_textView);
        tv.setText(items.get(position));
        if (position < mDailyKmSpinner.getSelectedItemPosition()) {
            tv.setTextColor(ContextCompat.getColor(context.get(), R.color.gray_tr_30));
        } else {
            tv.setTextColor(ContextCompat.getColor(context.get(), R.color.dark));
        }
        return convertView;
    }

    /**
     * Each stored value is matched by its displayed text: the number is converted with
     * arabicToHindi and looked up with getPosition in the adapter whose list that spinner shows,
     * while "unlimited" maps straight to position 4.
     */
    private void setData() {
        if (model.getCar().getCarRestriction().getData() != null) {
            Restriction data = model.getCar().getCarRestriction().getData();

            String dailyKmText = ViewUtils.arabicToHindi(context.get(), String.valueOf(data.getKmDay()));
            if (dailyKmText.equalsIgnoreCase("unlimited")) {
                mDailyKmSpinner.setSelection(4);
            } else {
                int position = mKmPerDayAdapter.getPosition(dailyKmText);
                mDailyKmSpinner.setSelection(position);
            }
            String weeklyKmText = ViewUtils.arabicToHindi(context.get(), String.valueOf(data.getKmWeek()));
            if (weeklyKmText.equalsIgnoreCase("unlimited")) {
                mWeeklyKmSpinner.setSelection(4);
            } else {
                int position = mKmPerWeekAdapter.getPosition(weeklyKmText);
                mWeeklyKmSpinner.setSelection(position);
            }
            String monthlyKmText = ViewUtils.arabicToHindi(context.get(), String.valueOf(data.getKmMonth()));
            if (monthlyKmText.equalsIgnoreCase("unlimited")) {
                mMonthlyKmSpinner.setSelection(4);
            } else {
                int position = mKmPerMonthAdapter.getPosition(monthlyKmText);
                mMonthlyKmSpinner.setSelection(position);
            }
            // The fee is split by character: the first character picks the whole part and the
            // third the decimal; e.g. priceKm 2.5 gives "2.5", so "2" and "5".
            int position = mFeePerKmAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), String.valueOf(data.getPriceKm()).substring(0,1)));
            mFeePerKmSpinner.setSelection(position);
            position = mFeePerKmSecondDigitAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), String.valueOf(data.getPriceKm()).substring(2,3)));
            mFeePerKmSecondDigitSpinner.setSelection(position);
        }
        // Renders item 1 of the daily adapter, passing the textview field as the convert view, and
        // colours it yellow.
        TextView tv = (TextView) mKmPerDayAdapter.getView(1, textview, mDailyKmSpinner);
        tv.setTextColor(ContextCompat.getColor(context.get(), R.color.yellow));
        // Hides the dialog shown in onCreate whether or not restriction data existed.
        ViewUtils.hideProgressDialog();
    }
}
