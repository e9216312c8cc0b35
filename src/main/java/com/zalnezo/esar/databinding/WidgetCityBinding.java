/*
 * Exposes an image view and a title text view from the widget_city layout, which has no bindable
 * variables, so callers set both views directly. inflate builds the binding through
 * DataBindingUtil.
 */
package com.zalnezo.esar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_city.xml. */
public abstract class WidgetCityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView topDestinationsIv;

    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The image and the title arrive in that order, from slots 1 and 2 as the subclass reads them.
     */
    protected WidgetCityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView topDestinationsIv,
            android.widget.TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDestinationsIv = topDestinationsIv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static WidgetCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_city, root, attachToRoot);
    }

}
