/*
 * Holds the activities screen's views as final fields: a swipe-to-refresh layout and two list
 * widgets, one for requests and one for notifications. The subclass passes the refresh layout as
 * the root view and passes the two widgets found by id. The protected constructor first gives the
 * binding component, root and observed field count to ViewDataBinding, then stores the three
 * views.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_activities.xml. */
public abstract class FragmentActivitiesBinding extends ViewDataBinding {
    /**
     * This is also the layout's root, cast from slot 0.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestsListWidget requestsWidget;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationsListWidget notificationsWidget;

    protected FragmentActivitiesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestsListWidget requestsWidget,
            com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationsListWidget notificationsWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.requestsWidget = requestsWidget;
        this.notificationsWidget = notificationsWidget;
    }

}
