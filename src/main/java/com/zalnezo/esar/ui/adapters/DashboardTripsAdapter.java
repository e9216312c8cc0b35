/*
 * Binds a list of trips to dashboard rows in a RecyclerView. Each row shows a car image, start and
 * end dates, the car name, the other party's name, a location and a status header. The status
 * header appears only where a row's status differs from the row above; rows that continue a group
 * show a connecting line instead. Callers pass trips through setData and register a listener with
 * setOnTripClickInterface, and a row click reports the trip and chat ids. The Activity is held
 * through a WeakReference, and every use reads it with get().
 */
package com.zalnezo.esar.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Trip;
import com.zalnezo.esar.utils.DateTimeUtils;
import com.zalnezo.esar.utils.PrefUtils;
import com.zalnezo.esar.utils.SyncUtils;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class DashboardTripsAdapter extends  RecyclerView.Adapter
        <DashboardTripsAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setData; the header logic in onBindViewHolder reads neighbouring
     * entries from this list by position.
     */
    private List<Trip> mTripsList = new ArrayList<>();
    private LayoutInflater mInflater;
    private WeakReference<Activity> mContext;
    /**
     * Receives the trip id and chat id when a row with a non-zero trip id is clicked.
     */
    private onTripClickInterface mOnTripClickInterface;

    public DashboardTripsAdapter(WeakReference<Activity> context){
        this.mContext = context;
        // Built once from the activity and reused by every onCreateViewHolder call.
        this.mInflater = LayoutInflater.from(context.get());
    }

    // replaces the list of trips
    public void setData(List<Trip> tripsList) {
        notifyDataSetChanged();
        this.mTripsList = tripsList;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list passed to setData gives zero rows here.
        return mTripsList ==null ? 0 : mTripsList.size();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_dashboard_trips, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Trip trip = mTripsList.get(position);

        if (trip == null) {
            return;
        }

        if (trip.getCarOriginalModel() != null) {
            String modelGroup = trip.getCarOriginalModel();
            if (modelGroup.startsWith("https")) {
                Sketch.with(mContext.get()).display(trip.getCarOriginalModel(), holder.mCarImageView).commit();
            } else {
                Sketch.with(mContext.get()).display("https://storage.example/cars/" + trip.getCarOriginalModel(), holder.mCarImageView).commit();
            }
        } else {
            Picasso.get().load(R.color.gray_tr_30).into(holder.mCarImageView);
        }

        final String status = trip.getTripStatus();

        String dateMainTxt;
        String mContentSecondaryString;
        // Both dates arrive in the server format and are converted by DateTimeUtils into the
        // day-name format before display.
        dateMainTxt = DateTimeUtils.convertToDayNameFormatFromServerFormat(trip.getStartDate());
        mContentSecondaryString = DateTimeUtils.convertToDayNameFormatFromServerFormat(trip.getEndDate());
        holder.mStartDateTextView.setText(dateMainTxt);
        holder.mEndDateTextView.setText(mContentSecondaryString);

        String contentFirstString;
        // When a row has the same status as the row above, it normally joins that group: the line
        // is shown and the header hidden. For example, two "started" rows in a row show the header
        // only on the first. Two "waiting" rows with different owner confirmation are the
        // exception and keep separate headers, because one reads "booked" and the other "waiting".
        if (position > 0 && status.equals(mTripsList.get(position - 1).getTripStatus())) {
            if(!trip.getTripConfirmedByOwner().equals(mTripsList.get(position - 1).getTripConfirmedByOwner())
                    && status.equalsIgnoreCase("waiting")){
                holder.mLineView.setVisibility(View.GONE);
                holder.mMainDayTextView.setVisibility(View.VISIBLE);
            }else {
                holder.mLineView.setVisibility(View.VISIBLE);
                holder.mMainDayTextView.setVisibility(View.GONE);
            }
        } else if (position > 0 && ((status.equals("canceled") &&
                mTripsList.get(position - 1).getTripStatus().equals("auto_cancel")) ||
                (status.equals("auto_cancel") &&
                        mTripsList.get(position - 1).getTripStatus().equals("canceled")))) {
            holder.mLineView.setVisibility(View.VISIBLE);
            holder.mMainDayTextView.setVisibility(View.GONE);
        } else {
            holder.mLineView.setVisibility(View.GONE);
            holder.mMainDayTextView.setVisibility(View.VISIBLE);
        }

        // In right-to-left layouts the name uses the Arabic manufacturer and passes the year
        // through arabicToHindi; otherwise it uses the plain manufacturer and year. The year is
        // added only when present, so "Make", "Model", "2019" gives "Make Model 2019", and a
        // missing year gives "Make Model".
        if (trip.getCarManufacturer() != null) {
            String carInfo ;
            if(ViewUtils.isRTL()){
                carInfo=
                        trip.getCar().getData().getCarManufacturerArabic() + " " +
                                trip.getCarModel() +
                                (trip.getCar().getData().getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(mContext.get(), trip.getCar().getData().getYearOfProduction()) : "");
            }else{
                carInfo =
                        trip.getCarManufacturer() + " " +
                                trip.getCarModel() +
                                (trip.getCar().getData().getYearOfProduction() != null ? " " + trip.getCar().getData().getYearOfProduction() : "");
            }

            holder.mCarNameTextView.setText(carInfo);

        } else {
            holder.mCarNameTextView.setText(mContext.get().getString(R.string.n_a));
        }

        // If the stored user id matches the car owner, the current user is the owner, so the row
        // names the renter; otherwise it names the owner.
        if (trip.getCarOwner() == PrefUtils.getUserIdPreference(mContext.get())) {
            contentFirstString = mContext.get().getString(R.string.renter) + " " + trip.getCarRenterFirstName()+ " " + trip.getCarRenterLastName() ;
        } else {
            contentFirstString = mContext.get().getString(R.string.owner)+ " " + trip.getCarOwnerFirstName() +  " " +  trip.getCarOwnerLastName() ;
        }

        // Sets the status header text for the five known statuses. Any other status leaves the
        // header and first content line unchanged by this switch.
        switch (status) {
            case "waiting": {
                // A waiting trip that the owner has confirmed (compared case-insensitively) is
                // labelled booked instead of waiting.
                if(trip.getTripConfirmedByOwner().equalsIgnoreCase("confirmed")){
                    holder.mMainDayTextView.setText(mContext.get().getString(R.string.booked));
                }else {
                    holder.mMainDayTextView.setText(mContext.get().getString(R.string.waiting));
                }
                holder.mContentFirstTextView.setText(contentFirstString);
                break;
            }

            case "started": {
                holder.mContentFirstTextView.setText(contentFirstString);
                holder.mMainDayTextView.setText(mContext.get().getString(R.string.started));
                break;
            }
            case "finished": {
                holder.mContentFirstTextView.setText(contentFirstString);
                holder.mMainDayTextView.setText(mContext.get().getString(R.string.finished));
                break;
            }
            case "canceled": {
                holder.mContentFirstTextView.setText(contentFirstString);
                holder.mMainDayTextView.setText(mContext.get().getString(R.string.canceled));
                break;
            }
            // auto_cancel uses the same canceled label as "canceled", which matches the grouping
            // rule above.
            case "auto_cancel": {
                holder.mContentFirstTextView.setText(contentFirstString);
                holder.mMainDayTextView.setText(mContext.get().getString(R.string.canceled));
                break;
            }

        } // end switch

        String contentSecondString;
        // When the language is English, the row shows the English pickup/return location;
        // otherwise it shows the Arabic one. If the chosen location is null, it falls back to the
        // city.
        if(SyncUtils.getLanguage(mContext.get()).equalsIgnoreCase("en"))
            contentSecondString = trip.getPickupReturnLocation() !=null ? trip.getPickupReturnLocation() : trip.getCity();
        else
            contentSecondString = trip.getPickupReturnLocationArabic() !=null ? trip.getPickupReturnLocationArabic() : trip.getCity();
        holder.mContentSecondTextView.setText(contentSecondString);

        // The listener is replaced on every bind, so a recycled holder always reports the trip it
        // currently shows.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A trip id of 0 is treated as no trip, and the click is ignored.
                if (trip.getTripId() != 0)
                    mOnTripClickInterface.onTripClick(trip.getTripId(),trip.getChatId());
            }
        });

        //bottom line
        if((position+1) == mTripsList.size())
            holder.mBottomLineView.setVisibility(View.VISIBLE);
        else
            holder.mBottomLineView.setVisibility(View.GONE);


    } // end of onBindViewHolder


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * View references are looked up once per inflated row in the constructor and reused on
         * every bind.
         */
        private TextView mMainDayTextView;
        private TextView mStartDateTextView;
        private TextView mEndDateTextView;
        private SketchImageView mCarImageView;
        private TextView mCarNameTextView;
        private TextView mContentFirstTextView;
        private TextView mContentSecondTextView;
        private LinearLayout mLinearLayout;
        /**
         * Connecting line, shown instead of the status header when a row continues the group above
         * it.
         */
        private View mLineView;
        /**
         * Divider that is made visible only under the final row of the list.
         */
        private View mBottomLineView;


        public ViewHolder(View itemView) {
            super(itemView);
            mMainDayTextView = itemView.findViewById(R.id.dashboard_trips_main_day_text_view);
            mCarImageView = itemView.findViewById(R.id.dashboard_trips_car_image_view);
            mCarNameTextView = itemView.findViewById(R.id.dashboard_trips_car_name_text_view);
            mContentFirstTextView = itemView.findViewById(R.id.dashboard_trips_content_first_text_view);
            mContentSecondTextView = itemView.findViewById(R.id.dashboard_trips_content_second_text_view);
            mLinearLayout = itemView.findViewById(R.id.dashboard_trips_linear_layout);
            mLineView = itemView.findViewById(R.id.dashboard_trips_line);
            mBottomLineView = itemView.findViewById(R.id.dashboard_trips_bottom_line);

            mStartDateTextView =itemView.findViewById(R.id.dashboard_trips_start_date_text_view);
            mEndDateTextView =itemView.findViewById(R.id.dashboard_trips_end_date_text_view);

        }

    }

    /**
     * Every position reports the same id, 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void setOnTripClickInterface(onTripClickInterface onTripClickInterface) {
        this.mOnTripClickInterface = onTripClickInterface;
    }

    /**
     * Callback for row clicks. It receives the trip id and chat id of the clicked trip.
     */
    public interface onTripClickInterface {
        void onTripClick(int tripId, int chatId);
    }


}
