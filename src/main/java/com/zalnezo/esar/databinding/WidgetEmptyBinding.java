/*
 * Exposes the ImageView and TextView of the widget_empty layout as public final fields and
 * inflates that layout through DataBindingUtil; a subclass supplies the actual views to the
 * constructor.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_empty.xml. */
public abstract class WidgetEmptyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView emptyIv;

    @NonNull
    public final android.widget.TextView emptyTv;

    /**
     * Meant for the subclass, which passes the views it mapped and 0 for _localFieldCount, the
     * number of observed fields.
     */
    protected WidgetEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView emptyIv,
            android.widget.TextView emptyTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyIv = emptyIv;
        this.emptyTv = emptyTv;
    }

    @NonNull
    public static WidgetEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_empty, root, attachToRoot);
    }

}
