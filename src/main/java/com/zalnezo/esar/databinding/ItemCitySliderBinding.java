/*
 * Declares the city-slider item binding, with the city image and title views as public final
 * fields and three bindable variables: a city model, its position and a click listener. The
 * concrete subclass implements the abstract setters and tracks what changed. The getters return
 * the stored values, and the static inflate builds the item from the item_city_slider layout
 * through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_city_slider.xml. */
public abstract class ItemCitySliderBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView cityIv;

    @NonNull
    public final android.widget.TextView cityTitleTv;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.search.widget.cityslider.CityUiModel mModel;

    /**
     * Reads 0 before setPosition is called, and is handed unchanged to the listener on click.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.search.widget.cityslider.OnCityItemClickListener mClickListener;

    protected ItemCitySliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.imageview.ShapeableImageView cityIv,
            android.widget.TextView cityTitleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityIv = cityIv;
        this.cityTitleTv = cityTitleTv;
    }

    /**
     * Null is accepted. In the shown subclass, a null model means the image and title are not
     * refreshed.
     */
    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.search.widget.cityslider.CityUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.search.widget.cityslider.CityUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.search.widget.cityslider.OnCityItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.search.widget.cityslider.OnCityItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemCitySliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_city_slider, root, attachToRoot);
    }

}
