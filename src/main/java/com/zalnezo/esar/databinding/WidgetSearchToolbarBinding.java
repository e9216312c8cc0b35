/*
 * Exposes the MaterialToolbar and ImageView of widget_search_toolbar as public final fields and
 * inflates that layout through DataBindingUtil. The toolbar field is also the layout's root view,
 * since the subclass fills it from bindings[0].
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_search_toolbar.xml. */
public abstract class WidgetSearchToolbarBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar searchToolbar;

    @NonNull
    public final android.widget.ImageView menuIv;

    /**
     * Called by the subclass with 0 for _localFieldCount, meaning no observed fields, and the two
     * views in root-then-menu order.
     */
    protected WidgetSearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.MaterialToolbar searchToolbar,
            android.widget.ImageView menuIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchToolbar = searchToolbar;
        this.menuIv = menuIv;
    }

    @NonNull
    public static WidgetSearchToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_search_toolbar, root, attachToRoot);
    }

}
