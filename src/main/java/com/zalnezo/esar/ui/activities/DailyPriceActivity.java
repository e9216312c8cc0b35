/*
 * Sets a custom daily price for Model's current car over a date range. The two date fields each
 * open a picker that stores a Calendar and shows the date in the user's short format. Tapping the
 * toolbar check runs savePrice, which checks both dates and the price, then sends them. Dates are
 * sent as year-month-day strings. The screen closes on success; on failure it shows the error and
 * stays open.
 */
package com.zalnezo.esar.ui.activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.PutCarPriceHandler;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.PriceCustom;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sets a custom daily price of the car in Model for a date range (PUT v1/custom-price/{car_id});
 * the check in the toolbar saves it.
 */
public class DailyPriceActivity extends BaseActivity {

    /**
     * The fixed English locale keeps the server string in Latin digits whatever the device locale.
     * Month and day are zero-padded to two digits.
     */
    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private TextView mFromTextView, mUntilTextView;
    private EditText mPriceEditText;
    /**
     * Each stays null until its picker has set a date. savePrice refuses to send while either is
     * null.
     */
    private Calendar mFromDate, mUntilDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_price);
        setupToolbar();

        mFromTextView = findViewById(R.id.daily_price_from_text_view);
        mUntilTextView = findViewById(R.id.daily_price_until_text_view);
        mPriceEditText = findViewById(R.id.daily_price_edit_text);
        mFromTextView.setHint(R.string.from);
        mUntilTextView.setHint(R.string.until);

        mFromTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        mUntilTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        titleTextView.setText(R.string.daily_price);
        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrice();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void pickDate(final boolean isFrom) {
        // Each call makes a new Calendar, so the two dates never share one object. The picker
        // opens on today.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // Only the day is changed. The time of day stays the moment the picker was opened.
                c.set(year, month, dayOfMonth);
                String text = android.text.format.DateFormat.getDateFormat(DailyPriceActivity.this).format(c.getTime());
                if (isFrom) {
                    mFromDate = c;
                    mFromTextView.setText(text);
                } else {
                    mUntilDate = c;
                    mUntilTextView.setText(text);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today can be chosen but earlier days cannot.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void savePrice() {
        // A missing date, or a range that ends before it starts, is refused before the price is
        // read.
        if (mFromDate == null || mUntilDate == null || mUntilDate.before(mFromDate)) {
            Toast.makeText(this, R.string.please_select_from_and_until_date, Toast.LENGTH_SHORT).show();
            return;
        }
        int price;
        // Empty text, non-digits, or a value above 2147483647 throw and show missing_fields. For
        // example "150" gives 150 and "15a" is refused. A leading minus sign still parses.
        try {
            price = Integer.parseInt(mPriceEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.missing_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a current car in Model, nothing is sent and no message is shown.
        if (Model.getInstance().getCar() == null) return;

        ViewUtils.showProgressDialog(this);
        // The returned price list is not read. Success only closes the dialog and the screen.
        new PutCarPriceHandler(new NetworkHandler.ResponseListener<Response<List<PriceCustom>>>() {
            @Override
            public void responseSuccess(final Response<List<PriceCustom>> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        finish();
                    }
                });
            }

            @Override
            public void fail(final APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(DailyPriceActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().putCustomPrice(
                Model.getInstance().getCar().getCarId(),
                serverFormat.format(mFromDate.getTime()),
                serverFormat.format(mUntilDate.getTime()),
                price));
    }
}
