/*
 * Declares the binding for one booked trip row. It holds typed references to a header text, a trip
 * card container, a car image and five texts for dates, car name, owner name and pickup location.
 * It also holds three bindable variables: a BookedTripUiModel, the row's position and a click
 * listener. The views are fixed at construction; the variables change only through the abstract
 * setters that ItemTripBindingImpl implements. inflate builds the row from item_trip through
 * DataBindingUtil.
 */
package com.zalnezo.esar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_trip.xml. */
public abstract class ItemTripBinding extends ViewDataBinding {
    /**
     * Its visibility follows the model's isHeaderVisible flag, so a header can appear above some
     * trip cards and not others.
     */
    @NonNull
    public final android.widget.TextView headerTv;

    /**
     * Receives the row's click handler instead of the root, so the listener only hears taps that
     * land on this view or its children.
     */
    @NonNull
    public final android.widget.LinearLayout tripCard;

    /**
     * Filled with the model's image through the shared image-to-ImageView adapter.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView carIv;

    @NonNull
    public final android.widget.TextView startDateTv;

    @NonNull
    public final android.widget.TextView endDateTv;

    @NonNull
    public final android.widget.TextView carNameTv;

    @NonNull
    public final android.widget.TextView ownerNameTv;

    @NonNull
    public final android.widget.TextView pickupLocationTv;

    /**
     * Null until setModel is first called. It is read both when the views are rebound and when the
     * card is tapped.
     */
    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel mModel;

    /**
     * Stays 0 until setPosition is called. It is only passed to the click listener.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener mClickListener;

    protected ItemTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView headerTv,
            android.widget.LinearLayout tripCard,
            com.google.android.material.imageview.ShapeableImageView carIv,
            android.widget.TextView startDateTv,
            android.widget.TextView endDateTv,
            android.widget.TextView carNameTv,
            android.widget.TextView ownerNameTv,
            android.widget.TextView pickupLocationTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerTv = headerTv;
        this.tripCard = tripCard;
        this.carIv = carIv;
        this.startDateTv = startDateTv;
        this.endDateTv = endDateTv;
        this.carNameTv = carNameTv;
        this.ownerNameTv = ownerNameTv;
        this.pickupLocationTv = pickupLocationTv;
    }

    /**
     * Implementations assign mModel before scheduling the rebind, so getModel returns the new
     * value while the views update on the next pass.
     */
    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * DataBindingUtil creates the concrete binding for item_trip. When attachToRoot is false, root
     * only supplies layout parameters.
     */
    @NonNull
    public static ItemTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_trip, root, attachToRoot);
    }

}
