/*
 * Declares the binding for a sheet list row whose model is a plain String shown in titleTv, along
 * with the row's position and a click listener. The abstract setters are implemented by
 * ItemSheetListBindingImpl, which stores each value and schedules a rebind. inflate obtains an
 * instance for item_sheet_list through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_sheet_list.xml. */
public abstract class ItemSheetListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The row's text, and also the value passed to the click listener. It is null until setModel
     * is called.
     */
    @Bindable
    protected String mModel;

    /**
     * Stays 0 until setPosition is called. It is only reported to the listener.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener mClickListener;

    protected ItemSheetListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
    }

    /**
     * Implementations assign mModel before scheduling the rebind, so getModel sees the value
     * before titleTv does.
     */
    public abstract void setModel(@Nullable String model);

    @Nullable
    public String getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * DataBindingUtil creates the concrete binding for item_sheet_list. When attachToRoot is
     * false, root only supplies layout parameters.
     */
    @NonNull
    public static ItemSheetListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_sheet_list, root, attachToRoot);
    }

}
