/*
 * Lets the user set a car's security deposit with a range seek bar and submit it. onCreate shows a
 * progress dialog, wires the toolbar and slider, then fetches the car whose id arrived in the
 * "car_id" extra. On success the car is stored both in the shared Model and in mCar, and setData
 * moves the slider's max thumb to the car's deposit and hides the dialog. The check icon posts the
 * slider's max value for the car held in Model, and a successful post closes the screen.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.handlers.PostDepositHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DepositActivity extends BaseActivity {

    /**
     * Shows the selected deposit followed by the currency string, with digits converted by
     * ViewUtils.arabicToHindi.
     */
    private TextView mDepositTextView;
    /**
     * Only the selected maximum thumb is read; the minimum value is not used anywhere in this
     * class.
     */
    private RangeSeekBar mDepositSeekBar;
    /**
     * Starts as an empty Car and is replaced by the fetched car in getCar before setData reads its
     * deposit.
     */
    private Car mCar = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // Hidden in setData, in the no-data branch of getCar, or in either failure callback.
        ViewUtils.showProgressDialog(this);
        setupToolbar();
        init();
        // -1 is passed when the intent has no "car_id" extra, and the request is sent with it as
        // is.
        getCar(getIntent().getIntExtra("car_id", -1));
    }

    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ImageView backImageView = (ImageView) findViewById(R.id.toolbar_back_image_view);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title_text_view);
        ImageView checkImageView = (ImageView) findViewById(R.id.toolbar_check_image_view);

        titleTextView.setText(R.string.deposit);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        checkImageView.setOnClickListener(onCheckClickListener);
    }

    private void init() {

        mDepositTextView = (TextView) findViewById(R.id.activity_deposit_text_view);
        mDepositSeekBar = (RangeSeekBar) findViewById(R.id.activity_deposit_range_seek_bar);

        // With notify-while-dragging on, the label follows the thumb live rather than only on
        // release.
        mDepositSeekBar.setNotifyWhileDragging(true);
        mDepositSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                // maxValue is the right thumb's value; e.g. 500 becomes the localized digits of
                // "500", a space and the currency string.
                String depositText = ViewUtils.arabicToHindi(DepositActivity.this, String.valueOf(maxValue)) + " " + getString(R.string.sr);
                mDepositTextView.setText(depositText);
            }
        });
    }

    private void setData() {
        mDepositSeekBar.setSelectedMaxValue(mCar.getDeposit());
        // Reads the value back from the slider rather than from mCar, so the label shows what the
        // seek bar actually holds after setSelectedMaxValue.
        String depositText = ViewUtils.arabicToHindi(this, String.valueOf(mDepositSeekBar.getSelectedMaxValue())) + " " + getString(R.string.sr);
        mDepositTextView.setText(depositText);
        ViewUtils.hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setDeposit();
        }
    };

    private void setDeposit() {
        ViewUtils.showProgressDialog(this);
        // Both callbacks post their UI work through runOnUiThread, since they touch the dialog,
        // toasts and the activity.
        new PostDepositHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(DepositActivity.this, getString(R.string.information_updated), Toast.LENGTH_SHORT).show();
                        // Closing on success returns to the previous screen; on failure the screen
                        // stays open so the user can try again.
                        finish();
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(DepositActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().setDeposit(Model.getInstance().getCar().getCarId(), (Integer) mDepositSeekBar.getSelectedMaxValue()));
    }

    /**
     * On a reply with data the car is written to Model first, which setDeposit later reads for the
     * car id, and only then shown via setData.
     */
    private void getCar(int carId) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(Response<Car> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getData() != null) {
                            Model.getInstance().setCar(response.getData());
                            mCar = response.getData();
                            setData();
                        } else {
                            // A reply without data leaves mCar empty and the slider untouched;
                            // only the dialog is dismissed.
                            ViewUtils.hideProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideProgressDialog();
                        Toast.makeText(DepositActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getAuthService().getCarById(carId));
    }
}
