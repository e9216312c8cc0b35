/*
 * Exposes the MaterialToolbar, ImageView and TextView of widget_toolbar as public final fields and
 * inflates that layout through DataBindingUtil. widgetToolbar doubles as the layout's root, since
 * the subclass fills it from bindings[0].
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_toolbar.xml. */
public abstract class WidgetToolbarBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar widgetToolbar;

    @NonNull
    public final android.widget.ImageView menuIv;

    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The subclass passes slots 0, 1 and 2 in this order and 0 for _localFieldCount, so no fields
     * are observed.
     */
    protected WidgetToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.MaterialToolbar widgetToolbar,
            android.widget.ImageView menuIv,
            android.widget.TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.widgetToolbar = widgetToolbar;
        this.menuIv = menuIv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_toolbar, root, attachToRoot);
    }

}
