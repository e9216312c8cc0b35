/*
 * Lists periods when a car is unavailable, each shown as a start and end date range, and reports
 * the tapped row to a listener. Dates arrive in server format and are turned into day-name text
 * for display. When the host activity is a SelectedDayActivity, a tap also converts the range to
 * full user format and stores it as the selected start and end in the shared Model singleton. That
 * happens before the listener runs, so both values are already stored when it is called.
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
import com.zalnezo.esar.io.model.Model;
import com.zalnezo.esar.io.model.UnavailableDates;
import com.zalnezo.esar.ui.activities.SelectedDayActivity;
import com.zalnezo.esar.utils.DateTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickupAndReturnUnavailabilityAdapter extends RecyclerView.Adapter<PickupAndReturnUnavailabilityAdapter.ViewHolder> {
    private WeakReference<Activity> mContext;
    private LayoutInflater mInflater;
    private List<UnavailableDates> mUnavailableDatesList = new ArrayList<>();
    private onUnavailableDateClickInterface mOnUnavailableClickInterface;

    public PickupAndReturnUnavailabilityAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context.get());
    }

    public void setData(List<UnavailableDates> unavailableDatesList) {
        notifyDataSetChanged();
        this.mUnavailableDatesList = unavailableDatesList;
    }

    @Override
    public int getItemCount() {
        return mUnavailableDatesList != null ? mUnavailableDatesList.size() : 0;
    }

    @Override
    public PickupAndReturnUnavailabilityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_pickup_and_return_unavailability, parent, false);
        return new PickupAndReturnUnavailabilityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickupAndReturnUnavailabilityAdapter.ViewHolder holder,final int itemPosition) {
        UnavailableDates unavailableDates = mUnavailableDatesList.get(itemPosition);

        // Both ends go through the same conversion and are joined with a space, a hyphen and a
        // space, so a row reads from-day text, dash, to-day text.
        String mainString = DateTimeUtils.convertToDayNameFormatFromServerFormat(unavailableDates.getCarUnavailableFrom()) + " - " +
                DateTimeUtils.convertToDayNameFormatFromServerFormat(unavailableDates.getCarUnavailableTo());
        holder.mMainTextView.setText(mainString);
        holder.mMainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is read at tap time through the weak reference. If it has been
                // cleared, instanceof is false and only the listener is called.
                if (mContext.get() instanceof SelectedDayActivity){
                    String startStringDate = DateTimeUtils.fullServerToFullUser(unavailableDates.getCarUnavailableFrom());
                    // Start is stored before end, and both are stored before the listener fires.
                    Model.getInstance().setSelectedStartDate(startStringDate);

                    String endStringDate = DateTimeUtils.fullServerToFullUser(unavailableDates.getCarUnavailableTo());
                    Model.getInstance().setSelectedEndDate(endStringDate);
                }
                // Called for every host activity, not only SelectedDayActivity.
                mOnUnavailableClickInterface.onUnavailableDateClick(itemPosition);

            }
        });
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to this adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mMainTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainTextView = itemView.findViewById(R.id.unavailability_date_main_text_view);
        }
    }

    public void setOnUnavailableClickInterface(onUnavailableDateClickInterface mOnUnavailableClickInterface) {
        this.mOnUnavailableClickInterface = mOnUnavailableClickInterface;
    }

    public interface onUnavailableDateClickInterface{
        /**
         * Receives the position of the tapped date range.
         */
        void onUnavailableDateClick(int itemPosition);
    }
}
