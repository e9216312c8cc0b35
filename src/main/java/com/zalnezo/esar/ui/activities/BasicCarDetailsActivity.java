/*
 * Read-only screen listing the seats, doors, fuel type, and city and highway consumption of the
 * car held in the Model singleton. onCreate shows a progress dialog, sets up the toolbar and looks
 * up the views, then reads the car and calls setData synchronously. setData hides each row whose
 * value is null, fills the others and closes the dialog. Numeric texts pass through
 * ViewUtils.arabicToHindi, and in RTL layouts the fuel type is swapped for its Arabic equivalent.
 */
package com.zalnezo.esar.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.utils.ViewUtils;

public class BasicCarDetailsActivity extends BaseActivity{


    private TextView mNumberOfSeatsTextView;
    private TextView mNumberOfDoorsTextView;
    private TextView mFuelTypeTextView;
    private TextView mCityMPGTextView;
    private TextView mHwyMPGTextView;

    private LinearLayout mSeatsLinearLayout;
    private LinearLayout mDoorsLinearLayout;
    private LinearLayout mFuelTypeLinearLayout;
    private LinearLayout mCityMpgLinearLayout;
    private LinearLayout mHwyMpgLinearLayout;


    /**
     * Read once in onCreate; the screen is not refreshed if the Model's car changes later.
     */
    private Car mCar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_car_details);
        // setData runs within this same onCreate call, and both of its exits hide the dialog
        // again.
        ViewUtils.showProgressDialog(this);
        setupToolbar();
        init();
        // The car is read after init because setData writes into the views that init looks up.
        mCar= Model.getInstance().getCar();
        setData();
    }

    private void setupToolbar()
    {
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        ImageView back=(ImageView)findViewById(R.id.toolbar_back_image_view);
        TextView title=(TextView)findViewById(R.id.toolbar_title_text_view);
        ImageView check=(ImageView)findViewById(R.id.toolbar_check_image_view);

        title.setText(R.string.basic_car_details);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the overridden onBackPressed, which finishes the screen.
                onBackPressed();
            }
        });

        // Nothing on this screen can be saved, so the check icon is removed from the layout.
        check.setVisibility(View.GONE);
    }

    private void init()
    {
        mNumberOfSeatsTextView=(TextView)findViewById(R.id.basic_car_details_number_of_seats_text_view);
        mNumberOfDoorsTextView=(TextView)findViewById(R.id.basic_car_details_number_of_doors_text_view);
        mFuelTypeTextView=(TextView)findViewById(R.id.basic_car_details_fuel_type_text_view);
        mCityMPGTextView=(TextView)findViewById(R.id.basic_car_details_city_mpg_text_view);
        mHwyMPGTextView=(TextView)findViewById(R.id.basic_car_details_hwy_mpg_text_view);

        mSeatsLinearLayout=(LinearLayout)findViewById(R.id.basic_car_details_seats_linear_layout);
        mDoorsLinearLayout=(LinearLayout)findViewById(R.id.basic_car_details_doors_linear_layout);
        mFuelTypeLinearLayout=(LinearLayout)findViewById(R.id.basic_car_details_fuel_type_linear_layout);
        mCityMpgLinearLayout=(LinearLayout)findViewById(R.id.basic_car_details_city_mpg_linear_layout);
        mHwyMpgLinearLayout=(LinearLayout)findViewById(R.id.basic_car_details_hwy_mpg_linear_layout);
    }

    private void setData()
    {
        // Without a car, only the dialog is closed and every row keeps the visibility set in the
        // layout.
        if (mCar==null)
        {
            ViewUtils.hideProgressDialog();
            return;
        }

        // Each row follows one pattern: a null value hides the row, otherwise the row is shown
        // with the value, a space and a localized unit; for example, 5 seats gives "5 " plus the
        // seats string before digit conversion.
        if (mCar.getCarFeature().getData().getCarSeats()==null)
        {
            mSeatsLinearLayout.setVisibility(View.GONE);
        }else{
            mSeatsLinearLayout.setVisibility(View.VISIBLE);
            String text=mCar.getCarFeature().getData().getCarSeats()+ " " +getString(R.string.seats);
            mNumberOfSeatsTextView.setText(ViewUtils.arabicToHindi(this,text));
        }

        if (mCar.getCarFeature().getData().getCarDoors()==null)
        {
            mDoorsLinearLayout.setVisibility(View.GONE);
        }else{
            mDoorsLinearLayout.setVisibility(View.VISIBLE);
            String text=String.valueOf(mCar.getCarFeature().getData().getCarDoors()+" "+getString(R.string.doors));
            mNumberOfDoorsTextView.setText(ViewUtils.arabicToHindi(this,text));
        }

        if (mCar.getCarFeature().getData().getFuelType()==null)
        {
            mFuelTypeLinearLayout.setVisibility(View.GONE);
        }else{
            mFuelTypeLinearLayout.setVisibility(View.VISIBLE);
            // The first letter is upper-cased, so "diesel" becomes "Diesel".
            String fuelText=mCar.getCarFeature().getData().getFuelType().substring(0, 1).toUpperCase() + mCar.getCarFeature().getData().getFuelType().substring(1);
            if (ViewUtils.isRTL())
            {
                // Replace the English fuel type with its Arabic counterpart at the same index
                String[] arrEN=getResources().getStringArray(R.array.fuel_type_en);
                // The match ignores case on both sides; if no English entry matches, the
                // capitalized English text is kept.
                String[] arrAR=getResources().getStringArray(R.array.fuel_type_arabic);

                for(int index=0;index<arrEN.length;index++)
                {
                    if (arrEN[index].toLowerCase().equals(fuelText.toLowerCase()))
                    {
                        fuelText=arrAR[index];
                        break;
                    }
                }
            }
            // Unlike the numeric rows, the fuel text is not passed through arabicToHindi.
            mFuelTypeTextView.setText(fuelText);
        }

        // Both the city and highway values are labelled with the R.string.mpg unit text.
        if (mCar.getCarFeature().getData().getCityLKM()==null)
        {
            mCityMpgLinearLayout.setVisibility(View.GONE);
        }else{
            mCityMpgLinearLayout.setVisibility(View.VISIBLE);
            String text=mCar.getCarFeature().getData().getCityLKM()+ " " + getString(R.string.mpg);
            mCityMPGTextView.setText(ViewUtils.arabicToHindi(this,text));
        }

        if (mCar.getCarFeature().getData().getHighwayLKM()==null)
        {
            mHwyMpgLinearLayout.setVisibility(View.GONE);
        }else{
            mHwyMpgLinearLayout.setVisibility(View.VISIBLE);
            String text=mCar.getCarFeature().getData().getHighwayLKM()+ " " + getString(R.string.mpg);
            mHwyMPGTextView.setText(ViewUtils.arabicToHindi(this,text));
        }

        // The dialog closes only after all five rows are set.
        ViewUtils.hideProgressDialog();
    }

    /**
     * Back finishes the screen directly.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

}
