/*
 * Holds the dashboard's tab bar and ViewPager2 as final fields. The subclass supplies them after
 * the view lookup, and the protected constructor passes the binding component, root and observed
 * field count to ViewDataBinding before storing both.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/fragment_dashboard.xml. */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
    /**
     * Cast from slot 1; the view pager comes from slot 2.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.tabs.TabLayout tabLayout,
            androidx.viewpager2.widget.ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
