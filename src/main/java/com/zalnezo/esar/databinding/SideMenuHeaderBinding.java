/*
 * Gives typed access to a side-menu header's root container, a circular profile image view and a
 * user name text view. With no bindable variables, callers fill these views directly.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/side_menu_header.xml. */
public abstract class SideMenuHeaderBinding extends ViewDataBinding {
    /**
     * This is the layout's root view, passed in from slot 0 by the subclass.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout profileView;

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView headerProfileIv;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView usernameTv;

    /**
     * The arguments are stored as given, in the order root, image, name.
     */
    protected SideMenuHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout profileView,
            de.hdodenhof.circleimageview.CircleImageView headerProfileIv,
            com.google.android.material.textview.MaterialTextView usernameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileView = profileView;
        this.headerProfileIv = headerProfileIv;
        this.usernameTv = usernameTv;
    }

}
