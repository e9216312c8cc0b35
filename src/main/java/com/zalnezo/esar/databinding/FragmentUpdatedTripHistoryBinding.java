/*
 * Holds the trip history screen's views as final fields: an empty-state widget, a swipe-to-refresh
 * layout and a trips list widget of the same type the trips screen uses. A subclass passes them to
 * the protected constructor. That constructor first gives the binding component, root and observed
 * field count to ViewDataBinding and then stores each view.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_updated_trip_history.xml. */
public abstract class FragmentUpdatedTripHistoryBinding extends ViewDataBinding {
    @NonNull
    public final com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView;

    /**
     * This refresh layout is the one view the trips screen's binding lacks.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.dashboard.trips.widget.TripsListWidget tripsWidget;

    protected FragmentUpdatedTripHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.zalnezo.esar.ui.presentation.dashboard.trips.widget.TripsListWidget tripsWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.refreshLayout = refreshLayout;
        this.tripsWidget = tripsWidget;
    }

}
