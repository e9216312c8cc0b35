/*
 * Shows the deductible amount of one car's insurance, loaded by the car_id intent extra, with -1
 * as the default. onCreate builds the toolbar with no check action and finds the text view, then
 * requests the car. On success the car is stored in Model and in mCar, and setData fills the text.
 * A failure only shows a toast.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.handlers.GetCarByIdHandler;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.Response;
import com.zalnezo.esar.io.network.NetworkHandler;
import com.zalnezo.esar.io.network.RestManager;
import com.zalnezo.esar.io.network.util.APIError;
import com.zalnezo.esar.utils.ViewUtils;

public class VehicleProtectionActivity extends BaseActivity {

    private TextView mDeductibleTextView;
    /**
     * Starts as an empty Car and is replaced by the loaded car; setData runs only after that
     * replacement.
     */
    private Car mCar = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_protection);

        setupToolbar();
        initView();
        getCar(getIntent().getIntExtra("car_id", -1));
    }

    private void setupToolbar(){
        setSupportActionBar(findViewById(R.id.toolbar));

        ImageView back_image_view = findViewById(R.id.toolbar_back_image_view);
        TextView title_text_view = findViewById(R.id.toolbar_title_text_view);
        ImageView check_image = findViewById(R.id.toolbar_check_image_view);

        title_text_view.setText(R.string.vehicle_protection);

        back_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        check_image.setVisibility(View.GONE);
    }

    private void initView(){
        mDeductibleTextView = findViewById(R.id.activity_vehicle_protection_deductible_text_view);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass.
        finish();
    }

    /**
     * Every level from the car down to the amount is null-checked; if any is missing, the text
     * view keeps its layout text. Otherwise the amount goes through ViewUtils.arabicToHindi and
     * the sr string is appended after a space.
     */
    private void setData(){
        if (mCar != null)
            if (mCar.getCarInsurance() != null)
                if (mCar.getCarInsurance().getData() != null)
                    if (mCar.getCarInsurance().getData().getDetectableAmount() != null){
                        String substractibleText = ViewUtils.arabicToHindi(VehicleProtectionActivity.this, mCar.getCarInsurance().getData().getDetectableAmount()) + " " + getString(R.string.sr);
                        mDeductibleTextView.setText(substractibleText);
                    }
    }

    /**
     * Uses getService rather than the auth service used elsewhere. Both callbacks switch to the UI
     * thread before touching views or showing the toast.
     */
    private void getCar(int carId) {
        new GetCarByIdHandler(new NetworkHandler.ResponseListener<Response<Car>>() {
            @Override
            public void responseSuccess(final Response<Car> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getData() != null) {
                            Model.getInstance().setCar(data.getData());
                            mCar = data.getData();
                            setData();
                        }
                    }
                });
            }

            @Override
            public void fail(APIError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VehicleProtectionActivity.this, error.message(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).execute(RestManager.getInstance(this).getService().getCarById(carId));
    }
}
