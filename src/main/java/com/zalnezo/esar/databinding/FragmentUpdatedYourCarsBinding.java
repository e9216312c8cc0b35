/*
 * Exposes the four child views of the your-cars fragment layout as public final fields, so
 * fragment code can reach the button, empty view, refresh layout and list widget directly. This
 * abstract class only stores what its subclass constructor passes in. The concrete subclass does
 * the view lookup and the dirty-flag bookkeeping.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_updated_your_cars.xml. */
public abstract class FragmentUpdatedYourCarsBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton listCarsBtn;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.YourCarsListWidget yourCarsWidget;

    protected FragmentUpdatedYourCarsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.button.MaterialButton listCarsBtn,
            com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.YourCarsListWidget yourCarsWidget) {
        // The local field count goes to ViewDataBinding unchanged. The shown subclass passes 0
        // because no observable fields are watched.
        super(_bindingComponent, _root, _localFieldCount);
        this.listCarsBtn = listCarsBtn;
        this.emptyView = emptyView;
        this.refreshLayout = refreshLayout;
        this.yourCarsWidget = yourCarsWidget;
    }

}
