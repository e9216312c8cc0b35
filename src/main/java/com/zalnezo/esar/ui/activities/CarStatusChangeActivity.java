/*
 * Screen for changing a listing's status. On first creation it places CarStatusChangeFragment in
 * the frame and passes it the current status. The fragment reports taps through OnClick. Choosing
 * "listed" sends the change request at once and finishes on success. Choosing unlisted, snoozed or
 * delete replaces the frame with the matching fragment on the back stack and retitles the toolbar.
 * Back, from the system or the toolbar arrow, pops that fragment and restores the title.
 * setupToolbar must run before OnClick or onBackPressed, because both write to
 * mTitleToolbarTextView.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.CarStatusHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.ui.fragments.CarStatusChangeFragment;
import com.zalnezo.esar.ui.fragments.DeleteYourListingFragment;
import com.zalnezo.esar.ui.fragments.SnoozeListingFragment;
import com.zalnezo.esar.ui.fragments.UnlistListingFragment;
import com.zalnezo.esar.utils.ViewUtils;

/**
 * Lets the owner change the status of a listing (extras "car_id", "car_status"): list it again,
 * or go on to unlist, snooze or delete it. Finishes when the status has changed.
 */
public class CarStatusChangeActivity extends BaseActivity implements CarStatusChangeFragment.OnClickListener {

    /**
     * Holds -1 when the "car_id" extra is missing, and this value is sent unchanged in the listing
     * request.
     */
    private int carId;
    private TextView mTitleToolbarTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_status_change);

        carId = getIntent().getIntExtra("car_id", -1);
        String carStatus = getIntent().getStringExtra("car_status");
        // If no status extra is given, the fragment is told the car is "listed".
        if (carStatus == null) carStatus = "listed";

        setupToolbar();

        // After recreation the FragmentManager restores the fragment that was showing, along with
        // its state. Adding it again here would replace that restored fragment with a fresh status
        // list.
        if (savedInstanceState == null) {
            Fragment fragment = CarStatusChangeFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("car_status", carStatus);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.car_status_change_frame_layout, fragment)
                    .commit();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backImageView = findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = findViewById(R.id.toolbar_check_image_view);
        // This screen has nothing to confirm, so the toolbar check is hidden.
        checkImageView.setVisibility(View.GONE);
        mTitleToolbarTextView.setText(R.string.car_status);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so it also pops a shown fragment and
                // resets the title instead of always closing the screen.
                onBackPressed();
            }
        });
    }

    @Override
    public void OnClick(View view) {
        // The ids come from views inside the hosted fragment. Any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.car_status_listed_layout:
                listCar();
                break;
            case R.id.car_status_unlisted_layout:
                showFragment(UnlistListingFragment.newInstance(), R.string.unlisted);
                break;
            case R.id.car_status_snoozed_layout:
                showFragment(SnoozeListingFragment.newInstance(), R.string.snoozed);
                break;
            case R.id.delete_listing_button:
                showFragment(DeleteYourListingFragment.newInstance(), R.string.deleted);
                break;
        }
    }

    private void showFragment(Fragment fragment, int title) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.car_status_change_frame_layout, fragment);
        // Putting the transaction on the back stack lets Back return to the status list instead of
        // leaving the activity.
        transaction.addToBackStack(null);
        transaction.commit();
        // commit runs later, but the title changes immediately.
        mTitleToolbarTextView.setText(title);
    }

    private void listCar() {
        ViewUtils.showProgressDialog(this);
        // The request asks for status "listed", with every flag false and the last three arguments
        // null.
        new CarStatusHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> response) {
                // runOnUiThread runs the toast, finish and dialog work on the main thread,
                // whichever thread the handler calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        // If there is no response or no data, the dialog closes and the screen
                        // stays open with no message.
                        if (response != null && response.getData() != null) {
                            Toast.makeText(CarStatusChangeActivity.this, getString(R.string.status_changed), Toast.LENGTH_SHORT).show();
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
                        // On failure the screen stays open, so the user can tap "listed" again.
                        Toast.makeText(CarStatusChangeActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().changeCarStatus(carId,
                "listed", false, false, false, false, false, false, null, null, null));
    }

    @Override
    public void onBackPressed() {
        // Popping one entry brings back the previous fragment. The title returns to car_status,
        // which is the status list's title.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            mTitleToolbarTextView.setText(R.string.car_status);
        } else {
            finish();
        }
    }
}
