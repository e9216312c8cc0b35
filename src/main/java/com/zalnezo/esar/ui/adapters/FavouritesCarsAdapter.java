/*
 * Renders cars as cards, each with an image sized to the screen width, a title of manufacturer,
 * model and year, a price tag, a trip count, a star rating and two badges. The constructor reads
 * the layout direction once and computes a single LayoutParams from the display width, and every
 * bound image shares that object. onBindViewHolder sets badges, price and title from the Car,
 * loads the first car image from the network or shows a gray placeholder, and sends card clicks to
 * the listener set with setOnCarClickInterface.
 */
package com.zalnezo.esar.ui.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class FavouritesCarsAdapter extends RecyclerView.Adapter<FavouritesCarsAdapter.ViewHolder> {
    private WeakReference<Activity> context;
    /**
     * Direction read once at construction and used for the badge and price backgrounds.
     */
    private boolean isRTL;
    /**
     * Built once by getScreenWidth and shared by every holder's image view.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private List<Car> mCarTemp = new ArrayList<>();
    private onCarClickInterface mOnCarClickInterface;

    public static class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        TextView Trips;
        SketchImageView imgThumbnail;
        RelativeLayout mLayout;
        TextView mNumberOfTrips;
        TextView mFirstSmallImageView;
        TextView mSecondSmallImageView;
        LinearLayout mPriceLinearLayout;
        MaterialRatingBar mRatingBar;
        TextView pricePerDayTextView;
        TextView tvSpecies;

        public ViewHolder(View view) {
            super(view);
            this.imgThumbnail = (SketchImageView) view.findViewById(R.id.car_image_view);
            this.tvSpecies = (TextView) view.findViewById(R.id.car_brand);
            this.pricePerDayTextView = (TextView) view.findViewById(R.id.rent_a_car_price_text_view);
            this.mLayout = (RelativeLayout) view.findViewById(R.id.car_item_layout);
            this.mPriceLinearLayout = (LinearLayout) view.findViewById(R.id.list_item_rent_a_car_price_linear_layout);
            this.mFirstSmallImageView = (TextView) view.findViewById(R.id.your_cars_first_little_image_view);
            this.mSecondSmallImageView = (TextView) view.findViewById(R.id.your_cars_second_little_image_view);
            this.mRatingBar = (MaterialRatingBar) view.findViewById(R.id.list_item_rent_a_car_rating_bar);
            this.mNumberOfTrips = (TextView) view.findViewById(R.id.rent_a_car_trips_counter_text_view);
            this.Trips = (TextView) view.findViewById(R.id.trips);
        }
    }

    public interface onCarClickInterface {
        void onCarClick(int carId);
    }

    /**
     * Needs a live Activity, because getScreenWidth dereferences the weak reference at once.
     */
    public FavouritesCarsAdapter(WeakReference<Activity> weakReference) {
        this.context = weakReference;
        this.isRTL = ViewUtils.isRTL();
        getScreenWidth();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_rent_a_car, viewGroup, false));
    }

    /**
     * The list must not be null, since getItemCount calls size() on it without a check.
     */
    public void setData(List<Car> list) {
        notifyDataSetChanged();
        this.mCarTemp = list;
    }

    public int getItemCount() {
        return this.mCarTemp.size();
    }

    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final Car car = this.mCarTemp.get(position);
        // The instant-booking badge appears only when booking data exists and at least one of the
        // airport, car-location or guest-location flags is set; otherwise INVISIBLE keeps its
        // space in the layout, unlike GONE.
        if (!(car.getBookInstantly() == null || car.getBookInstantly().getData() == null)) {
            if (car.getBookInstantly().getData().isOnAirport() || car.getBookInstantly().getData().isOnCarLocation() || car.getBookInstantly().getData().isOnGuestLocation()) {
                viewHolder.mFirstSmallImageView.setVisibility(View.VISIBLE);
                if (this.isRTL) {
                    viewHolder.mFirstSmallImageView.setBackground(this.context.get().getDrawable(R.drawable.book_instantlu_rtl_background));
                } else {
                    viewHolder.mFirstSmallImageView.setBackground(this.context.get().getDrawable(R.drawable.book_instantly_background));
                }
            } else {
                viewHolder.mFirstSmallImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mFirstSmallImageView.setVisibility(View.INVISIBLE);
        }
        // The second badge follows DeliveryFee.isFreeDelivery and reuses the same
        // direction-specific background as the first.
        if (DeliveryFee.isFreeDelivery(car)) {
            viewHolder.mSecondSmallImageView.setVisibility(View.VISIBLE);
            if (this.isRTL) {
                viewHolder.mSecondSmallImageView.setBackground(this.context.get().getDrawable(R.drawable.book_instantlu_rtl_background));
            } else {
                viewHolder.mSecondSmallImageView.setBackground(this.context.get().getDrawable(R.drawable.book_instantly_background));
            }
        } else {
            viewHolder.mSecondSmallImageView.setVisibility(View.INVISIBLE);
        }
        StringBuilder sb = new StringBuilder();
        String empty = "";
        // A price is shown only when a first custom price entry exists. In that branch the price
        // background follows the layout direction and the title starts with the Arabic or Latin
        // manufacturer name. Without one, the price text and its background are cleared.
        if (car.getCustomPrice() != null && car.getCustomPrice().getData() != null && !car.getCustomPrice().getData().isEmpty() && car.getCustomPrice().getData().get(0) != null) {
            String dailyPrice = ViewUtils.getDailyPrice(car, this.context.get());
            if (this.isRTL) {
                viewHolder.mPriceLinearLayout.setBackground(this.context.get().getDrawable(R.drawable.rent_a_car_rtl_price_background));
                if (car.getCarManufacturerArabic() != null) {
                    sb.append(car.getCarManufacturerArabic());
                } else {
                    sb.append(empty);
                }
            } else {
                viewHolder.mPriceLinearLayout.setBackground(this.context.get().getDrawable(R.drawable.rent_a_car_price_background));
                if (car.getCarManufacturer() != null) {
                    sb.append(car.getCarManufacturer());
                } else {
                    sb.append(empty);
                }
            }
            if (dailyPrice != null) {
                viewHolder.pricePerDayTextView.setText(dailyPrice);
            }
        } else {
            viewHolder.pricePerDayTextView.setText(empty);
            viewHolder.mPriceLinearLayout.setBackground(null);
        }
        // A space always comes before the model; the year is added with its own space only when
        // present, after passing through ViewUtils.arabicToHindi.
        sb.append(" ");
        if (car.getCarModel() != null) {
            sb.append(car.getCarModel());
        } else {
            sb.append(empty);
        }
        if (car.getYearOfProduction() != null) {
            sb.append(" ");
            sb.append(ViewUtils.arabicToHindi(this.context.get(), car.getYearOfProduction()));
        }
        viewHolder.tvSpecies.setText(sb);
        // Every card takes the shared screen-sized parameters before loading, so all images keep
        // the same 1.8 width-to-height ratio.
        viewHolder.imgThumbnail.setLayoutParams(this.layoutParams);
        viewHolder.imgThumbnail.getOptions().setDisplayer(new TransitionImageDisplayer());
        // A null, zero or negative trip count hides the counter and shows the no-trips label; a
        // positive count such as 12 is converted with ViewUtils.arabicToHindi and shown beside the
        // trips label.
        if (car.getCountTrips() == null || car.getCountTrips().intValue() <= 0) {
            viewHolder.mNumberOfTrips.setVisibility(View.GONE);
            viewHolder.Trips.setText(this.context.get().getString(R.string.no_trips_yet));
        } else {
            viewHolder.mNumberOfTrips.setText(ViewUtils.arabicToHindi(this.context.get(), String.valueOf(car.getCountTrips())));
            viewHolder.mNumberOfTrips.setVisibility(View.VISIBLE);
            viewHolder.Trips.setText(this.context.get().getString(R.string.trips));
        }
        // An image is loaded only when the first entry has both a small and an original path,
        // though only the original path is used; if any piece is missing, Picasso shows a gray
        // placeholder.
        if (car.getCarImage() == null || car.getCarImage().getData() == null || car.getCarImage().getData().size() <= 0 || car.getCarImage().getData().get(0).getSmallImagePath() == null || car.getCarImage().getData().get(0).getOriginalImagePath() == null) {
            Picasso.get().load(R.color.gray).into(viewHolder.imgThumbnail);
        } else {
            String originalImagePath = car.getCarImage().getData().get(0).getOriginalImagePath();
            // A path that already starts with https is used as it is; any other path is taken as
            // relative and appended to the fixed media base URL, so "x.jpg" becomes that base
            // followed by "x.jpg".
            if (originalImagePath.startsWith("https")) {
                viewHolder.imgThumbnail.displayImage(originalImagePath);
            } else {
                SketchImageView sketchImageView = viewHolder.imgThumbnail;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("https://media.example/cars/");
                sb2.append(originalImagePath);
                sketchImageView.displayImage(sb2.toString());
            }
        }
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // There is no null check here, so setOnCarClickInterface must be called before any
                // card can be clicked.
                FavouritesCarsAdapter.this.mOnCarClickInterface.onCarClick(car.getCarId());
            }
        });
        // Consume touches so the rating bar stays read-only
        viewHolder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The star count is cast to float, as setRating requires.
        viewHolder.mRatingBar.setRating((float) car.getCountStars());
    }

    /**
     * Reads the default display size and stores LayoutParams with full width and a height of width
     * divided by 1.8, truncated to int; a width of 1080 pixels gives a height of 600.
     */
    private void getScreenWidth() {
        Display defaultDisplay = this.context.get().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        this.layoutParams = new RelativeLayout.LayoutParams(width, (int) (((double) width) / 1.8d));
    }

    public void setOnCarClickInterface(onCarClickInterface listener) {
        this.mOnCarClickInterface = listener;
    }
}
