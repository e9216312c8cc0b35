/*
 * Lets the user view and edit a car's daily price and choose between automatic and manual pricing,
 * with weekly and monthly discount spinners for the manual case. onCreate shows a progress dialog,
 * builds the toolbar and views, and then getDailyPrice scans the car's custom price list in the
 * shared Model singleton for the entry whose date range covers today and loads it into the form
 * through setData. The two switches are kept opposite each other, and switchCheck recolours the
 * labels and sets and locks the spinners according to the automatic switch. The toolbar check runs
 * validate and then updatePrice, which sends either a manual or an automatic price request,
 * finishing the screen on success or showing the error in a toast.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCustomPriceHandler;
import com.zalnezo.esar.io.handlers.PutCarPriceHandler;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.Constants;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AutomaticPricingActivity extends BaseActivity {

    /**
     * Weak reference to this activity, used as the Context for intents, dialogs and colours, and
     * for runOnUiThread inside network callbacks.
     */
    private WeakReference<Activity> context;

    private ArrayAdapter<String> mWeeklyAdapter, mMonthlyAdapter;
    private Spinner mWeeklySpinner, mMonthlySpinner;
    private SwitchCompat mManualPricingSwitch, mAutomaticPricingSwitch;
    private TextView mWeekProcentTextView, mMonthProcentTextView,
            mWeeklyDiscountTextView, mMonthlyDiscountTextView;

    private EditText mDailyPriceEditText;

    /**
     * Shared Model singleton holding the selected car, its custom prices and calendar selection
     * state.
     */
    private Model model;

    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only calls updatePrice when validate passes, so an empty or non-digit daily price
            // never reaches Integer.parseInt there.
            if (validate()) {
                updatePrice();
            }
        }
    };

    private View.OnClickListener onViewCalendarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stores the calendar code 101 and clears the start and end dates in the shared model
            // before the calendar screen is opened.
            model.setWhatCalendar(101);
            model.setSelectedStartDate(null);
            model.setSelectedEndDate(null);
            Intent i = new Intent(context.get(), BlackCalendarActivity.class);
            startActivity(i);
        }
    };

    private View.OnClickListener onAutomaticPricingClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // By the time onClick runs the switch has already toggled itself, so setting the other
            // switch to its opposite keeps exactly one mode on; switchCheck then refreshes the
            // discount views with "0" as the manual discount.
            mManualPricingSwitch.setChecked(!mAutomaticPricingSwitch.isChecked());
            switchCheck("0", "0");
        }
    };

    private View.OnClickListener onManualPricingClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAutomaticPricingSwitch.setChecked(!mManualPricingSwitch.isChecked());
            switchCheck("0", "0");
        }
    };

    private View.OnClickListener learnMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Maps each "learn more" view id to a guideline text number from 1 to 4 that is passed
            // to GuidelinesActivity.
            switch (view.getId()) {
                case R.id.learn_more_daily_price_linear_layout:
                    goToGuidelineActivity(1);
                    break;
                case R.id.learn_more_pricing_system_linear_layout:
                    goToGuidelineActivity(2);
                    break;
                case R.id.learn_more_discounts_linear_layout:
                    goToGuidelineActivity(3);
                    break;
                case R.id.how_much_will_i_earn_button:
                    goToGuidelineActivity(4);
                    break;
            }
        }
    };

    private void goToGuidelineActivity(int whichText) {
        Intent i = new Intent(context.get(), GuidelinesActivity.class);
        i.putExtra("whichText", whichText);
        // Only guideline 1 also receives the price as currently typed, which may be empty or
        // unvalidated.
        if (whichText == 1)
            i.putExtra("price", mDailyPriceEditText.getText().toString());
        startActivity(i);
    }

    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Consuming ACTION_MOVE stops a drag from toggling the switch thumb; down and up
            // events still pass, so a tap reaches the click listener that keeps the two switches
            // in sync.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_automatic_pricing);

        model = Model.getInstance();

        // Created before the progress dialog and initView because both read context.get().
        context = new WeakReference<>(this);
        // This dialog is hidden at the end of getDailyPrice, which initView calls synchronously,
        // so it covers the whole view setup.
        ViewUtils.showProgressDialog(context.get());

        setupToolbar();
        initView();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView check = (ImageView) findViewById(R.id.toolbar_check_image_view);
        mTitle.setText(R.string.automatic_pricing);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutomaticPricingActivity.this.onBackPressed();
            }
        });
        check.setOnClickListener(onCheckClick);

    }

    private void initView() {
        findViewById(R.id.learn_more_daily_price_linear_layout).setOnClickListener(learnMoreListener);
        findViewById(R.id.learn_more_pricing_system_linear_layout).setOnClickListener(learnMoreListener);
        findViewById(R.id.learn_more_discounts_linear_layout).setOnClickListener(learnMoreListener);
        findViewById(R.id.how_much_will_i_earn_button).setOnClickListener(learnMoreListener);

        // ViewUtils.isRTL() picks the Hindi discount lists or the default ones; switchCheck and
        // updatePrice rely on arabicToHindi and hindiToArabic to match and read these entries in
        // either case.
        mWeeklyAdapter = new ArrayAdapter<>(this,
                R.layout.list_item_spinner_smaller_margin, ViewUtils.isRTL() ? Constants.weeklyDiscountHindi : Constants.weeklyDiscountList);
        mWeeklyAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mMonthlyAdapter = new ArrayAdapter<>(this,
                R.layout.list_item_spinner_smaller_margin,ViewUtils.isRTL() ? Constants.monthlyDiscountHindi : Constants.monthlyDiscountList);
        mMonthlyAdapter.setDropDownViewResource(R.layout.list_item_spinner);

        mWeeklySpinner = (Spinner) findViewById(R.id.weekly_discount_spinner);
        mMonthlySpinner = (Spinner) findViewById(R.id.monthly_discount_spinner);

        mWeekProcentTextView = (TextView) findViewById(R.id.week_percent_text_view);
        mMonthProcentTextView = (TextView) findViewById(R.id.month_percent_text_view);
        mWeeklyDiscountTextView = (TextView) findViewById(R.id.automatic_pricing_weekly_discount_text_view);
        mMonthlyDiscountTextView = (TextView) findViewById(R.id.automatic_pricing_monthly_discount_text_view);

        mManualPricingSwitch = (SwitchCompat) findViewById(R.id.automatic_pricing_manual_pricing_switch);
        mAutomaticPricingSwitch = (SwitchCompat) findViewById(R.id.automatic_pricing_recommended_switch);

        mManualPricingSwitch.setOnClickListener(onManualPricingClick);
        mAutomaticPricingSwitch.setOnClickListener(onAutomaticPricingClick);

        mDailyPriceEditText = (EditText) findViewById(R.id.automatic_pricing_daily_price_edit_text);

        Button viewCalendarButton = (Button) findViewById(R.id.automatic_pricing_view_calendar_button);
        viewCalendarButton.setOnClickListener(onViewCalendarClick);

        // Applies the colour and enabled state for the switches' initial state; setData calls
        // switchCheck again later with the stored discounts if a matching price entry exists.
        switchCheck("0", "0");

        findViewById(R.id.automatic_pricing_daily_price_linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDailyPriceEditText.performClick();
            }
        });
        mWeeklySpinner.setAdapter(mWeeklyAdapter);
        mMonthlySpinner.setAdapter(mMonthlyAdapter);

        mAutomaticPricingSwitch.setOnTouchListener(onTouch);
        mManualPricingSwitch.setOnTouchListener(onTouch);

        findViewById(R.id.automatic_pricing_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the switch's own click listener, so tapping the whole row also
                // flips the paired switch and refreshes the discount views.
                mAutomaticPricingSwitch.performClick();
            }
        });

        findViewById(R.id.manual_pricing_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManualPricingSwitch.performClick();
            }
        });

        // Called last so that every view setData touches has already been looked up.
        getDailyPrice();

    }

    @Override
    public void onBackPressed() {
        // Leaves without saving; only the toolbar check sends changes.
        finish();
    }

    private void setData(int index) {
        // The guard chain avoids a NullPointerException when the car, its custom price or its data
        // list is missing, and skips a null entry at index.
        if (model.getCar() != null && model.getCar().getCustomPrice() != null && model.getCar().getCustomPrice().getData() != null
                && model.getCar().getCustomPrice().getData().size() > 0 && model.getCar().getCustomPrice().getData().get(index) != null) {
            mDailyPriceEditText.setText(ViewUtils.arabicToHindi(this, String.valueOf(model.getCar().getCustomPrice().getData().get(index).getPrice())));
            findViewById(R.id.sr_text_view).setVisibility(View.VISIBLE);
            // Both switches are set from the entry's automatic flag before switchCheck runs,
            // because switchCheck reads mAutomaticPricingSwitch to decide between the fixed and
            // the stored discounts.
            mAutomaticPricingSwitch.setChecked(model.getCar().getCustomPrice().getData().get(index).isAutomaticPrice());
            mManualPricingSwitch.setChecked(!model.getCar().getCustomPrice().getData().get(index).isAutomaticPrice());
            switchCheck(String.valueOf(model.getCar().getCustomPrice().getData().get(index).getWeeklyDiscount()), String.valueOf(model.getCar().getCustomPrice().getData().get(index).getMonthlyDiscount()));
        }
    }

    private void getPrices() {
        // Fetches the custom prices for the current car id; on success the list in the model is
        // replaced on the UI thread and getDailyPrice reloads the form, while a null data payload
        // leaves everything unchanged.
        new GetCustomPriceHandler(new NetworkHandler.ResponseListener<Response<List<PriceCustom>>>() {
            @Override
            public void responseSuccess(final Response<List<PriceCustom>> response) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            model.getCar().getCustomPrice().setData(response.getData());
                            getDailyPrice();
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures are reported only as a toast of the error message.
                        Toast.makeText(context.get(), error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(context.get()).getAuthService().getCustomPrices(model.getCar().getCarId()));
    }

    private void getDailyPrice() {
        Date currentDate = new Date(Calendar.getInstance().getTimeInMillis());// Current date/time
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Formatting and re-parsing with "yyyy-MM-dd" drops the time of day, so a current time
            // of 15:30 becomes 00:00 of the same day and compares equal to a range bound on that
            // day.
            currentDate = dateFormatter.parse(dateFormatter.format(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null bound means that side of the range is open.
        Date priceFrom = null, priceUntil = null;
        for (int i = 0; i < model.getCar().getCustomPrice().getData().size(); i++) {
            if (model.getCar().getCustomPrice().getData().get(i).getPriceFrom() != null) {
                try {
                    // A string that fails to parse is only logged; the variable then keeps
                    // whatever value it already held.
                    priceFrom = dateFormatter.parse(model.getCar().getCustomPrice().getData().get(i).getPriceFrom());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                priceFrom = null;
            }
            if (model.getCar().getCustomPrice().getData().get(i).getPriceUntil() != null) {
                try {
                    priceUntil = dateFormatter.parse(model.getCar().getCustomPrice().getData().get(i).getPriceUntil());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                priceUntil = null;
            }
            // Three ways an entry applies: only an end date with today on or before it; only a
            // start date with today on or after it; or both, with today between them inclusive.
            // For a range from day D to day D+6, today D+3 matches through the between test and
            // D+6 through equals(priceUntil). An entry with neither bound never matches, and the
            // first matching entry wins.
            if (priceFrom == null && priceUntil != null && (currentDate.before(priceUntil) || currentDate.equals(priceUntil))) {
                setData(i);
                break;
            } else if (priceUntil == null && priceFrom != null && (currentDate.after(priceFrom) || currentDate.equals(priceFrom))) {
                setData(i);
                break;
            } else if (priceUntil != null && priceFrom != null && ((currentDate.after(priceFrom) && currentDate.before(priceUntil)) || currentDate.equals(priceFrom) || currentDate.equals(priceUntil))) {
                setData(i);
                break;
            }
        }
        // Hidden whether or not an entry matched; with no match the form keeps its initial empty
        // price and default switch state.
        ViewUtils.hideProgressDialog();
    }

    private void switchCheck(String weeklyDiscount, String monthlyDiscount) {
        // When automatic is on, labels turn grey and the spinners are locked on the "15" weekly
        // and "25" monthly entries, ignoring the arguments; when off, labels are dark and the
        // spinners are enabled at the given discounts.
        boolean checked = mAutomaticPricingSwitch.isChecked();
        mWeeklyDiscountTextView.setTextColor(checked ? ContextCompat.getColor(context.get(), R.color.gray) : ContextCompat.getColor(context.get(), R.color.dark));
        mMonthlyDiscountTextView.setTextColor(checked ? ContextCompat.getColor(context.get(), R.color.gray) : ContextCompat.getColor(context.get(), R.color.dark));
        mWeekProcentTextView.setTextColor(checked ? ContextCompat.getColor(context.get(), R.color.gray) : ContextCompat.getColor(context.get(), R.color.dark));
        mMonthProcentTextView.setTextColor(checked ? ContextCompat.getColor(context.get(), R.color.gray) : ContextCompat.getColor(context.get(), R.color.dark));
        // Values pass through arabicToHindi so getPosition can find them in the list chosen for
        // the current layout direction.
        mWeeklySpinner.setSelection(checked ? mWeeklyAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), "15")) : mWeeklyAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), weeklyDiscount)));
        mMonthlySpinner.setSelection(checked ? mMonthlyAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), "25")) : mMonthlyAdapter.getPosition(ViewUtils.arabicToHindi(context.get(), monthlyDiscount)));
        mWeeklySpinner.setEnabled(!checked);
        mMonthlySpinner.setEnabled(!checked);
        mWeekProcentTextView.setText("%");
        mMonthProcentTextView.setText("%");
    }

    private void updatePrice() {
        // The dialog is hidden in both callbacks, and success also finishes the activity.
        ViewUtils.showProgressDialog(context.get());
        PutCarPriceHandler putCarPriceHandler = new PutCarPriceHandler(new NetworkHandler.ResponseListener<Response<List<PriceCustom>>>() {
            @Override
            public void responseSuccess(Response<List<PriceCustom>> response) {
                // Callbacks are posted back to the UI thread before touching views, the dialog or
                // the activity.
                context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        finish();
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
        // The manual request sends the car id, the automatic flag, the daily price and both
        // spinner discounts after hindiToArabic; the automatic request sends only the car id, the
        // flag and the daily price. The daily price is parsed from the edit text as typed.
        if (mManualPricingSwitch.isChecked())
            putCarPriceHandler.execute(RestManager.getInstance(context.get()).getAuthService()
                    .putManualPrice(model.getCar().getCarId(),
                    mAutomaticPricingSwitch.isChecked(),
                    Integer.parseInt(mDailyPriceEditText.getText().toString()),
                    Integer.valueOf(ViewUtils.hindiToArabic(mWeeklySpinner.getSelectedItem().toString())),
                    Integer.valueOf(ViewUtils.hindiToArabic(mMonthlySpinner.getSelectedItem().toString()))));
        else
            putCarPriceHandler.execute(RestManager.getInstance(context.get()).getAuthService()
                    .putAutomaticCarPrice(model.getCar().getCarId(),
                    mAutomaticPricingSwitch.isChecked(),
                    Integer.parseInt(mDailyPriceEditText.getText().toString())));
    }

    private boolean validate() {
        // An empty price is rejected first with the fill-all message.
        if (mDailyPriceEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.please_fill_all_field), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isDigitsOnly(ViewUtils.hindiToArabic(mDailyPriceEditText.getText().toString()))) {
            Toast.makeText(this, R.string.fields_must_be_numbers, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
