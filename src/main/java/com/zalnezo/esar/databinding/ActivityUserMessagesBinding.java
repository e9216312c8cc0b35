/*
 * Exposes the user messages screen's single FrameLayout container. The protected constructor hands
 * the binding component, root and observed field count to ViewDataBinding, then keeps the
 * container in a final field.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/activity_user_messages.xml. */
public abstract class ActivityUserMessagesBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout userMessagesContainer;

    protected ActivityUserMessagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout userMessagesContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userMessagesContainer = userMessagesContainer;
    }

}
