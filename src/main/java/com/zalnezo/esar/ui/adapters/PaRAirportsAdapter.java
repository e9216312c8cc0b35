/*
 * Lists airports as rows with a name, a city line and a switch labelled with the delivery fee, and
 * shows at most one switch as checked. Tapping an unchecked switch locks it and reports the row
 * position to the listener. The switch is only drawn as checked after the caller records that
 * position through onSwitchOnActivity and the rows are bound again. Text direction is read once at
 * construction to choose Arabic or default fields. Labels come from the activity in the weak
 * reference, which must stay alive while rows bind.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class PaRAirportsAdapter extends RecyclerView.Adapter<PaRAirportsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private WeakReference<Activity> mContext;
    private List<Airport> mAirportsList = new ArrayList<>();
    private onSwitchClickInterface mOnSwitchClickInterface;
    /**
     * Position of the row shown as checked; -1 matches no position, so all switches start
     * unchecked.
     */
    private int checkedSwitch = -1;
    /**
     * Read once in the constructor, so a later change of layout direction is not picked up by this
     * adapter.
     */
    private boolean isRTL;

    public PaRAirportsAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context.get());
        isRTL = ViewUtils.isRTL();
    }

    public void setData(List<Airport> airportsList) {
        this.mAirportsList = airportsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAirportsList != null ? mAirportsList.size() : 0;
    }

    @Override
    public PaRAirportsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_par_airports, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaRAirportsAdapter.ViewHolder holder, int itemPosition) {
        Airport model = mAirportsList.get(itemPosition);
        String secondText;
        // In right-to-left layouts both the name and the city use the Arabic fields. In either
        // branch the city line is the city, a space, then the international-airport string.
        if (isRTL){
            holder.mFirstTextView.setText(model.getArabicAirportName());
            secondText = model.getArabicAirportCity() + " " + mContext.get().getString(R.string.international_airport);
        }else{
            holder.mFirstTextView.setText(model.getAirportName());
            secondText = model.getAirportCity() + " " + mContext.get().getString(R.string.international_airport);
        }

        holder.mSecondTextView.setText(secondText);

        // Holders are reused, so every bind sets checked state and clickability explicitly. The
        // checked row is made unclickable so its position cannot be reported again.
        if (checkedSwitch != itemPosition) {
            holder.mSwitch.setChecked(false);
            holder.mSwitch.setClickable(true);
            holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the switch at once stops a second tap from reporting the same
                    // position before the caller rebinds.
                    holder.mSwitch.setClickable(false);
                    mOnSwitchClickInterface.onSwitchClick(itemPosition);
                }
            });
        } else {
            holder.mSwitch.setChecked(true);
            holder.mSwitch.setClickable(false);
        }

        // Set on every row, checked or not, so drags on any switch are swallowed.
        holder.mSwitch.setOnTouchListener(onTouch);
        // The check uses intValue, so any fee that truncates to 0 shows the free text. Other fees
        // go through String.valueOf and ViewUtils.arabicToHindi, and the currency string is
        // appended with no separator.
        String secondaryText = model.getDeliveryFee().intValue() == 0 ? mContext.get().getString(R.string.free) :
                ViewUtils.arabicToHindi(mContext.get(), String.valueOf(model.getDeliveryFee()))
                        + mContext.get().getString(R.string.sr);
        holder.mSwitch.setText(secondaryText);
    }

    // Consumes drag gestures so the switch reacts only to taps
    private View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_MOVE returns true, so down and up events still reach the switch and a
            // plain tap toggles and clicks as usual.
            return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
    };

    /**
     * Only records the position and does not notify the adapter, so the caller must refresh the
     * rows for the check to appear. The previously checked row turns unchecked on its next bind.
     */
    public void onSwitchOnActivity(int itemPosition) {
        checkedSwitch = itemPosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mFirstTextView;
        private TextView mSecondTextView;
        private SwitchCompat mSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            mFirstTextView = itemView.findViewById(R.id.par_airports_first_text_view);
            mSecondTextView = itemView.findViewById(R.id.par_airports_second_text_view);
            mSwitch = itemView.findViewById(R.id.par_airports_switch);
        }
    }

    public void setOnSwitchClickInterface(onSwitchClickInterface mOnSwitchClickInterface) {
        this.mOnSwitchClickInterface = mOnSwitchClickInterface;
    }

    public interface onSwitchClickInterface {
        /**
         * Receives the adapter position of the switch that was tapped.
         */
        void onSwitchClick(int itemPosition);
    }
}
