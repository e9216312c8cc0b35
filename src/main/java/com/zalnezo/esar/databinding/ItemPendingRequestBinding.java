/*
 * Declares the binding for one pending request row. It holds typed references to a renter image, a
 * title, a dates container with start and end date texts, a time-left text and a car image. It
 * also holds three bindable variables: a RequestUiModel, the row's position and a click listener.
 * The seven views are fixed at construction, and the variables change only through the abstract
 * setters that ItemPendingRequestBindingImpl implements. inflate builds the row from
 * item_pending_request through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_pending_request.xml. */
public abstract class ItemPendingRequestBinding extends ViewDataBinding {
    /**
     * Filled with the model's image through the profile photo adapter from the messages screen.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView renterIv;

    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * Its visibility follows the model's shouldShowDates flag, so both date texts are hidden or
     * shown together.
     */
    @NonNull
    public final android.widget.LinearLayout datesLayout;

    @NonNull
    public final android.widget.TextView startDateTv;

    @NonNull
    public final android.widget.TextView endDateTv;

    /**
     * Shown only while the model's time-left text is non-empty.
     */
    @NonNull
    public final android.widget.TextView timeLeftTv;

    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView carIv;

    /**
     * Null until setModel is first called. It is read both when the views are rebound and when the
     * row is clicked.
     */
    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel mModel;

    /**
     * Stays 0 until setPosition is called. It is only passed to the click listener.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener mClickListener;

    protected ItemPendingRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.imageview.ShapeableImageView renterIv,
            android.widget.TextView titleTv,
            android.widget.LinearLayout datesLayout,
            android.widget.TextView startDateTv,
            android.widget.TextView endDateTv,
            android.widget.TextView timeLeftTv,
            com.google.android.material.imageview.ShapeableImageView carIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.renterIv = renterIv;
        this.titleTv = titleTv;
        this.datesLayout = datesLayout;
        this.startDateTv = startDateTv;
        this.endDateTv = endDateTv;
        this.timeLeftTv = timeLeftTv;
        this.carIv = carIv;
    }

    /**
     * Implementations assign mModel before scheduling the rebind, so getModel returns the new
     * value immediately while the views update on the next pass.
     */
    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * DataBindingUtil creates the concrete binding for item_pending_request. When attachToRoot is
     * false, root only supplies layout parameters.
     */
    @NonNull
    public static ItemPendingRequestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_pending_request, root, attachToRoot);
    }

}
