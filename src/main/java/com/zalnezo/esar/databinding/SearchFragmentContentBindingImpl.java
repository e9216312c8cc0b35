/*
 * Finds the search screen's views once and hands them to the base class, with no data to bind
 * afterwards. mapBindings fills eight slots: the root in slot 0 and the seven id-mapped views
 * after it. The constructor then casts each slot to the type of its field. The dirty flag still
 * goes through the usual rebind cycle, but executeBindings only clears it.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.R;

public class SearchFragmentContentBindingImpl extends SearchFragmentContentBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slot numbers must match the indexes cast in the private constructor. A mismatch
        // gives a ClassCastException or leaves a field pointing at the wrong widget.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cities_widget, 1);
        sViewsWithIds.put(R.id.featured_cars_widget, 2);
        sViewsWithIds.put(R.id.recently_cars_widget, 3);
        sViewsWithIds.put(R.id.recent_deals_widget, 4);
        sViewsWithIds.put(R.id.car_lines_iv, 5);
        sViewsWithIds.put(R.id.list_cars_btn, 6);
        sViewsWithIds.put(R.id.invite_friends_widget, 7);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchFragmentContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SearchFragmentContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0],
                (com.zalnezo.esar.ui.presentation.search.widget.cityslider.CitySliderWidget) bindings[1],
                (com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget) bindings[2],
                (com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget) bindings[3],
                (com.zalnezo.esar.ui.presentation.search.widget.cars.CarsListWidget) bindings[4],
                (android.widget.ImageView) bindings[5],
                (com.google.android.material.button.MaterialButton) bindings[6],
                (com.zalnezo.esar.ui.presentation.search.widget.titledescription.TitleDescriptionWidget) bindings[7]);
        // searchSwipeRefresh is the root, so this clears the root's binding tag before setRootTag
        // records this binding there.
        this.searchSwipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables there is a single bit, 0x1, and it only means a pass was asked
            // for.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding has no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flag is the whole pass. hasPendingBindings then returns false until
            // invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
