/*
 * Shows the setup screen for the car held in the shared Model: a header image and title built from
 * the car's data, and rows that each open a settings screen for that car. At creation it fetches
 * the user's account in the background and caches it as JSON in preferences. It also starts a
 * chain of date conversions: custom-price dates first, then unavailable dates, then a merge of
 * both into one day-field map stored on the Model. Each step hands its result to the next through
 * the Model rather than by return value, so the chain depends on that call order.
 */
package com.zalnezo.esar.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetAccountHandler;
import com.zalnezo.esar.io.model.Account;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.presentation.main.MainActivity;
import com.zalnezo.esar.ui.views.Calendar.DayField;
import com.zalnezo.esar.utils.CalendarMasterUtil;
import com.zalnezo.esar.utils.CalendarPriceDatesUtil;
import com.zalnezo.esar.utils.CalendarUnavailableDatesUtil;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;

public class SetupListingActivity extends BaseActivity implements View.OnClickListener {
    private Account mAccount;
    private Model mModel;
    /**
     * Weak handle to this activity, used by the account callbacks to reach the UI thread and by
     * the preference and REST helpers as their context.
     */
    private WeakReference<Activity> context;

    /**
     * Maps the tapped row's view id to a target screen. Every row except availability passes the
     * current car's id as the "car_id" extra, read from the Model at tap time. An id matching no
     * row leaves the intent null, and nothing starts.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.setup_listing_car_availability_text_view) {
            // Before opening the calendar, sets the Model's calendar mode to 101 and clears the
            // start and end dates selected earlier.
            Model.getInstance().setWhatCalendar(101);
            Model.getInstance().setSelectedStartDate(null);
            Model.getInstance().setSelectedEndDate(null);
            intent = new Intent(this, BlackCalendarActivity.class);
        } else if (id == R.id.setup_listing_car_deposit_text_view) {
            intent = new Intent(this, DepositActivity.class);
            intent.putExtra("car_id", Model.getInstance().getCar().getCarId());
        } else if (id == R.id.setup_listing_delivery_and_airports_text_view) {
            intent = new Intent(this, DeliveryAndAirportsActivity.class);
            intent.putExtra("car_id", Model.getInstance().getCar().getCarId());
        } else if (id == R.id.setup_listing_pickup_and_return_text_view) {
            intent = new Intent(this, PickupAndReturnHoursActivity.class);
            intent.putExtra("car_id", Model.getInstance().getCar().getCarId());
        } else if (id == R.id.setup_listing_trip_preferences_text_view) {
            intent = new Intent(this, TripPreferencesActivity.class);
            intent.putExtra("car_id", Model.getInstance().getCar().getCarId());
        } else if (id == R.id.setup_listing_your_listing_text_view) {
            intent = new Intent(this, CarDetailListActivity.class);
            intent.putExtra("car_id", Model.getInstance().getCar().getCarId());
        } else {
            intent = null;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mModel = Model.getInstance();
        this.context = new WeakReference<>(this);
        setContentView(R.layout.activity_setup_listing);
        // The account request is asynchronous, so init runs at once without waiting for it.
        getAccount();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the unavailable-date conversion each time the screen comes to the front. On first
        // launch this runs in addition to the run started from init, so the merge can finish more
        // than once.
        getConvertedDates();
    }

    private void init() {
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        imageView.setImageResource(R.drawable.ic_ac_exit);
        ((ImageView) findViewById(R.id.toolbar_check_image_view)).setVisibility(View.GONE);
        SketchImageView sketchImageView = (SketchImageView) findViewById(R.id.listing_car_image_view);
        sketchImageView.getOptions().setDisplayer(new TransitionImageDisplayer());
        TextView textView = (TextView) findViewById(R.id.toolbar_title_text_view);
        findViewById(R.id.setup_listing_car_availability_text_view).setOnClickListener(this);
        findViewById(R.id.setup_listing_pickup_and_return_text_view).setOnClickListener(this);
        findViewById(R.id.setup_listing_trip_preferences_text_view).setOnClickListener(this);
        findViewById(R.id.setup_listing_delivery_and_airports_text_view).setOnClickListener(this);
        findViewById(R.id.setup_listing_your_listing_text_view).setOnClickListener(this);
        findViewById(R.id.setup_listing_car_deposit_text_view).setOnClickListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetupListingActivity.this.onBackPressed();
            }
        });
        // Loads only the first listed image, and only when the car, its image holder and a
        // non-empty data list all exist; otherwise the image view is left as laid out.
        if (!(this.mModel.getCar() == null || this.mModel.getCar().getCarImage() == null || this.mModel.getCar().getCarImage().getData() == null || this.mModel.getCar().getCarImage().getData().isEmpty())) {
            sketchImageView.displayImage("https://s3.ap-south-1.amazonaws.com/zalnezo/" + this.mModel.getCar().getCarImage().getData().get(0).getOriginalImagePath());
        }
        // Sets the title only when both the plain and the Arabic manufacturer names are present,
        // though just one is shown. Right-to-left layouts use the Arabic name and pass the year
        // through ViewUtils.arabicToHindi. A null year drops both the trailing space and the year.
        if (!(this.mModel.getCar() == null || this.mModel.getCar().getCarManufacturer() == null || this.mModel.getCar().getCarManufacturerArabic() == null)) {
            textView.setText(ViewUtils.isRTL() ? this.mModel.getCar().getCarManufacturerArabic() + " " + this.mModel.getCar().getCarModel() + (this.mModel.getCar().getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(this, this.mModel.getCar().getYearOfProduction()) : "") : this.mModel.getCar().getCarManufacturer() + " " + this.mModel.getCar().getCarModel() + (this.mModel.getCar().getYearOfProduction() != null ? " " + this.mModel.getCar().getYearOfProduction() : ""));
        }
        // Starting the chain here means prices are converted before unavailable dates, and both
        // come before the merge.
        getCustomPriceDates();
    }

    /**
     * Converts the car's unavailable-date data into a Date list, stores it on the Model, then
     * triggers the merge. If the car or its unavailable data is missing, nothing runs, and the
     * merged map on the Model keeps whatever it held before.
     */
    private void getConvertedDates() {
        if (this.mModel.getCar() != null && this.mModel.getCar().getCarUnavailable() != null && this.mModel.getCar().getCarUnavailable().getData() != null) {
            new CalendarUnavailableDatesUtil(new WeakReference<>(this), this.mModel.getCar().getCarUnavailable().getData(), new CalendarUnavailableDatesUtil.onFinishInterface() {
                @Override
                public void onFinish(List<Date> list) {
                    Model.getInstance().setUnavailableDates(list);
                    SetupListingActivity.this.getCompleteDates();
                }
            });
        }
    }

    /**
     * With custom-price data, builds a date-to-price map, stores it on the Model, then continues
     * to getConvertedDates. Without that data, it skips straight to getConvertedDates and leaves
     * any earlier price map on the Model in place.
     */
    private void getCustomPriceDates() {
        if (Model.getInstance().getCar() == null || Model.getInstance().getCar().getCustomPrice() == null || Model.getInstance().getCar().getCustomPrice().getData() == null) {
            getConvertedDates();
        } else {
            new CalendarPriceDatesUtil(new WeakReference<>(this), Model.getInstance().getCar().getCustomPrice().getData(), new CalendarPriceDatesUtil.onFinishInterface() {
                @Override
                public void onFinish(HashMap<Date, Integer> hashMap) {
                    Model.getInstance().setPriceCustomDates(hashMap);
                    SetupListingActivity.this.getConvertedDates();
                }
            });
        }
    }

    /**
     * Reads both intermediate results back from the Model, so it must run after they are set. It
     * is called only from the unavailable-dates callback, which guarantees the list is fresh; the
     * price map may be left from an earlier run or unset.
     */
    private void getCompleteDates() {
        new CalendarMasterUtil(new WeakReference<>(this), Model.getInstance().getUnavailableDates(), Model.getInstance().getPriceCustomDates(), new CalendarMasterUtil.onFinishInterface() {
            @Override
            public void onFinish(HashMap<Date, DayField> hashMap) {
                Model.getInstance().setDatesWithAvailabilityAndPrice(hashMap);
            }
        });
    }

    /**
     * Does not call the superclass. Instead it starts the main screen with the task cleared, which
     * removes this screen and everything under it from the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Requests the user whose id is stored in preferences through the auth service. On success it
     * serialises the returned account with Gson and saves it as the cached profile; null data
     * leaves mAccount and the stored profile unchanged. A failure shows the API error message in a
     * short toast.
     */
    private void getAccount() {
        new GetAccountHandler(new NetworkHandler.ResponseListener<Response<Account>>() {
            @Override
            public void responseSuccess(final Response<Account> response) {
                SetupListingActivity.this.context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            SetupListingActivity.this.mAccount = response.getData();
                            String json = new Gson().toJson(SetupListingActivity.this.mAccount);
                            PrefUtils.setProfile(SetupListingActivity.this.context.get(), json);
                        }
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                SetupListingActivity.this.context.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SetupListingActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this.context.get()).getAuthService().getOtherUser(PrefUtils.getUserIdPreference(this.context.get())));
    }
}
