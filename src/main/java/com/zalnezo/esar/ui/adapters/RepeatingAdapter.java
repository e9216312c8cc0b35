/*
 * Shows the seven weekday names, Sunday first, as rows that each hold a label and a switch. The
 * names are read from string resources once in the constructor, so position 0 is Sunday and
 * position 6 is Saturday.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepeatingAdapter extends RecyclerView.Adapter<RepeatingAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;

    /**
     * Created once from the activity and reused for every row.
     */
    private LayoutInflater mInflater;
    private List<String> mDaysList = new ArrayList<>();

    /**
     * The activity must be alive here, since both the inflater and the day names come from it.
     */
    public RepeatingAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext.get());
        mDaysList.add(mContext.get().getString(R.string.sunday));
        mDaysList.add(mContext.get().getString(R.string.monday));
        mDaysList.add(mContext.get().getString(R.string.tuesday));
        mDaysList.add(mContext.get().getString(R.string.wednesday));
        mDaysList.add(mContext.get().getString(R.string.thursday));
        mDaysList.add(mContext.get().getString(R.string.friday));
        mDaysList.add(mContext.get().getString(R.string.saturday));
    }


    @Override
    public int getItemCount() {
        // The list is filled with seven names in the constructor, so this returns 7.
        return mDaysList != null ? mDaysList.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_item_repeating, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Binding sets only the day label; the row's switch keeps whatever state the inflated or
     * recycled view already has.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String day = mDaysList.get(position);
        holder.mDayName.setText(day);
    }

    /**
     * Caches the row's label and switch views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mDayName;
        private SwitchCompat mSwitch;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDayName = itemView.findViewById(R.id.repeating_text_view);
            mSwitch = itemView.findViewById(R.id.repeating_switch);
        }
    }
}
