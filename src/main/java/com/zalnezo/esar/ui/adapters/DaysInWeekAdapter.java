/*
 * Shows day labels next to their prices, pairing the two lists by index. Each price is turned into
 * text and passed through ViewUtils.arabicToHindi with the held Activity before display.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DaysInWeekAdapter extends RecyclerView.Adapter<DaysInWeekAdapter.ViewHolder> {

    private List<String> daysList = new ArrayList<>();
    private List<Integer> priceList = new ArrayList<>();
    private WeakReference<Activity> context;


    /**
     * Stores both lists as given. The row count comes from days alone, so prices must hold at
     * least as many entries as days.
     */
    public DaysInWeekAdapter(List<String> days, List<Integer> prices, WeakReference<Activity> context) {
        this.context = context;
        this.daysList = days;
        this.priceList = prices;
    }


    @NonNull
    @Override
    public DaysInWeekAdapter.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {

        View view = LayoutInflater.from(p.getContext()).inflate(R.layout.list_item_days_in_week, p, false);
        DaysInWeekAdapter.ViewHolder viewHolder = new DaysInWeekAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DaysInWeekAdapter.ViewHolder holder, int position) {

        holder.mDaysTextView.setText(daysList.get(position));
        // The Integer price becomes a decimal string before digit conversion. For example, 150
        // becomes "150" and is then handed to arabicToHindi.
        holder.mPriceTextView.setText(ViewUtils.arabicToHindi(context.get(),String.valueOf(priceList.get(position))));

    }

    @Override
    public int getItemCount() {
        // The row count depends only on the day list.
        return daysList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDaysTextView;
        private TextView mPriceTextView;


        public ViewHolder(View itemView) {
            super(itemView);

            mDaysTextView = itemView.findViewById(R.id.days_text_view);
            mPriceTextView = itemView.findViewById(R.id.day_price_text_view);
        }
    }
}
