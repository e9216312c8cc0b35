/*
 * Holds the search screen's parts as final fields: a nested binding for the included search
 * content layout, an app bar, a title text, a search container and a search text view. The
 * protected constructor receives them from the subclass, gives the binding component, root and
 * observed field count to ViewDataBinding, then stores each one.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_search.xml. */
public abstract class FragmentSearchBinding extends ViewDataBinding {
    /**
     * This is a binding of its own rather than a view, so the subclass forwards invalidation,
     * pending checks, the lifecycle owner and execution to it.
     */
    @NonNull
    public final com.zalnezo.esar.databinding.SearchFragmentContentBinding searchFragmentContent;

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final android.widget.TextView titleTv;

    @NonNull
    public final android.widget.LinearLayout searchView;

    @NonNull
    public final android.widget.TextView searchEt;

    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.zalnezo.esar.databinding.SearchFragmentContentBinding searchFragmentContent,
            com.google.android.material.appbar.AppBarLayout appBarLayout,
            android.widget.TextView titleTv,
            android.widget.LinearLayout searchView,
            android.widget.TextView searchEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchFragmentContent = searchFragmentContent;
        this.appBarLayout = appBarLayout;
        this.titleTv = titleTv;
        this.searchView = searchView;
        this.searchEt = searchEt;
    }

}
