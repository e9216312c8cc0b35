/*
 * Declares the binding for one notification row. It holds typed references to the row's image view
 * and three text views, plus three bindable variables: a NotificationUiModel, the row's position
 * and a click listener. The views are handed in once through the constructor and never change. The
 * variables change only through the abstract setters, which ItemNotificationBindingImpl implements
 * by storing the value, marking it dirty and scheduling a rebind. Callers get an instance from
 * inflate and then set the model, position and listener for each row they show.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_notification.xml. */
public abstract class ItemNotificationBinding extends ViewDataBinding {
    /**
     * Passed to the notification image adapter together with the model's image whenever the model
     * is rebound.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView notificationIv;

    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.widget.TextView messageTv;

    @NonNull
    public final android.widget.TextView dateTv;

    /**
     * Null until setModel is first called. It is read both when the views are rebound and when the
     * row is clicked.
     */
    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationUiModel mModel;

    /**
     * Stays 0 until setPosition is called. It is never shown in a view and is only handed to the
     * click listener.
     */
    @Bindable
    protected int mPosition;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.OnNotificationItemClickListener mClickListener;

    protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.imageview.ShapeableImageView notificationIv,
            android.widget.TextView titleTv,
            android.widget.TextView messageTv,
            android.widget.TextView dateTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notificationIv = notificationIv;
        this.titleTv = titleTv;
        this.messageTv = messageTv;
        this.dateTv = dateTv;
    }

    /**
     * Implementations assign mModel before scheduling the rebind, so getModel returns the new
     * value at once while the views catch up on the next binding pass.
     */
    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.NotificationUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.OnNotificationItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification.OnNotificationItemClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Delegates to DataBindingUtil, which creates the concrete binding for item_notification. When
     * attachToRoot is false, root only supplies layout parameters and the row is not added to it.
     */
    @NonNull
    public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_notification, root, attachToRoot);
    }

}
