/*
 * Lists airports, each with a switch and a range seek bar for setting a delivery fee. Changes the
 * user makes are written straight back into the Airport objects passed to setData, so the caller
 * reads the edited values from that same list. Text direction is read once at construction and
 * decides whether Arabic or English names are shown. Fee labels show a "free" string for 0, and
 * otherwise localized digits followed by the currency string.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Airport;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DeliveryAirportsAdapter extends RecyclerView.Adapter<DeliveryAirportsAdapter.ViewHolder> {

    private List<Airport> mAirportList = new ArrayList<>();
    private LayoutInflater mInflater;
    private WeakReference<Activity> mContext;
    /**
     * Captured once in the constructor; later binds reuse this value without checking the
     * direction again.
     */
    private boolean isRTL = false ;

    public DeliveryAirportsAdapter(WeakReference<Activity> context){
        isRTL = ViewUtils.isRTL();
        mContext = context;
        mInflater = LayoutInflater.from(mContext.get());
    }

    public void setData(List<Airport> airportList){
        notifyDataSetChanged();
        mAirportList = airportList;
    }


    @Override
    public int getItemCount() {
        // A null list from setData gives zero rows.
        return mAirportList !=null ? mAirportList.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int viewType) {

        View view =  mInflater.inflate(R.layout.list_item_airports, p,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Airport airport  = mAirportList.get(position);
        // The top divider is hidden on the first row so the list does not open with a line.
        if(position== 0)
            holder.mLineDivider.setVisibility(View.GONE);
        else
            holder.mLineDivider.setVisibility(View.VISIBLE);

        String subname;
        // Right-to-left layouts show the Arabic airport name and city. The subtitle is the city
        // followed by the international-airport string in either language.
        if(isRTL){
            holder.mNameTextView.setText(airport.getArabicAirportName());
            subname = airport.getArabicAirportCity() + " "+mContext.get().getString(R.string.international_airport);
        }else {
            holder.mNameTextView.setText(airport.getAirportName());
            subname = airport.getAirportCity() + " "+mContext.get().getString(R.string.international_airport);
        }
        holder.mSubnameTextView.setText(subname);

        // The fee label is set only when a fee exists. A fee of 0 shows the free text; 25 becomes
        // arabicToHindi("25") followed by a space and the currency string.
        if(airport.getDeliveryFee() !=null){
            String deliveryFeeStr;
            if(airport.getDeliveryFee() == 0){
                deliveryFeeStr = mContext.get().getString(R.string.free);
            }
            else{
                deliveryFeeStr = ViewUtils.arabicToHindi(mContext.get(), String.valueOf(airport.getDeliveryFee()))+
                        " "+mContext.get().getString(R.string.sr);
            }
            holder.mDeliveryFeeTextView.setText(deliveryFeeStr);
        }

        // The listener is attached before setChecked below, so when the switch state is applied it
        // already belongs to this row's airport. Replacing it on every bind stops a recycled
        // holder from writing into the airport it showed before.
        holder.mAirportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    holder.mShowHideLinearLayout.setVisibility(View.VISIBLE);
                else
                    holder.mShowHideLinearLayout.setVisibility(View.GONE);
                // The switch state is stored on the airport, which is where the caller reads the
                // chosen airports from.
                airport.setWorkOnAirport(b);
            }
        });
        holder.mAirportSwitch.setChecked(airport.isWorkOnAirport());

        // The seek bar's upper thumb starts at the stored fee, so the bar and the label agree when
        // the row appears.
        if(airport.getDeliveryFee() != null)
            holder.mRangeSeekBar.setSelectedMaxValue(airport.getDeliveryFee());
        // Change events fire while the thumb is dragged, so the label updates as the user moves
        // it.
        holder.mRangeSeekBar.setNotifyWhileDragging(true);
        // Only the upper value is used; it becomes both the shown fee and the value saved to the
        // airport.
        holder.mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                String deliveryFeeStr;
                // The free text appears only when the upper thumb is at 0. Any other value shows
                // localized digits with the currency string.
                if((int)maxValue == 0)
                    deliveryFeeStr = mContext.get().getString(R.string.free);
                else
                    deliveryFeeStr = ViewUtils.arabicToHindi(mContext.get(), String.valueOf(maxValue))+
                            " "+ mContext.get().getString(R.string.sr);

                holder.mDeliveryFeeTextView.setText(deliveryFeeStr);
                // The fee is written back as an int, so the next bind of this airport restores the
                // thumb to this value.
                airport.setDeliveryFee(maxValue.intValue());

            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameTextView;
        private TextView mSubnameTextView;
        private SwitchCompat mAirportSwitch;

        private RangeSeekBar mRangeSeekBar;
        private LinearLayout mShowHideLinearLayout;
        private TextView mDeliveryFeeTextView;
        private LinearLayout mLineDivider;

        public ViewHolder(View view){
            super(view);
            mNameTextView = view.findViewById(R.id.airports_name_text_view);
            mSubnameTextView = view.findViewById(R.id.airports_subname_text_view);
            mAirportSwitch = view.findViewById(R.id.airports_switch);
            mRangeSeekBar = view.findViewById(R.id.airports_range_seekbar);
            mShowHideLinearLayout = view.findViewById(R.id.airports_delivery_fee_show_hide_linear_layout);
            mDeliveryFeeTextView = view.findViewById(R.id.airports_delivery_fee_text_view);
            mLineDivider = view.findViewById(R.id.airports_top_line_divider);
        }
    }
}
