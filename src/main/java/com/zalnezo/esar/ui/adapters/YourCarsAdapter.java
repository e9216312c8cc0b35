/*
 * Shows the user's cars as cards with a large image, a title, two badges, a trip count, a rating
 * and a listing status, and reports taps with the car id and phase. The constructor measures the
 * screen and a 30dp margin once; each bind sizes the image from those values, builds the title in
 * Arabic or Latin form depending on ViewUtils.isRTL, and chooses badges from the car's
 * instant-booking and delivery data. setData swaps the list and redraws, and the tap listener
 * comes from setOnCarClickInterface.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.Car;
import com.zalnezo.esar.utils.DeliveryFee;
import com.zalnezo.esar.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.display.TransitionImageDisplayer;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class YourCarsAdapter extends RecyclerView.Adapter<YourCarsAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setData; a null list counts as zero items.
     */
    private List<Car> mCarList = new ArrayList<>();

    private onCarClickInterface mOnCarClickInterface;

    private LayoutInflater mInflater;

    private WeakReference<Activity> mContext;

    /**
     * 30dp converted to pixels once; it is used as the image's end margin and is also subtracted
     * from the image width.
     */
    private float marginPixels;

    private int width;

    private int height;

    /**
     * Read once at construction; it picks the title language and the badge backgrounds for every
     * bind.
     */
    private boolean isRTL;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initialisers run after super(itemView) has set itemView, so the lookups see the
         * inflated row.
         */
        private RelativeLayout mParentLayout = itemView.findViewById(R.id.car_item_layout);

        private SketchImageView mCarImageView = itemView.findViewById(R.id.your_car_image_view);
        private TextView mModelTextView = itemView.findViewById(R.id.your_car_brand);
        private TextView mFirstSmallImageView = itemView.findViewById(R.id.your_cars_first_little_image_view);
        private TextView mSecondSmallImageView = itemView.findViewById(R.id.your_cars_second_little_image_view);
        private MaterialRatingBar mRatingBar = itemView.findViewById(R.id.your_cars_rating_bar);
        private ImageView mCarStatusImageView = itemView.findViewById(R.id.your_car_status_image_view);
        private TextView mNumberOfTripsTextView = itemView.findViewById(R.id.number_of_trips_text_view);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setData(List<Car> carList) {
        mCarList = carList;
        notifyDataSetChanged();
    }

    public YourCarsAdapter(WeakReference<Activity> context) {
        this.mContext = context;
        mInflater = (LayoutInflater.from(mContext.get()));
        isRTL = ViewUtils.isRTL();
        // Must come before getScreenWidth, which subtracts this margin from the width.
        marginPixels = convertDpToPixel(30F, context.get());
        getScreenWidth();
    }

    @Override
    public int getItemCount() {
        return mCarList != null ? mCarList.size() : 0;
    }

    @Override
    public YourCarsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.list_item_your_car, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YourCarsAdapter.ViewHolder viewHolder, final int i) {

        final Car car = mCarList.get(i);

        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(width, height);

        paramsImage.setMarginEnd((int) marginPixels);
        viewHolder.mCarImageView.setLayoutParams(paramsImage);

        // With isRTL the Arabic manufacturer name is used and the year goes through arabicToHindi;
        // otherwise the Latin name and the raw year are used. A null year leaves only manufacturer
        // and model.
        String model = isRTL ? car.getCarManufacturerArabic() + " " + car.getCarModel() + (car.getYearOfProduction() != null ? " " + ViewUtils.arabicToHindi(mContext.get(), car.getYearOfProduction()) : "") :
                (car.getCarManufacturer() + " " + car.getCarModel() + (car.getYearOfProduction() != null ? " " + car.getYearOfProduction() : ""));

        // Any phase other than 100 appends the unfinished string to the title.
        if (car.getCarInPhase() != 100)
            model += " " + mContext.get().getString(R.string.unfinished);

        viewHolder.mModelTextView.setText(model);

        // The instant-booking badge shows when any of airport, car-location or guest-location
        // booking is on; missing data or all three off makes it INVISIBLE, not GONE, so the row
        // keeps its shape.
        if (car.getBookInstantly() != null && car.getBookInstantly().getData() != null) {
            if (car.getBookInstantly().getData().isOnAirport()
                    || car.getBookInstantly().getData().isOnCarLocation()
                    || car.getBookInstantly().getData().isOnGuestLocation()) {
                viewHolder.mFirstSmallImageView.setVisibility(View.VISIBLE);
                if (isRTL)
                    viewHolder.mFirstSmallImageView.setBackground(mContext.get().getDrawable(R.drawable.book_instantlu_rtl_background));
                else
                    viewHolder.mFirstSmallImageView.setBackground(mContext.get().getDrawable(R.drawable.book_instantly_background));
            } else {
                viewHolder.mFirstSmallImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mFirstSmallImageView.setVisibility(View.INVISIBLE);
        }

        // A null or zero trip count shows the no-trips text instead of a count.
        if (car.getCountTrips() != null && car.getCountTrips() > 0) {
            String firstPart = ViewUtils.arabicToHindi(mContext.get(), String.valueOf(car.getCountTrips())) + " ";
            String secondPart = mContext.get().getString(R.string.trips);
            viewHolder.mNumberOfTripsTextView.setText(firstPart + secondPart);
        } else {
            viewHolder.mNumberOfTripsTextView.setText(mContext.get().getString(R.string.no_trips_yet));
        }

        // When DeliveryFee.isFreeDelivery holds, the second badge shows with the same
        // direction-dependent background as the first.
        if (DeliveryFee.isFreeDelivery(car)) {
            viewHolder.mSecondSmallImageView.setVisibility(View.VISIBLE);
            if (isRTL)
                viewHolder.mSecondSmallImageView.setBackground(mContext.get().getDrawable(R.drawable.book_instantlu_rtl_background));
            else
                viewHolder.mSecondSmallImageView.setBackground(mContext.get().getDrawable(R.drawable.book_instantly_background));
        } else {
            viewHolder.mSecondSmallImageView.setVisibility(View.INVISIBLE);
        }

        // Requires a first image with both small and original paths, though only the original is
        // displayed; any other case falls back to the gray color placeholder.
        if (car.getCarImage() != null && car.getCarImage().getData() != null
                && car.getCarImage().getData().size() > 0 && car.getCarImage().getData().get(0).getSmallImagePath() != null
                && car.getCarImage().getData().get(0).getOriginalImagePath() != null) {

            String imagePath = car.getCarImage().getData().get(0).getOriginalImagePath();
            viewHolder.mCarImageView.getOptions().setDisplayer(new TransitionImageDisplayer());

            // Paths that already start with https are shown as they are; any other path is treated
            // as relative and prefixed with the storage base.
            if (imagePath.startsWith("https")) {
                viewHolder.mCarImageView.displayImage(imagePath);
            } else {
                viewHolder.mCarImageView.displayImage("https://storage.example/car-images/" + imagePath);
            }
        } else {
            Picasso.get().load(R.color.gray_tr_30).into(viewHolder.mCarImageView);
        }

        // Consuming every touch makes the rating bar display-only.
        viewHolder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        viewHolder.mRatingBar.setRating((float) car.getCountStars());

        // Only a status equal to listed, ignoring case, shows the listed icon; any other non-null
        // status shows snoozed, and missing status data defaults to listed.
        if (car.getCarUnlisted().getData() != null && car.getCarUnlisted().getData().getCarStatus() != null) {
            if (car.getCarUnlisted().getData().getCarStatus().equalsIgnoreCase("listed")) {
                viewHolder.mCarStatusImageView.setImageResource(R.drawable.ic_listed);
            } else {
                viewHolder.mCarStatusImageView.setImageResource(R.drawable.ic_snoozed);
            }
        } else {
            viewHolder.mCarStatusImageView.setImageResource(R.drawable.ic_listed);
        }

        viewHolder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the id and phase of the car captured at bind time; the listener must be
                // set before the first tap.
                mOnCarClickInterface.onCarClick(car.getCarId(), car.getCarInPhase());
            }
        });
    }

    private static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi over the 160 baseline gives the scale factor; at 480dpi, 30dp becomes 90px.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void getScreenWidth() {
        Display size = mContext.get().getWindowManager().getDefaultDisplay();
        Point pointSize = new Point();
        size.getSize(pointSize);
        width = pointSize.x;
        // Height uses the full screen width, taken before the margin is subtracted: a 1080px
        // screen with a 90px margin gives an image of 990 by 600 pixels.
        height = (int) (pointSize.x / 1.8);
        width = width - (int) marginPixels;
    }

    public void setOnCarClickInterface(onCarClickInterface onCarClickInterface) {
        this.mOnCarClickInterface = onCarClickInterface;
    }

    public interface onCarClickInterface {
        void onCarClick(int carId, int carInPhase);
    }
}
