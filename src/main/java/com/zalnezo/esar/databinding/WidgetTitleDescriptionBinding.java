/*
 * Exposes two TextViews and a MaterialButton of widget_title_description as public final fields
 * and inflates that layout through DataBindingUtil. The subclass fills the fields from its mapped
 * views; this class only holds them and performs the inflation.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_title_description.xml. */
public abstract class WidgetTitleDescriptionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.widget.TextView descriptionTv;

    @NonNull
    public final com.google.android.material.button.MaterialButton actionBtn;

    /**
     * Parameter order matters: the subclass passes bindings 1, 2 and 3 as titleTv, descriptionTv
     * and actionBtn, and 0 for _localFieldCount.
     */
    protected WidgetTitleDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView titleTv,
            android.widget.TextView descriptionTv,
            com.google.android.material.button.MaterialButton actionBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
        this.descriptionTv = descriptionTv;
        this.actionBtn = actionBtn;
    }

    @NonNull
    public static WidgetTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.widget_title_description, root, attachToRoot);
    }

}
