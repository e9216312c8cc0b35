/*
 * Declares the message-row binding. It holds six public final views (profile photo, name, role,
 * last message, date, unread count) and three bindable variables: the message model, its position
 * and a click listener. The subclass implements the abstract setters and does the binding work.
 * This class keeps the fields, exposes plain getters and offers inflate, which creates the row
 * from item_messages through DataBindingUtil.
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

/** Hand-written equivalent of what the data binding compiler generates for res/layout/item_messages.xml. */
public abstract class ItemMessagesBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView profileIv;

    @NonNull
    public final android.widget.TextView nameTv;

    @NonNull
    public final android.widget.TextView roleTv;

    @NonNull
    public final android.widget.TextView lastMessageTv;

    @NonNull
    public final android.widget.TextView dateTv;

    /**
     * Shows the unread count as text. The subclass also hides it when the count is not positive.
     */
    @NonNull
    public final android.widget.TextView unreadTv;

    @Bindable
    protected com.zalnezo.esar.ui.presentation.messages.widget.MessageUiModel mModel;

    @Bindable
    protected int mPosition;

    /**
     * Read only when the row is tapped, so replacing it needs no view update.
     */
    @Bindable
    protected com.zalnezo.esar.ui.presentation.messages.widget.OnMessageItemClickListener mClickListener;

    protected ItemMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.imageview.ShapeableImageView profileIv,
            android.widget.TextView nameTv,
            android.widget.TextView roleTv,
            android.widget.TextView lastMessageTv,
            android.widget.TextView dateTv,
            android.widget.TextView unreadTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileIv = profileIv;
        this.nameTv = nameTv;
        this.roleTv = roleTv;
        this.lastMessageTv = lastMessageTv;
        this.dateTv = dateTv;
        this.unreadTv = unreadTv;
    }

    /**
     * A null model is accepted and leaves the row's views unchanged on the next pass.
     */
    public abstract void setModel(@Nullable com.zalnezo.esar.ui.presentation.messages.widget.MessageUiModel model);

    @Nullable
    public com.zalnezo.esar.ui.presentation.messages.widget.MessageUiModel getModel() {
        return mModel;
    }

    public abstract void setPosition(int position);

    public int getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.messages.widget.OnMessageItemClickListener clickListener);

    @Nullable
    public com.zalnezo.esar.ui.presentation.messages.widget.OnMessageItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_messages, root, attachToRoot);
    }

}
