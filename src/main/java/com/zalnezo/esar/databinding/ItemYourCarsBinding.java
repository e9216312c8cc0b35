/*
 * Exposes the five views of one car row and holds the three values the row is bound to: a car
 * display model, the row's list position and a click listener. The views are handed in once
 * through the constructor and never change. The abstract setters let a subclass store a new value
 * and schedule a rebind, while the getters only return whatever was last stored. Rows are built
 * through inflate, which has DataBindingUtil create the binding for the item_your_cars layout.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_your_cars.xml. */
public abstract class ItemYourCarsBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView carIv;

    @NonNull
    public final android.widget.TextView carNameTv;

    @NonNull
    public final android.widget.TextView tripsTv;

    @NonNull
    public final android.widget.TextView dailyPriceTv;

    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView carStatusIv;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel mModel;

    /**
     * Holds 0 until setPosition runs, so a row bound without a position reports 0.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener mClickListener;

    /**
     * Each view argument must be the one found for the matching id in the layout. They are stored
     * as given, with no checks.
     */
    protected ItemYourCarsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.imageview.ShapeableImageView carIv,
            android.widget.TextView carNameTv,
            android.widget.TextView tripsTv,
            android.widget.TextView dailyPriceTv,
            com.google.android.material.imageview.ShapeableImageView carStatusIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carIv = carIv;
        this.carNameTv = carNameTv;
        this.tripsTv = tripsTv;
        this.dailyPriceTv = dailyPriceTv;
        this.carStatusIv = carStatusIv;
    }

    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemYourCarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the row is not added to
        // it, which is the form list adapters use.
        return DataBindingUtil.inflate(inflater, R.layout.item_your_cars, root, attachToRoot);
    }

}
