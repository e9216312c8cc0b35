/*
 * Builds the main screen binding from an inflated view tree. The static table assigns five view
 * ids to slots 1 to 5, mapBindings fills a six-slot array with the root in slot 0, and the private
 * constructor casts each slot into the base fields. The layout has no variables or observed
 * fields, so the rebind cycle only sets and clears a dirty flag.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers must match the casts in the private constructor; for example, main_toolbar
        // at 3 becomes mainToolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_widget, 1);
        sViewsWithIds.put(R.id.nav_host_fragment, 2);
        sViewsWithIds.put(R.id.main_toolbar, 3);
        sViewsWithIds.put(R.id.bottom_nav_view, 4);
        sViewsWithIds.put(R.id.navigation_view, 5);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.drawerlayout.widget.DrawerLayout) bindings[0],
                (com.zalnezo.esar.ui.presentation.widget.ToolbarWidget) bindings[1],
                (androidx.fragment.app.FragmentContainerView) bindings[2],
                (com.zalnezo.esar.ui.presentation.widget.SearchToolbarWidget) bindings[3],
                (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[4],
                (com.google.android.material.navigation.NavigationView) bindings[5]);
        // Clears the root's tag after lookup, then setRootTag ties the root view to this binding.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit replaces the initial all-ones value, so hasPendingBindings stays true
            // until executeBindings clears it.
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
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock; with no expressions to evaluate, clearing
        // them is the whole rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
