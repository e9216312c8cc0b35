/*
 * Lists car trim and style pairs for a selection dialog and hands the tapped ChooseCar back to a
 * listener. setData swaps in the list and refreshes the view. Each row builds two labels from
 * localized prefixes read through the activity in the weak reference, so that activity must still
 * be alive while rows bind. A tap with no listener registered is ignored.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.ChooseCar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListDialogAdapter extends RecyclerView.Adapter<ListDialogAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;
    /**
     * Starts as an empty list so the count is zero before setData. setData may still replace it
     * with null, which getItemCount also treats as empty.
     */
    private List<ChooseCar> mCountryList = new ArrayList<>();
    private onCarClickListener mOnCarClickListener;

    public ListDialogAdapter(WeakReference<Activity> context) {
        this.mContext = context;
    }

    public void setData(List<ChooseCar> countryList) {
        this.mCountryList = countryList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCountryList != null ? mCountryList.size() : 0;
    }

    @NonNull
    @Override
    public ListDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_list_dialog, parent, false);
        return new ListDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChooseCar model = mCountryList.get(position);
        // A null or empty trim falls back to the no-trim string. Otherwise the trim prefix is
        // joined straight to the value with no separator added, so any spacing must come from the
        // string resource.
        String firstText = model.getCarTrim() != null && !model.getCarTrim().equals("") ? mContext.get().getString(R.string.trim) + model.getCarTrim() : mContext.get().getString(R.string.no_trim);
        // Same rule for style: null or empty shows the no-style text, and anything else follows
        // the style prefix.
        String secondText = model.getCarStyle() != null && !model.getCarStyle().equals("") ? mContext.get().getString(R.string.style_) + model.getCarStyle() : mContext.get().getString(R.string.no_style);
        holder.trimTextView.setText(firstText);
        holder.styleTextView.setText(secondText);
        // The whole row is the tap target, and the listener receives the model captured at bind
        // time.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCarClickListener != null){
                    mOnCarClickListener.onCarClick(model);
                }
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView trimTextView;
        TextView styleTextView;
        ConstraintLayout parentLayout;

        public ViewHolder(View view) {
            super(view);
            trimTextView = view.findViewById(R.id.car_trim_text_view);
            styleTextView = view.findViewById(R.id.car_style_text_view);
            parentLayout = view.findViewById(R.id.trim_style_parent_layout);

        }
    }

    public void setOnCarClickListener(onCarClickListener onCarClickListener) {
        this.mOnCarClickListener = onCarClickListener;
    }

    public interface onCarClickListener {
        /**
         * Called with the row's ChooseCar when that row is tapped.
         */
        void onCarClick(ChooseCar model);
    }
}
