/*
 * Holds the trips screen's empty-state widget and trips list widget as final fields. The subclass
 * supplies both after the view lookup, and the protected constructor passes the binding component,
 * root and observed field count to ViewDataBinding before storing them.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_trips.xml. */
public abstract class FragmentTripsBinding extends ViewDataBinding {
    @NonNull
    public final com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.dashboard.trips.widget.TripsListWidget tripsWidget;

    protected FragmentTripsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyView,
            com.zalnezo.esar.ui.presentation.dashboard.trips.widget.TripsListWidget tripsWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.tripsWidget = tripsWidget;
    }

}
