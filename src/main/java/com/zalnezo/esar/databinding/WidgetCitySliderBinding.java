/*
 * Exposes a ViewPager2 and a TabLayout from the widget_city_slider layout, which has no bindable
 * variables. inflate builds the binding through DataBindingUtil.
 */
package com.zalnezo.esar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/widget_city_slider.xml. */
public abstract class WidgetCitySliderBinding extends ViewDataBinding {
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    /**
     * Both views are stored as given. Nothing here links the tabs to the pager's pages, so the
     * code using this binding must connect them if they should move together.
     */
    protected WidgetCitySliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.viewpager2.widget.ViewPager2 viewPager,
            com.google.android.material.tabs.TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public static WidgetCitySliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params and the slider is not added to
        // it.
        return DataBindingUtil.inflate(inflater, R.layout.widget_city_slider, root, attachToRoot);
    }

}
