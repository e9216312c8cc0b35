/*
 * Builds the search binding and keeps its included content binding in step with it. The include
 * table makes mapBindings create the search_fragment_content binding inside the root at slot 1,
 * while four view ids fill slots 2 to 5. Calls to invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings are each passed on to the content binding, so rebinding
 * the parent also rebinds the child.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import com.zalnezo.esar.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(6);
        // Index 0 places the include inside the root view; the child binding lands in slot 1.
        sIncludes.setIncludes(0, new String[] {"search_fragment_content"}, new int[] {1}, new int[] {R.layout.search_fragment_content});
        sViewsWithIds = new SparseIntArray();
        // Ids start at 2 because slot 0 is the root and slot 1 is the included binding.
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.search_view, 4);
        sViewsWithIds.put(R.id.search_et, 5);
    }

    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.zalnezo.esar.databinding.SearchFragmentContentBinding) bindings[1],
                (com.google.android.material.appbar.AppBarLayout) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (android.widget.TextView) bindings[5]);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks this binding as the child's container, so the child's rebind requests go through
        // this parent.
        setContainedBinding(this.searchFragmentContent);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the child too, so both are rebuilt on the next pass.
        searchFragmentContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the parent.
        if (searchFragmentContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down so the child observes on the same lifecycle.
        searchFragmentContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The parent has nothing of its own to bind, so this only runs the child's bindings.
        executeBindingsOn(searchFragmentContent);
    }

}
