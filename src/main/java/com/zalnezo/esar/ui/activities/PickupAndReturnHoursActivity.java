/*
 * Shows the pickup-and-return hours for a car: a daily list that is hidden while the "always"
 * switch is on, and a list of the car's unavailable dates taken from the car held in the Model
 * singleton. Tapping the unavailable-dates row opens UnavailabilityDatesActivity without a
 * position, and tapping a listed date opens it with that date's position; both pass
 * "which_activity" 21. onResume reloads the dates from Model, so changes made on that screen show
 * on return.
 */
package com.zalnezo.esar.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.UnavailableDates;
import com.zalnezo.esar.ui.adapters.PickupAndReturnDailyAdapter;
import com.zalnezo.esar.ui.adapters.PickupAndReturnUnavailabilityAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class PickupAndReturnHoursActivity extends BaseActivity implements PickupAndReturnDailyAdapter.onDayClickInterface, PickupAndReturnUnavailabilityAdapter.onUnavailableDateClickInterface {

    private RecyclerView mDailyRecyclerView;
    private PickupAndReturnUnavailabilityAdapter mUnavailabilityAdapter;
    private List<UnavailableDates> mUnavailableDatesList;

    /**
     * Opens the dates screen without a "position" extra, unlike onUnavailableDateClick.
     */
    private View.OnClickListener onUnDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PickupAndReturnHoursActivity.this, UnavailabilityDatesActivity.class);
            intent.putExtra("which_activity", 21);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pickup_and_return_hours);
        setupToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Model must already hold a car here. A car without an unavailable block passes null to
        // the adapter, so older rows are replaced.
        if (Model.getInstance().getCar().getCarUnavailable() != null) {
            mUnavailabilityAdapter.setData(Model.getInstance().getCar().getCarUnavailable().getData());
        } else {
            mUnavailabilityAdapter.setData(null);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.pickup_and_return_hours);
        titleTextView.setSelected(true);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both onBackPressed and finish are called, so the screen closes even if the back
                // handling does not finish it.
                onBackPressed();
                finish();
            }
        });
        checkImageView.setVisibility(View.GONE);
    }

    private void initView() {

        SwitchCompat alwaysSwitch = findViewById(R.id.pickup_and_return_hours_always_switch_compat);
        LinearLayout unDateLinearLayout = findViewById(R.id.pickup_and_return_hours_unavailable_dates_linear_layout);
        unDateLinearLayout.setOnClickListener(onUnDateClick);

        mDailyRecyclerView = findViewById(R.id.pickup_and_return_hours_daily_recycler_view);
        RecyclerView unDatesAvailabilityRecycler = findViewById(R.id.pickup_and_return_hours_un_dates_recycler_view);

        PickupAndReturnDailyAdapter dailyAdapter = new PickupAndReturnDailyAdapter(new WeakReference<>(this));
        dailyAdapter.setOnDayClickInterface(this);
        mDailyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDailyRecyclerView.setAdapter(dailyAdapter);

        // Checked means always available, so the per-day list is hidden; unchecking shows it
        // again.
        alwaysSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mDailyRecyclerView.setVisibility(View.GONE);
                } else {
                    mDailyRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        mUnavailabilityAdapter = new PickupAndReturnUnavailabilityAdapter(new WeakReference<>(this));
        mUnavailabilityAdapter.setOnUnavailableClickInterface(this);
        unDatesAvailabilityRecycler.setLayoutManager(new LinearLayoutManager(this));
        unDatesAvailabilityRecycler.setAdapter(mUnavailabilityAdapter);

        // First load. onResume runs right after onCreate and sets the same data again.
        if (Model.getInstance().getCar().getCarUnavailable() != null) {
            mUnavailabilityAdapter.setData(Model.getInstance().getCar().getCarUnavailable().getData());
        }
    }


    @Override
    public void onDayClick(int pos) {
    }

    @Override
    public void onUnavailableDateClick(int pos) {
        // The position selects the tapped date in the dates screen, and 21 is the same
        // "which_activity" value as the header row.
        Intent intent = new Intent(this, UnavailabilityDatesActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("which_activity", 21);
        startActivity(intent);
    }
}
