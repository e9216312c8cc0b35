/*
 * Holds the messages screen's views as final fields: an empty-state widget, a swipe-to-refresh
 * layout and a messages list widget. The subclass finds each view by id and passes it in. The
 * protected constructor first hands the binding component, root and observed field count to
 * ViewDataBinding, then stores the views.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_messages.xml. */
public abstract class FragmentMessagesBinding extends ViewDataBinding {
    @NonNull
    public final com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyWidget;

    /**
     * Unlike on the activities screen, this refresh layout is not the root; the subclass finds it
     * by id.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.messages.widget.MessagesListWidget messagesWidget;

    protected FragmentMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.zalnezo.esar.ui.presentation.yourcars.widget.EmptyWidget emptyWidget,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
            com.zalnezo.esar.ui.presentation.messages.widget.MessagesListWidget messagesWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyWidget = emptyWidget;
        this.refreshLayout = refreshLayout;
        this.messagesWidget = messagesWidget;
    }

}
