/*
 * Shows one of three text pages about a single car, chosen by the integer case passed in the
 * intent: 11 for the description, 12 for parking and delivery, 13 for guidelines. onCreate shows a
 * progress dialog, reads the case and the car id, then builds the toolbar and hides the views the
 * chosen case does not use. The car is fetched by id in the background. Once it arrives on the UI
 * thread it is kept in mCar and in the shared Model, and setText fills the visible views and
 * closes the dialog.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

public class CommonInformationActivity extends BaseActivity {
    /**
     * mFirstTextView holds the main text for every case; the second text view and both title views
     * are only used by case 12.
     */
    private TextView mFirstTextView, mSecondTextView,mTitleFirstTextView, mTitleSecondTextView
            , mTitleToolbarTextView, mKeyHandOffTextView;
    /**
     * Case code from the intent extra; it defaults to 0, which matches no branch in init or
     * setText.
     */
    private int whichCase;
    /**
     * Starts as an empty Car so it is not null before the fetch, and is replaced by the fetched
     * car on success.
     */
    private Car mCar = new Car();
    /**
     * Car id from the intent, or -1 when the extra is absent; -1 skips the fetch.
     */
    private int mCarId;
    /**
     * Key hand-off row; only case 12 leaves it visible after init.
     */
    private LinearLayout mKeyHandOffLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_information);
        // The dialog is shown before any request so it covers the fetch; it is closed in setText
        // or in the no-data and failure paths of getCar.
        ViewUtils.showProgressDialog(this);
        whichCase = getIntent().getIntExtra("which_case", 0);
        mCarId = getIntent().getIntExtra("car_id", -1);
        // setupToolbar must run before init because it assigns mTitleToolbarTextView, which init
        // writes the title into; in the other order init would call setText on a null view.
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView toolbarImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        mTitleToolbarTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView mCheckImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        toolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both calls end the activity, so the back image behaves like the system back
                // button.
                onBackPressed();
                finish();
            }
        });
        // This screen has nothing to confirm, so the check icon is hidden.
        mCheckImageView.setVisibility(View.GONE);
    }

    private void init() {
        mFirstTextView = findViewById(R.id.activity_common_information_first_text_view);
        mSecondTextView = findViewById(R.id.activity_common_information_second_text_view);
        mTitleFirstTextView = findViewById(R.id.activity_common_information_first_title_text_view);
        mTitleSecondTextView = findViewById(R.id.activity_common_information_second_title_text_view);
        mKeyHandOffTextView = findViewById(R.id.vehicle_protection_key_handoff_text_view);
        mKeyHandOffLinearLayout  = findViewById(R.id.vehicle_protection_key_handoff_linear_layout);
        // 11: car description, 12: parking and delivery, 13: guidelines
        switch (whichCase){
            case 11:
                mSecondTextView.setVisibility(View.GONE);
                mTitleFirstTextView.setVisibility(View.GONE);
                mTitleSecondTextView.setVisibility(View.GONE);
                mTitleToolbarTextView.setText(R.string.car_description);
                // The fetch is asynchronous, so the visibility change after it still runs before
                // any response reaches setText.
                if (mCarId != -1)
                    getCar(mCarId);
                mKeyHandOffLinearLayout.setVisibility(View.GONE);
                break;
            // Case 12 keeps both text views, both titles and the key hand-off row visible here;
            // setText hides whichever parts the fetched car has no data for.
            case 12:
                mTitleToolbarTextView.setText(R.string.parking_and_delivery);
                if (mCarId != -1)
                    getCar(mCarId);
                break;
            case 13:
                mSecondTextView.setVisibility(View.GONE);
                mTitleFirstTextView.setVisibility(View.GONE);
                mTitleSecondTextView.setVisibility(View.GONE);
                mTitleToolbarTextView.setText(R.string.guidelines);
                if (mCarId != -1)
                    getCar(mCarId);
                mKeyHandOffLinearLayout.setVisibility(View.GONE);
                break;

        }

    }

    private void getCar(int id) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response without data leaves the views as init set them and only
                        // closes the dialog.
                        if (response.getData() != null) {
                            // The car is stored in the Model singleton as well as in mCar.
                            Model.getInstance().setCar(response.getData());
                            mCar = response.getData();
                            setText();
                        }else {
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                ViewUtils.hideProgressDialog();
                Toast.makeText(CommonInformationActivity.this, error.message(), Toast.LENGTH_SHORT).show();
            }
        }).execute(RestManager.getInstance(this)
                .getService().getCarById(id));
    }

    /**
     * Fills the views for the current case from mCar and closes the progress dialog; it touches
     * views, so it must run on the UI thread, which getCar ensures through runOnUiThread.
     */
    private void setText(){
        switch (whichCase){
            case 11:
                mFirstTextView.setText(mCar.getCarFeature().getData().getCarDescription());
                break;
            case 12:
                // Each part of case 12 is checked separately, so a car with only parking details
                // shows the first title and text and hides the second pair.
                if (mCar != null){
                    if (mCar.getParkingDetails() != null){
                        mTitleFirstTextView.setVisibility(View.VISIBLE);
                        mFirstTextView.setText(mCar.getParkingDetails());
                    }else {
                        mTitleFirstTextView.setVisibility(View.GONE);
                        mFirstTextView.setVisibility(View.GONE);
                    }
                    // Delivery details sit two levels deep, so each step of the chain is
                    // null-checked before they are read.
                    if (mCar.getBookInstantly() != null
                            && mCar.getBookInstantly().getData() != null
                            && mCar.getBookInstantly().getData().getGustLocationDeliveryDetails() != null){
                        mSecondTextView.setVisibility(View.VISIBLE);
                        mTitleSecondTextView.setVisibility(View.VISIBLE);
                        mSecondTextView.setText(mCar.getBookInstantly().getData().getGustLocationDeliveryDetails());
                    }else {
                        mSecondTextView.setVisibility(View.GONE);
                        mTitleSecondTextView.setVisibility(View.GONE);
                    }
                    // A null or empty hand-off string hides the whole row; otherwise the row stays
                    // visible from init and only its text is set.
                    if (mCar.getKeyHandOff() == null || mCar.getKeyHandOff().equalsIgnoreCase("")){
                        mKeyHandOffLinearLayout.setVisibility(View.GONE);
                    }else
                        mKeyHandOffTextView.setText(mCar.getKeyHandOff());
                }
                break;
            case 13:
                mFirstTextView.setText(mCar.getCarFeature().getData().getCarGuidelines());
                break;

        }
        // Runs after every case, including a case code that matched nothing, so the dialog closes
        // whenever setText is reached.
        ViewUtils.hideProgressDialog();
    }
}
