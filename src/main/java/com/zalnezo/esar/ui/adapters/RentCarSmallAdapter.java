/*
 * Binds a list of FilteredCarInfo entries into small grid cards that show a title, a trip count,
 * an image, a price and a rating. A tapped card's car id goes to the listener set with
 * setOnCarClickInterface. The first list comes through the constructor, and setData replaces it
 * and redraws. The layout direction is read once in the constructor and picks Arabic maker names
 * and converted year digits at bind time.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilteredCarInfo;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RentCarSmallAdapter extends RecyclerView.Adapter<RentCarSmallAdapter.ViewHolder> {

    private List<FilteredCarInfo> mCarTemp = new ArrayList<>();
    private RentCarSmallAdapter.onCarClickInterface mOnCarClickInterface;
    private WeakReference<Activity> context;
    private boolean isRTL;


    /**
     * The list is kept by reference and must not be null, since getItemCount reads its size.
     */
    public RentCarSmallAdapter(WeakReference<Activity> context, List<FilteredCarInfo> mCars) {
        this.context = context;
        mCarTemp = mCars;
        isRTL = ViewUtils.isRTL();
    }

    public void setData(List<FilteredCarInfo> mCars) {
        mCarTemp = mCars;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_car_grid_item_small, parent, false);
        return new RentCarSmallAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final FilteredCarInfo car = mCarTemp.get(position);

        // Right-to-left titles use the Arabic maker name and pass the year through arabicToHindi,
        // while other titles use the Latin maker name and the raw year, as in "A B 2019". The year
        // and its leading space are dropped when the year is null.
        String carBrandName = isRTL ? new StringBuilder().append(car.getCarManufacturerArabic())
                .append(" ")
                .append(car.getCarModel() )
                .append(car.getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(context.get(),car.getYearOfProduction()) : "").toString() :
                new StringBuilder().append(car.getCarManufacturer()).append(" ")
                        .append(car.getCarModel()).append(car.getYearOfProduction() != null ? " " + car.getYearOfProduction() : "").toString();
        holder.tvSpecies.setText(carBrandName);

        // A positive count gives the converted number, a space and the trips label; zero or less
        // gives the no-trips text, so one view carries both cases.
        String numberOfTrips = car.getCountTrips() > 0 ? ViewUtils.arabicToHindi(context.get(), String.valueOf(car.getCountTrips())) + " "
                + context.get().getString(R.string.trips) : context.get().getString(R.string.no_trips_yet);
        holder.mTripNumberTextView.setText(numberOfTrips);


        holder.imgThumbnail.getOptions().setDisplayer(new TransitionImageDisplayer());


        // As on the large cards, https paths are used as given, other non-empty paths are joined
        // to the storage base URL, and no path loads the gray placeholder color.
        if (car.getSmallImagePath() != null && !car.getSmallImagePath().equals("")) {
            String imagePath = car.getSmallImagePath();

            if (imagePath.startsWith("https")) {
                holder.imgThumbnail.displayImage(car.getSmallImagePath());
            }
            else {
                holder.imgThumbnail.displayImage("https://s3.ap-south-1.amazonaws.com/zalnezo/" + car.getSmallImagePath());
            }
        } else {
            Picasso.get().load(R.color.gray_tr_30).into(holder.imgThumbnail);
        }

        // The listener must be set before a card is tapped, since the click calls it directly.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCarClickInterface.onCarClick(car.getCarId());
            }
        });

        // The price always goes through arabicToHindi here, in either direction, followed by the
        // R.string.sr text; a null price clears the view so a recycled card shows no stale price.
        if (car.getPriceForFirstDay() != null) {
            String priceText = ViewUtils.arabicToHindi(context.get(),String.valueOf(car.getPriceForFirstDay())) + context.get().getString(R.string.sr);
            holder.mPriceTextView.setText(priceText);
        } else {
            holder.mPriceTextView.setText("");
        }


        // The rating bar is display-only
        holder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the rating fixed at the bound star count.
                return true;
            }
        });

        holder.mRatingBar.setRating((float) car.getCountStars());

    }

    @Override
    public int getItemCount() {
        return mCarTemp.size();
    }

    public void setOnCarClickInterface(RentCarSmallAdapter.onCarClickInterface mOnCarClickInterface) {
        this.mOnCarClickInterface = mOnCarClickInterface;
    }

    public interface onCarClickInterface {
        void onCarClick(int carId);
    }

    /**
     * Holds the card's child views, found once when the layout is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSpecies;
        private SketchImageView imgThumbnail;
        private LinearLayout mLinearLayout;
        private TextView mPriceTextView;
        private MaterialRatingBar mRatingBar;
        private TextView mTripNumberTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumbnail = (SketchImageView) itemView.findViewById(R.id.car_image_view);
            tvSpecies = (TextView) itemView.findViewById(R.id.car_brand);
            mLinearLayout = itemView.findViewById(R.id.car_item_layout);
            mPriceTextView = itemView.findViewById(R.id.car_small_item_price_text_view);
            mRatingBar = itemView.findViewById(R.id.rent_car_small_rating_bar);
            mTripNumberTextView = itemView.findViewById(R.id.rent_small_number_of_trips);
        }
    }


}
