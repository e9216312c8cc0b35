/*
 * Binds a list of FilteredCarInfo entries into large car cards for a RecyclerView, and shows a
 * loading row wherever an entry is a CarLoader. The caller hands in the list with setData and a
 * tap handler with setOnCarClickInterface, and RecyclerView then calls getItemViewType,
 * onCreateViewHolder and onBindViewHolder for each position. The constructor reads the layout
 * direction once and sizes every thumbnail from the screen width. At bind time that direction
 * picks right-to-left backgrounds, digits passed through arabicToHindi and Arabic maker names.
 * Images come from a full https path or from a relative path joined to a fixed storage base, and
 * fall back to a gray placeholder when there is no path.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.CarLoader;
import com.zalnezo.esar.io.model.FilteredCarInfo;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RentCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Thumbnail size in pixels, filled once by getScreenWidth in the constructor and reused for
     * every card.
     */
    private int width;
    private int height;
    /**
     * Starts empty so getItemCount returns zero before setData is called.
     */
    private List<FilteredCarInfo> mCarTemp = new ArrayList<>();
    private RentCarAdapter.onCarClickInterface mOnCarClickInterface;
    /**
     * Every bind reads the activity through this reference, so the activity must still be alive
     * while the list is bound.
     */
    private WeakReference<Activity> context;
    /**
     * Read once in the constructor, so an existing adapter does not pick up a later change of
     * layout direction.
     */
    private boolean isRTL;

    public RentCarAdapter(WeakReference<Activity> context) {
        this.context = context;
        isRTL = ViewUtils.isRTL();
        getScreenWidth();
    }

    /**
     * Type 1 inflates a car card and type 2 a loading row, matching the two values getItemViewType
     * returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rent_a_car, parent, false);
            viewHolder = new RentCarAdapter.ViewHolderCar(view);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }
        return viewHolder;

    }

    /**
     * The adapter keeps the caller's list by reference, so later changes to that list affect what
     * is shown.
     */
    public void setData(List<FilteredCarInfo> mCars) {
        notifyDataSetChanged();
        mCarTemp = mCars;
    }

    @Override
    public int getItemCount() {
        return mCarTemp.size();
    }

    /**
     * Any entry that is a CarLoader renders as a loading row (type 2), and every other entry
     * renders as a car card (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        return mCarTemp.get(position) instanceof CarLoader ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            ((LoadingViewHolder) holder).progressBar.getIndeterminateDrawable().
                    setColorFilter(ContextCompat.getColor(context.get(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        } else {
            final ViewHolderCar viewHolderCar = (ViewHolderCar) holder;
            final FilteredCarInfo car = mCarTemp.get(position);

            // Each badge branch sets visibility in both outcomes because holders are recycled and
            // may carry the previous car's state; INVISIBLE keeps the badge's space in the layout.
            if (car.getBookInstantlyOnCarLocation() || car.getBookInstantlyOnAirport() || car.getBookInstantlyOnGuestLocation()) {
                viewHolderCar.mFirstSmallImageView.setVisibility(View.VISIBLE);
                if (isRTL) {
                    viewHolderCar.mFirstSmallImageView.setBackground(context.get().getDrawable(R.drawable.book_instantlu_rtl_background));
                } else {
                    viewHolderCar.mFirstSmallImageView.setBackground(context.get().getDrawable(R.drawable.book_instantly_background));
                }
            } else {
                viewHolderCar.mFirstSmallImageView.setVisibility(View.INVISIBLE);
            }

            // The second badge shows when the car serves the airport or the guest location with a
            // delivery fee of zero there; for example, airport service with fee 0 shows it even if
            // the guest-location fee is nonzero.
            if ((car.isWorkOnAirport() && car.getDeliveryFeeAirport() == 0) || (car.isWorkOnGuestLocation() && car.getDeliveryFeeGuestLocation() == 0)) {
                viewHolderCar.mSecondSmallImageView.setVisibility(View.VISIBLE);
                if (isRTL) {
                    viewHolderCar.mSecondSmallImageView.setBackground(context.get().getDrawable(R.drawable.book_instantlu_rtl_background));
                } else {
                    viewHolderCar.mSecondSmallImageView.setBackground(context.get().getDrawable(R.drawable.book_instantly_background));
                }
            } else {
                viewHolderCar.mSecondSmallImageView.setVisibility(View.INVISIBLE);
            }
            String Int2 = "";
            StringBuilder sb = new StringBuilder();
            // In right-to-left mode the price goes through arabicToHindi and the Arabic maker name
            // starts the title; otherwise the raw price and the Latin maker name are used, and
            // both are followed by the R.string.sr text.
            if (isRTL) {
                viewHolderCar.mPriceLinearLayout.setBackground(context.get().getResources().getDrawable(R.drawable.rent_a_car_rtl_price_background));

                String Int1 = ViewUtils.arabicToHindi(context.get(), String.valueOf(car.getPriceForFirstDay()));
                Int2 = Int1 + context.get().getString(R.string.sr);
                sb.append(car.getCarManufacturerArabic() != null ? car.getCarManufacturerArabic() : "");

            } else {
                viewHolderCar.mPriceLinearLayout.setBackground(context.get().getResources().getDrawable(R.drawable.rent_a_car_price_background));
                String Int1 = car.getPriceForFirstDay() + "";
                Int2 = Int1 + context.get().getString(R.string.sr);
                if (isRTL)
                    sb.append(car.getCarManufacturerArabic() != null ? car.getCarManufacturerArabic() : "");
                else sb.append(car.getCarManufacturer() != null ? car.getCarManufacturer() : "");
            }

            viewHolderCar.pricePerDayTextView.setText(Int2);

            // The title is maker, a space, the model, then a space and the year when present, with
            // null parts becoming empty; maker A, model B, year 2019 gives "A B 2019", and a
            // missing model gives "A  2019".
            final String carBrandName = sb.append(" ")
                    .append(car.getCarModel() != null ? car.getCarModel() : "")
                    .append(car.getYearOfProduction() != null ? " " +
                            ViewUtils.arabicToHindi(context.get(), car.getYearOfProduction()) : "").toString();

            viewHolderCar.tvSpecies.setText(carBrandName);

            // Every thumbnail is forced to the size computed in getScreenWidth, so all cards share
            // one aspect ratio.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

            viewHolderCar.imgThumbnail.setLayoutParams(layoutParams);

            viewHolderCar.imgThumbnail.getOptions().setDisplayer(new TransitionImageDisplayer());

            // A positive trip count shows the number and the trips label; zero hides the counter
            // with GONE, which collapses its space, and shows the no-trips text instead.
            if (car.getCountTrips() > 0) {
                String numberTrips = ViewUtils.arabicToHindi(context.get(), String.valueOf(car.getCountTrips()));
                viewHolderCar.mNumberOfTrips.setText(numberTrips);
                viewHolderCar.mNumberOfTrips.setVisibility(View.VISIBLE);
                viewHolderCar.Trips.setText(context.get().getString(R.string.trips));

            } else {
                viewHolderCar.mNumberOfTrips.setVisibility(View.GONE);
                viewHolderCar.Trips.setText(context.get().getString(R.string.no_trips_yet));
            }

            // A path starting with https is loaded as given; any other non-empty path is treated
            // as relative to the fixed storage base URL.
            if (car.getSmallImagePath() != null && !car.getSmallImagePath().equals("")) {
                String imagePath = car.getSmallImagePath();

                if (imagePath.startsWith("https")) {
                    viewHolderCar.imgThumbnail.displayImage(car.getSmallImagePath());
                }
                else {
                    viewHolderCar.imgThumbnail.displayImage("https://s3.ap-south-1.amazonaws.com/zalnezo/" + car.getSmallImagePath());
                }

            } else {
                // With no image path, the gray color resource is loaded into the thumbnail so a
                // recycled holder does not keep the previous car's picture.
                Picasso.get().load(R.color.gray_tr_30).into(viewHolderCar.imgThumbnail);
            }

            // Tapping the card reports the car id through the listener, which must be set with
            // setOnCarClickInterface before any card is tapped.
            viewHolderCar.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCarClickInterface.onCarClick(car.getCarId());
                }
            });

            // The rating bar is display-only
            viewHolderCar.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the user cannot change the shown
                    // rating.
                    return true;
                }
            });

            viewHolderCar.mRatingBar.setRating((float) car.getCountStars());
        }

    }

    /**
     * Stores both dimensions: width is the display width and height is that width divided by 1.8
     * and truncated, so a 1080-pixel-wide display gives 1080 by 600.
     */
    private void getScreenWidth() {
        Display display = context.get().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = (int) (size.x / 1.8);
    }

    public void setOnCarClickInterface(RentCarAdapter.onCarClickInterface mOnCarClickInterface) {
        this.mOnCarClickInterface = mOnCarClickInterface;
    }

    public interface onCarClickInterface {
        void onCarClick(int carId);
    }

    /**
     * Caches the card's child views once per inflated layout, so binding does not look them up
     * again.
     */
    private static class ViewHolderCar extends RecyclerView.ViewHolder {

        private TextView tvSpecies;
        private SketchImageView imgThumbnail;
        private TextView pricePerDayTextView;
        private RelativeLayout mLayout;
        private LinearLayout mPriceLinearLayout;
        private TextView mFirstSmallImageView;
        private TextView mSecondSmallImageView;
        private MaterialRatingBar mRatingBar;
        private TextView mNumberOfTrips;
        private TextView Trips;

        private ViewHolderCar(View itemView) {
            super(itemView);
            imgThumbnail = (SketchImageView) itemView.findViewById(R.id.car_image_view);
            tvSpecies = (TextView) itemView.findViewById(R.id.car_brand);
            pricePerDayTextView = (TextView) itemView.findViewById(R.id.rent_a_car_price_text_view);
            mLayout = itemView.findViewById(R.id.car_item_layout);
            mPriceLinearLayout = itemView.findViewById(R.id.list_item_rent_a_car_price_linear_layout);
            mFirstSmallImageView = itemView.findViewById(R.id.your_cars_first_little_image_view);
            mSecondSmallImageView = itemView.findViewById(R.id.your_cars_second_little_image_view);
            mRatingBar = itemView.findViewById(R.id.list_item_rent_a_car_rating_bar);
            mNumberOfTrips = itemView.findViewById(R.id.rent_a_car_trips_counter_text_view);
            Trips = itemView.findViewById(R.id.trips);

        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
