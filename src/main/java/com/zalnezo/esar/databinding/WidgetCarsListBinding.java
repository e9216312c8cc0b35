/*
 * Exposes a title text view and a RecyclerView from the widget_cars_list layout, which has no
 * bindable variables, so callers work with the two views directly. inflate builds the binding
 * through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_cars_list.xml. */
public abstract class WidgetCarsListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    /**
     * titleTv and recycler arrive from slots 1 and 2, in the order the subclass reads them from
     * mapBindings.
     */
    protected WidgetCarsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView titleTv,
            androidx.recyclerview.widget.RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
        this.recycler = recycler;
    }

    @NonNull
    public static WidgetCarsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_cars_list, root, attachToRoot);
    }

}
