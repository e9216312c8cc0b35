package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/side_menu_guest_header.xml. */
public abstract class SideMenuGuestHeaderBinding extends ViewDataBinding {
    /**
     * Exposes no view fields. The root is the only view this binding holds.
     */
    protected SideMenuGuestHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
