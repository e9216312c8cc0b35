/*
 * Loads one car's instant-booking and trip-length settings from the server, shows them in switches
 * and spinners, and sends the edited values back. onCreate shows a progress dialog, reads the car
 * id from the intent, wires the toolbar and calls init, which fills the spinner adapters and
 * requests the car. The fetch callback stores the car in Model and setData copies it into the
 * views before hiding the dialog. The toolbar check shows the dialog again, and putBookInstantly
 * turns spinner positions back into strings and sends them, closing the screen on success.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.PutBookInstantlyHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class TripPreferencesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Car id from the "car_id" intent extra, or -1 when the extra is absent; it is passed
	 * unchanged to both requests.
	 */
	private int mCarId;
	/**
	 * Starts as an empty Car and is replaced only when a fetch returns non-null data.
	 */
	private Car mCar = new Car();
	private SwitchCompat mCarLocationSwitch, mAirportsSwitch, mGuestLocationSwitch,
		mLongerWeekendSwitch, mLongTermSwitch;
	private TextView mCarLocationTextView;
	private Spinner mCarLocationSpinner;
	private Spinner mShortestTripSpinner;
	private Spinner mLongestTripSpinner;
	private ArrayAdapter<String> carLocationAdapter;
	private ArrayAdapter<String> guestsAdapter;
	private ArrayAdapter<String> shortestTripAdapter;
	private ArrayAdapter<String> longestTripAdapter;

	/**
	 * The dialog shown here is hidden by every branch of putBookInstantly's callbacks.
	 */
	private View.OnClickListener onCheckClick = new View.OnClickListener() {
		@Override public void onClick(View view) {
			ViewUtils.showProgressDialog(TripPreferencesActivity.this);
			putBookInstantly();
		}
	};

	/**
	 * Each row layout forwards its tap to the spinner or switch inside it, so the whole row opens
	 * or toggles that control. The car location, airport and guest location switches have no row
	 * forwarding here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.trip_pref_car_location_parent_layout:
				mCarLocationSpinner.performClick();
				break;
			case R.id.trip_pref_short_trip_parent_layout:
				mShortestTripSpinner.performClick();
				break;
			case R.id.trip_pref_long_trip_parent_layout:
				mLongestTripSpinner.performClick();
				break;
			case R.id.trip_pref_req_longer_parent_layout:
				mLongerWeekendSwitch.performClick();
				break;
			case R.id.trip_pref_long_term_parent_layout:
				mLongTermSwitch.performClick();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_preferences);
		ViewUtils.showProgressDialog(this);
		// With no extra, -1 is used as the id and sent to the server as is.
		mCarId = getIntent().getIntExtra("car_id", -1);
		setupToolbar();
		init();
	}

	private void setupToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
		TextView titleTextView = findViewById(R.id.toolbar_title_text_view);
		ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
		titleTextView.setText(R.string.trip_preferences);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		checkImageView.setOnClickListener(onCheckClick);
	}

	private void init() {
		// Displayed labels come from the Arabic arrays in RTL mode, but setData and
		// putBookInstantly look values up in the non-Arabic arrays by position. Position is the
		// only link between them, so each pair of arrays needs the same order and length.
		List<String> notices = ViewUtils.isRTL() ? Arrays.asList(getResources().getStringArray(R.array.notice_arabic)) :
				Arrays.asList(getResources().getStringArray(R.array.notice));
		List<String> shortestTrip = ViewUtils.isRTL() ? Arrays.asList(getResources().getStringArray(R.array.shortest_trip_arabic)) :
				Arrays.asList(getResources().getStringArray(R.array.shortest_trip));
		List<String> longestTrip = ViewUtils.isRTL() ? Arrays.asList(getResources().getStringArray(R.array.longest_trip_arabic)) :
				Arrays.asList(getResources().getStringArray(R.array.longest_trip));

		mCarLocationTextView = (TextView) findViewById(R.id.car_location_text_view);

		mCarLocationSwitch = (SwitchCompat) findViewById(R.id.trip_preferences_car_location_switch);
		mAirportsSwitch = (SwitchCompat) findViewById(R.id.trip_preferences_airports_switch);
		mGuestLocationSwitch = (SwitchCompat) findViewById(R.id.trip_preferences_chosen_location_switch);
		mLongerWeekendSwitch = (SwitchCompat) findViewById(R.id.trip_preferences_longer_weekend_switch);
		mLongTermSwitch = (SwitchCompat) findViewById(R.id.trip_preferences_long_term_switch);

		mCarLocationSpinner = (Spinner) findViewById(R.id.trip_preferences_car_location_spinner);
		mShortestTripSpinner = (Spinner) findViewById(R.id.trip_preferences_short_trip_spinner);
		mLongestTripSpinner = (Spinner) findViewById(R.id.trip_preferences_longest_trip_spinner);

		carLocationAdapter = new ArrayAdapter<>(this,
				R.layout.spinner_item, notices);
		carLocationAdapter.setDropDownViewResource(R.layout.spinner_item);
		mCarLocationSpinner.setAdapter(carLocationAdapter);

		shortestTripAdapter = new ArrayAdapter<>(this,
				R.layout.spinner_item, shortestTrip);
		shortestTripAdapter.setDropDownViewResource(R.layout.spinner_item);
		mShortestTripSpinner.setAdapter(shortestTripAdapter);

		longestTripAdapter = new ArrayAdapter<>(this,
				R.layout.spinner_item, longestTrip);
		longestTripAdapter.setDropDownViewResource(R.layout.spinner_item);
		mLongestTripSpinner.setAdapter(longestTripAdapter);

		// The request runs asynchronously, so the row listeners below are attached before any car
		// data arrives.
		getCar(mCarId);

		findViewById(R.id.trip_pref_car_location_parent_layout).setOnClickListener(this);
		findViewById(R.id.trip_pref_short_trip_parent_layout).setOnClickListener(this);
		findViewById(R.id.trip_pref_long_trip_parent_layout).setOnClickListener(this);
		findViewById(R.id.trip_pref_req_longer_parent_layout).setOnClickListener(this);
		findViewById(R.id.trip_pref_long_term_parent_layout).setOnClickListener(this);
	}

	/**
	 * Both callbacks hop to the UI thread because they touch views and the dialog. When the
	 * response has no data, only the dialog is hidden and the views keep their defaults.
	 */
	private void getCar(int carId) {
		new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
			@Override
			public void responseSuccess(final Response<Car> response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (response.getData() != null) {
							// Stores the car in the shared Model as well as in mCar, so other
							// screens reading Model see the fetched car.
							Model.getInstance().setCar(response.getData());
							mCar = response.getData();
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
						Toast.makeText(TripPreferencesActivity.this, error.message(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
	}

	private void setData() {
		// Every view update sits inside this guard, including the spinners and the weekend and
		// long-term switches. Without book-instantly data, nothing is changed and only the dialog
		// is hidden.
		if (mCar != null && mCar.getBookInstantly() != null && mCar.getBookInstantly().getData() != null) {
			mCarLocationSwitch.setChecked(mCar.getBookInstantly().getData().isOnCarLocation());
			mAirportsSwitch.setChecked(mCar.getBookInstantly().getData().isOnAirport());
			mGuestLocationSwitch.setChecked(mCar.getBookInstantly().getData().isOnGuestLocation());

			// The advance notice wins when it is non-null and non-empty. Otherwise the user notice
			// is looked up in the same array.
			if (mCar.getAdvNotice() != null && !mCar.getAdvNotice().equals("")) {
				String advNotice = mCar.getAdvNotice();
				List<String> notices = Arrays.asList(getResources().getStringArray(R.array.notice));
				// The stored string is matched against the non-Arabic array. For a value not in
				// that array, indexOf gives -1, and that is what is passed to setSelection.
				int index = notices.indexOf(advNotice);
				mCarLocationSpinner.setSelection(index);
			} else {
				mCarLocationSpinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.notice)).indexOf(mCar.getUserNotice()));
			}

			// A null trip length leaves the spinner at its default position; the same holds for
			// the longest trip below.
			if (mCar.getShortestTrip() != null) {
				String shortestTrip = mCar.getShortestTrip();
				List<String> shortestTrips = Arrays.asList(getResources().getStringArray(R.array.shortest_trip));
				int index = shortestTrips.indexOf(shortestTrip);
				mShortestTripSpinner.setSelection(index);
			}

			if (mCar.getLongestTrip() != null) {
				String longestTrip = mCar.getLongestTrip();
				List<String> longestTrips = Arrays.asList(getResources().getStringArray(R.array.longest_trip));
				int index = longestTrips.indexOf(longestTrip);
				mLongestTripSpinner.setSelection(index);
			}

			mLongerWeekendSwitch.setChecked(mCar.isWeekendTrip());
			mLongTermSwitch.setChecked(mCar.isLongTermTrip());
		}
		// Runs on every path through setData, so the dialog opened in onCreate is closed even when
		// the guard fails.
		ViewUtils.hideProgressDialog();
	}

	/**
	 * Position 0 is sent as null, so the first entry of each array means no value. For example,
	 * position 2 on the notice spinner sends the third string of R.array.notice.
	 */
	private void putBookInstantly() {
		String notices = mCarLocationSpinner.getSelectedItemPosition() != 0 ? Arrays.asList(getResources().getStringArray(R.array.notice))
				.get(mCarLocationSpinner.getSelectedItemPosition()) : null;
		String shortestTrip = mShortestTripSpinner.getSelectedItemPosition() != 0 ? Arrays.asList(getResources().getStringArray(R.array.shortest_trip))
				.get(mShortestTripSpinner.getSelectedItemPosition()) : null;
		String longestTrip = mLongestTripSpinner.getSelectedItemPosition() != 0 ? Arrays.asList(getResources().getStringArray(R.array.longest_trip))
				.get(mLongestTripSpinner.getSelectedItemPosition()) : null;

		// The saved car replaces the one in Model; the activity then finishes, so the toast is
		// shown over the previous screen.
		new PutBookInstantlyHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
			@Override
			public void responseSuccess(final Response<Car> response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (response.getData() != null) {
							Model.getInstance().setCar(response.getData());
							ViewUtils.hideProgressDialog();
							Toast.makeText(TripPreferencesActivity.this,
									getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							ViewUtils.hideProgressDialog();
						}
					}
				});
			}

			@Override
			public void fail(final APIError e) {
				// Unlike the other callbacks, this one hides the dialog and shows the toast
				// without posting to the UI thread.
				ViewUtils.hideProgressDialog();
				Toast.makeText(TripPreferencesActivity.this, e.message(), Toast.LENGTH_SHORT).show();
			}
		}).execute(RestManager.getInstance(this).getAuthService().putBookInstantly(
				mCarId, mCarLocationSwitch.isChecked(), mAirportsSwitch.isChecked(),
				mGuestLocationSwitch.isChecked(), notices, shortestTrip, longestTrip,
				mLongerWeekendSwitch.isChecked(), mLongTermSwitch.isChecked()));
	}

	/**
	 * Closes without sending anything, so edits are kept only when the check button is used.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	private boolean validate() {

		return true;
	}
}
