/*
 * Holds typed references to the search screen's views: a pull-to-refresh container, a city slider,
 * three car list widgets, an image, a button and an invite-friends widget. There are no bindable
 * variables, so the binding only gives access to these views and binds no data itself. The three
 * list widgets share one type and are told apart only by the field that holds them. Every
 * reference is set once through the constructor and never changes.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/search_fragment_content.xml. */
public abstract class SearchFragmentContentBinding extends ViewDataBinding {
    /**
     * This is also the layout's root view, taken from slot 0 by the subclass, so every other field
     * is a view inside it.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout searchSwipeRefresh;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.search.widget.cityslider.CitySliderWidget citiesWidget;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget featuredCarsWidget;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget recentlyCarsWidget;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget recentDealsWidget;

    @NonNull
    public final android.widget.ImageView carLinesIv;

    @NonNull
    public final com.google.android.material.button.MaterialButton listCarsBtn;

    @NonNull
    public final com.zalnezo.esar.ui.presentation.search.widget.titledescription.TitleDescriptionWidget inviteFriendsWidget;

    /**
     * The argument order must match the slot order the subclass reads from mapBindings. Swapping
     * two CarsListWidget arguments would still compile but would point those fields at the wrong
     * lists.
     */
    protected SearchFragmentContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout searchSwipeRefresh,
            com.zalnezo.esar.ui.presentation.search.widget.cityslider.CitySliderWidget citiesWidget,
            com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget featuredCarsWidget,
            com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget recentlyCarsWidget,
            com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget recentDealsWidget,
            android.widget.ImageView carLinesIv,
            com.google.android.material.button.MaterialButton listCarsBtn,
            com.zalnezo.esar.ui.presentation.search.widget.titledescription.TitleDescriptionWidget inviteFriendsWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchSwipeRefresh = searchSwipeRefresh;
        this.citiesWidget = citiesWidget;
        this.featuredCarsWidget = featuredCarsWidget;
        this.recentlyCarsWidget = recentlyCarsWidget;
        this.recentDealsWidget = recentDealsWidget;
        this.carLinesIv = carLinesIv;
        this.listCarsBtn = listCarsBtn;
        this.inviteFriendsWidget = inviteFriendsWidget;
    }

}
