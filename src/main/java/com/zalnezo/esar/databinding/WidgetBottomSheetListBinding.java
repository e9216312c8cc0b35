/*
 * Exposes the single RecyclerView of a bottom sheet list layout, which has no bindable variables.
 * inflate builds the binding from widget_bottom_sheet_list through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_bottom_sheet_list.xml. */
public abstract class WidgetBottomSheetListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected WidgetBottomSheetListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static WidgetBottomSheetListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is given and attachToRoot is false, root only supplies layout params, and the
        // returned binding's root is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.widget_bottom_sheet_list, root, attachToRoot);
    }

}
