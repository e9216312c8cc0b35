/*
 * Lists pickup and return availability, one row per day, and reports the tapped day's position to
 * a listener. Each row shows the day name and then either an always or never message, or up to two
 * time texts. The second line appears only when a second time exists. Data comes in through
 * setData and the listener through setOnDayClickInterface.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.DailyAvailability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickupAndReturnDailyAdapter extends RecyclerView.Adapter<PickupAndReturnDailyAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    /**
     * Empty until setData is called; a null list passed later is also counted as zero rows.
     */
    private List<DailyAvailability> mDailyAvailabilityList = new ArrayList<>();
    private onDayClickInterface mOnDayClickInterface;

    public PickupAndReturnDailyAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context.get());
    }

    public void setData(List<DailyAvailability> dailyAvailabilityList) {
        notifyDataSetChanged();
        this.mDailyAvailabilityList = dailyAvailabilityList;
    }

    @Override
    public int getItemCount() {
        return mDailyAvailabilityList != null ? mDailyAvailabilityList.size() : 0;
    }

    @Override
    public PickupAndReturnDailyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_pickup_and_return_daily, parent, false);
        return new PickupAndReturnDailyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupAndReturnDailyAdapter.ViewHolder holder,final int itemPosition) {
        DailyAvailability dailyAvailability = mDailyAvailabilityList.get(itemPosition);
        holder.mDayTextView.setText(dailyAvailability.getDay());

        // The always flag is checked before never, so a day with both flags set shows as always
        // available.
        if (dailyAvailability.isAlways()){
            holder.mFirstTextView.setText(R.string.always_available);
            // The second line is hidden in each branch that has no second time, since a recycled
            // holder may still show one from another day.
            holder.mSecondTextView.setVisibility(View.GONE);
        }
        else if (dailyAvailability.isNever()){
            holder.mFirstTextView.setText(R.string.never_available);
            holder.mSecondTextView.setVisibility(View.GONE);
        }
        else{
            // When neither flag is set, the first time text is shown as the model returns it.
            holder.mFirstTextView.setText(dailyAvailability.getFirstTime());
            // getSecondTime must not be null here because isEmpty is called on it. An empty string
            // counts as having no second time.
            if (dailyAvailability.getSecondTime().isEmpty()){
                holder.mSecondTextView.setVisibility(View.GONE);
            }else{
                // Made visible again explicitly because the holder may come from a row that hid
                // it.
                holder.mSecondTextView.setVisibility(View.VISIBLE);
                holder.mSecondTextView.setText(dailyAvailability.getSecondTime());
            }
        }

        // The whole row is the tap target and reports the position captured at bind time.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDayClickInterface.onDayClick(itemPosition);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDayTextView;
        private TextView mFirstTextView;
        private TextView mSecondTextView;
        private LinearLayout mLinearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDayTextView = itemView.findViewById(R.id.pickup_and_return_daily_day_text_view);
            mFirstTextView = itemView.findViewById(R.id.pickup_and_return_daily_first_text_view);
            mSecondTextView = itemView.findViewById(R.id.pickup_and_return_daily_second_text_view);
            mLinearLayout = itemView.findViewById(R.id.pickup_and_return_daily_linear_layout);
        }
    }

    public void setOnDayClickInterface(onDayClickInterface mOnDayClickInterface) {
        this.mOnDayClickInterface = mOnDayClickInterface;
    }

    public interface onDayClickInterface{
        /**
         * Receives the list position of the tapped day.
         */
        void onDayClick(int itemPosition);
    }
}
