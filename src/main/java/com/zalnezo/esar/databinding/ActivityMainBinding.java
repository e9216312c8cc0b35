/*
 * Holds the main screen's views as final fields: a drawer layout, two toolbar widgets, the
 * navigation host container, a bottom navigation bar and a side navigation view. A subclass finds
 * the views once and passes them to the protected constructor. That constructor first hands the
 * binding component, root and observed field count to ViewDataBinding and then stores each view,
 * so callers read the views directly without further lookups.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/activity_main.xml. */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * The subclass passes the layout's root view here, cast from slot 0, not a view found by id.
     */
    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.widget.ToolbarWidget toolbarWidget;

    @NonNull
    public final androidx.fragment.app.FragmentContainerView navHostFragment;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.widget.SearchToolbarWidget mainToolbar;

    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavView;

    @NonNull
    public final com.google.android.material.navigation.NavigationView navigationView;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.drawerlayout.widget.DrawerLayout drawerLayout,
            com.zalnezo.esar.ui.presentation.widget.ToolbarWidget toolbarWidget,
            androidx.fragment.app.FragmentContainerView navHostFragment,
            com.zalnezo.esar.ui.presentation.widget.SearchToolbarWidget mainToolbar,
            com.google.android.material.bottomnavigation.BottomNavigationView bottomNavView,
            com.google.android.material.navigation.NavigationView navigationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.toolbarWidget = toolbarWidget;
        this.navHostFragment = navHostFragment;
        this.mainToolbar = mainToolbar;
        this.bottomNavView = bottomNavView;
        this.navigationView = navigationView;
    }

}
