/*
 * Shows one selected day of a car's calendar: the weekday, the day number, a month title and that
 * day's price taken from the car's custom price entries. It has controls to step to the next or
 * previous day, and links to the daily price screen and the unavailability calendar. State is
 * shared through the Model singleton. onResume reloads the custom prices from the server, then
 * runs CalendarPriceDatesUtil, CalendarUnavailableDatesUtil and CalendarMasterUtil in turn through
 * their finish callbacks, storing each result in Model and hiding the progress dialog at the end.
 * Stepping a day changes mFirstSelectedDay, then setData redraws the labels and getDailyPrice
 * recomputes the price from Model data.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCustomPriceHandler;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.adapters.PickupAndReturnUnavailabilityAdapter;
import com.zalnezo.esar.ui.views.Calendar.DayField;
import com.zalnezo.esar.utils.CalendarMasterUtil;
import com.zalnezo.esar.utils.CalendarPriceDatesUtil;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectedDayActivity extends BaseActivity implements
        PickupAndReturnUnavailabilityAdapter.onUnavailableDateClickInterface {

    /**
     * Parses the incoming "date" extra and formats the "first_day" extra, so both use yyyy-MM-dd;
     * a parsed value is the start of that day in the default time zone.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The day on screen; set from the "date" extra in onCreate and moved one day at a time by the
     * next and previous controls; every label and price lookup reads it.
     */
    private Date mFirstSelectedDay;
    private TextView mPriceDailyTextView;
    private TextView mDayOfWeekTextView;
    private TextView mDayOfMonthTextView;
    private LinearLayout mGoBeforeLinearLayout;
    private TextView mGoNextTextView;
    private TextView mGoBeforeTextView;
    private PickupAndReturnUnavailabilityAdapter mUnavailabilityAdapter;
    private TextView mTitleToolbarTextView;

    private View.OnClickListener onDailyPriceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SelectedDayActivity.this, DailyPriceActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Sets the Model hide-price flag before opening the unavailability calendar, and passes the
     * shown day as "first_day".
     */
    private View.OnClickListener onUnavailableClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Model.getInstance().setHidePrice(true);
            Intent unavailabilityIntent = new Intent(SelectedDayActivity.this, UnavailabilityCalendarActivity.class);
            unavailabilityIntent.putExtra("first_day", sdf.format(mFirstSelectedDay));
            startActivity(unavailabilityIntent);
        }
    };

    /**
     * Calendar.add rolls over months and years, e.g. a month's last day steps to the next month's
     * first, and keeps the time of day, which getDailyPrice's equals checks depend on; labels are
     * redrawn before the price lookup.
     */
    private View.OnClickListener onNextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mFirstSelectedDay);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mFirstSelectedDay = new Date(calendar.getTimeInMillis());
            setData();
            getDailyPrice();
        }
    };

    /**
     * Mirror of onNextClick going back one day; checkIsToday, reached through setData, disables
     * this control once the shown day is today.
     */
    private View.OnClickListener onBeforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mFirstSelectedDay);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            mFirstSelectedDay = new Date(calendar.getTimeInMillis());
            setData();
            getDailyPrice();
        }
    };


    /**
     * Expects a "date" extra in yyyy-MM-dd form; the value stored with setWhatCalendar here is
     * replaced by 101 in onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_day);
        try {
            mFirstSelectedDay = sdf.parse(getIntent().getStringExtra("date"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Model.getInstance().setRestartCalendar(true);
        Model.getInstance().setWhatCalendar(99);
        setupToolbar();
        init();
        setData();
    }

    /**
     * Refills the unavailability list from Model each time the screen returns, clearing it when
     * the car or its unavailability is missing, then starts the server price reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Model.getInstance().getCar() != null && Model.getInstance().getCar().getCarUnavailable() != null)
            mUnavailabilityAdapter.setData(Model.getInstance().getCar().getCarUnavailable().getData());
        else mUnavailabilityAdapter.setData(null);

        getPrices();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        checkImageView.setVisibility(View.GONE);
        // Toolbar back goes through onBackPressed, which opens BlackCalendarActivity and finishes
        // this screen.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    private void init() {
        mPriceDailyTextView = findViewById(R.id.price_daily_text_view);
        TextView dailyPriceTextView = findViewById(R.id.selected_day_daily_price_text_view);
        LinearLayout unavailabilityTextView = findViewById(R.id.selected_day_unavailable_linear_layout);
        RecyclerView recyclerView = findViewById(R.id.selected_day_recycler_view);
        mDayOfMonthTextView = findViewById(R.id.selected_day_day_of_month_text_view);
        mDayOfWeekTextView = findViewById(R.id.selected_day_day_of_week_text_view);
        dailyPriceTextView.setOnClickListener(onDailyPriceClick);
        unavailabilityTextView.setOnClickListener(onUnavailableClick);

        LinearLayout goNextLinearLayout = findViewById(R.id.selected_day_go_next_day_linear_layout);
        mGoBeforeTextView = findViewById(R.id.selected_day_go_before_text_view);
        mGoNextTextView = findViewById(R.id.selected_day_go_next_text_view);
        mGoBeforeLinearLayout = findViewById(R.id.selected_day_go_before_linear_layout);

        goNextLinearLayout.setOnClickListener(onNextClick);
        mGoBeforeLinearLayout.setOnClickListener(onBeforeClick);


        // The activity is the adapter's click interface, so a tapped row reaches
        // onUnavailableDateClick with its position.
        mUnavailabilityAdapter = new PickupAndReturnUnavailabilityAdapter(new WeakReference<>(this));
        mUnavailabilityAdapter.setOnUnavailableClickInterface(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mUnavailabilityAdapter);

        if (Model.getInstance().getCar() != null && Model.getInstance().getCar().getCarUnavailable() != null)
            mUnavailabilityAdapter.setData(Model.getInstance().getCar().getCarUnavailable().getData());

        // In right-to-left layouts the two arrow icons are swapped so "next" still points in the
        // reading direction; both sit in the right-hand drawable slot.
        if (ViewUtils.isRTL()) {
            mGoNextTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_before_black_24px, 0);
            mGoBeforeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_next_dark_24px, 0);
        } else {
            mGoNextTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_next_dark_24px, 0);
            mGoBeforeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigate_before_black_24px, 0);
        }

    }

    /**
     * Fills the weekday name, two-digit day and "month year" title using Android's DateFormat
     * patterns, then updates the previous-day control.
     */
    private void setData() {
        mDayOfWeekTextView.setText(android.text.format.DateFormat.format("EEEE", mFirstSelectedDay));
        mDayOfMonthTextView.setText(android.text.format.DateFormat.format("dd", mFirstSelectedDay));
        mTitleToolbarTextView.setText(android.text.format.DateFormat.format("MMMM yyyy", mFirstSelectedDay));
        checkIsToday();
    }

    /**
     * Shows a progress dialog and fetches the car's custom prices; the dialog is hidden on
     * failure, on a response with null data, or by getCompleteDates at the end of the chain.
     * Success work runs on the UI thread, since the following steps update views and the dialog.
     */
    private void getPrices() {
        ViewUtils.showProgressDialog(this);
        new GetCustomPriceHandler(new NetworkHandler.ResponseListener<com.zalnezo.esar.io.model.Response<List<PriceCustom>>>() {
            @Override
            public void responseSuccess(final com.zalnezo.esar.io.model.Response<List<PriceCustom>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            // Replaces the cached custom price list in Model; getDailyPrice reads
                            // this same list.
                            Model.getInstance().getCar().getCustomPrice().setData(response.getData());
                            getCustomPriceDates();
                        } else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                Toast.makeText(SelectedDayActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                ViewUtils.hideProgressDialog();
            }
        }).execute(RestManager
                .getInstance(this)
                .getAuthService()
                .getCustomPrices(Model.getInstance().getCar().getCarId()));
    }

    /**
     * Turns the custom price list into a date-to-price map through CalendarPriceDatesUtil and
     * stores it in Model before going on; with a null list it goes straight to unavailable dates
     * and the daily price.
     */
    private void getCustomPriceDates() {
        if (Model.getInstance().getCar().getCustomPrice().getData() != null)
            new CalendarPriceDatesUtil(new WeakReference<>(this),
                    Model.getInstance().getCar().getCustomPrice().getData(),
                    new CalendarPriceDatesUtil.onFinishInterface() {
                        @Override
                        public void onFinish(HashMap<Date, Integer> priceDate) {
                            Model.getInstance().setPriceCustomDates(priceDate);
                            getConvertedDates();
                            getDailyPrice();
                        }
                    });
        else {
            getConvertedDates();
            getDailyPrice();
        }
    }

    /**
     * Stores the converted unavailable dates in Model, then merges; with no unavailability data,
     * the list already in Model is used.
     */
    private void getConvertedDates() {
        if (Model.getInstance().getCar().getCarUnavailable() != null)
            new CalendarUnavailableDatesUtil(new WeakReference<>(this),
                    Model.getInstance().getCar().getCarUnavailable().getData(),
                    new CalendarUnavailableDatesUtil.onFinishInterface() {
                        @Override
                        public void onFinish(List<Date> unavailabilityDates) {
                            Model.getInstance().setUnavailableDates(unavailabilityDates);
                            getCompleteDates();
                        }
                    });
        else getCompleteDates();
    }

    /**
     * Merges Model's unavailable dates and custom price dates into one DayField per date, stores
     * the map in Model and closes the progress dialog, ending the chain begun by getPrices.
     */
    private void getCompleteDates() {
        new CalendarMasterUtil(new WeakReference<>(this),
                Model.getInstance().getUnavailableDates(),
                Model.getInstance().getPriceCustomDates(),
                new CalendarMasterUtil.onFinishInterface() {
                    @Override
                    public void onFinish(HashMap<Date, DayField> completeDates) {
                        Model.getInstance().setDatesWithAvailabilityAndPrice(completeDates);
                        ViewUtils.hideProgressDialog();
                    }
                });
    }


    /**
     * Shows the first custom price entry, in list order, whose range holds the shown day; the text
     * is cleared first, so a day with no match shows nothing. Bounds are inclusive; a null
     * priceFrom leaves the start open and a null priceUntil the end; an entry with both null never
     * matches. Example: an entry from the 10th until the 12th matches the 10th and 12th through
     * equals and the 11th through after and before.
     */
    private void getDailyPrice() {

        // Parses to the same start-of-day form as mFirstSelectedDay, so equals matches the
        // boundary days exactly.
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date priceFrom = null;
        Date priceUntil = null;
        mPriceDailyTextView.setText("");
        for (int i = 0; i < Model.getInstance().getCar().getCustomPrice().getData().size(); i++) {
            if (Model.getInstance().getCar().getCustomPrice().getData().get(i).getPriceFrom() != null) {
                try {
                    priceFrom = formatter2.parse(Model.getInstance().getCar().getCustomPrice().getData().get(i).getPriceFrom());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else {
                priceFrom = null;
            }
            if (Model.getInstance().getCar().getCustomPrice().getData().get(i).getPriceUntil() != null) {
                try {
                    priceUntil = formatter2.parse(Model.getInstance().getCar().getCustomPrice().getData().get(i).getPriceUntil());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            } else {
                priceUntil = null;
            }
            if (priceFrom == null && priceUntil != null && (mFirstSelectedDay.before(priceUntil) || mFirstSelectedDay.equals(priceUntil))) {
                setDailyPriceText(i);
                break;
            } else if (priceUntil == null && priceFrom != null && (mFirstSelectedDay.after(priceFrom) || mFirstSelectedDay.equals(priceFrom))) {
                setDailyPriceText(i);
                break;
            } else if (priceUntil != null && priceFrom != null && ((mFirstSelectedDay.after(priceFrom) && mFirstSelectedDay.before(priceUntil)) || mFirstSelectedDay.equals(priceFrom) || mFirstSelectedDay.equals(priceUntil))) {
                setDailyPriceText(i);
                break;
            }
        }
    }

    /**
     * Uses the entry's customPrice when non-zero, otherwise its base price, passed through
     * ViewUtils.arabicToHindi with the R.string.sr text appended.
     */
    public void setDailyPriceText(int position) {
        if (Model.getInstance().getCar().getCustomPrice().getData().get(position).getCustomPrice() != 0) {
            String dailyPrice = ViewUtils.arabicToHindi(this, String.valueOf(Model.getInstance().getCar().getCustomPrice().getData().get(position).getCustomPrice())) + getString(R.string.sr);
            mPriceDailyTextView.setText(dailyPrice);
        } else {
            String dailyPrice = ViewUtils.arabicToHindi(this, String.valueOf(Model.getInstance().getCar().getCustomPrice().getData().get(position).getPrice()) + getString(R.string.sr));
            mPriceDailyTextView.setText(dailyPrice);
        }
    }

    /**
     * On today the previous-day arrow turns invisible, keeping its space, and its row stops taking
     * clicks; any other day restores both.
     */
    private void checkIsToday() {
        if (DateUtils.isToday(mFirstSelectedDay.getTime())) {
            mGoBeforeTextView.setVisibility(View.INVISIBLE);
            mGoBeforeLinearLayout.setClickable(false);
        } else {
            mGoBeforeTextView.setVisibility(View.VISIBLE);
            mGoBeforeLinearLayout.setClickable(true);
        }
    }

    /**
     * Opens the unavailability calendar for the tapped row, passing its adapter position as
     * "position" instead of a date.
     */
    @Override
    public void onUnavailableDateClick(int position) {
        Model.getInstance().setHidePrice(true);
        Intent unavailabilityIntent = new Intent(this, UnavailabilityCalendarActivity.class);
        unavailabilityIntent.putExtra("position", position);
        startActivity(unavailabilityIntent);
    }

    /**
     * Stores 101 with setWhatCalendar, opens BlackCalendarActivity and finishes, so back leads to
     * that calendar instead of simply returning.
     */
    @Override
    public void onBackPressed() {
        Model.getInstance().setWhatCalendar(101);
        Intent intent = new Intent(this, BlackCalendarActivity.class);
        startActivity(intent);
        finish();
    }
}
