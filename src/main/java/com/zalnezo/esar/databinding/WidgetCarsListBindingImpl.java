/*
 * Locates the title and list views of the car list layout and runs the standard flag cycle, which
 * has nothing to bind. The three slots from mapBindings are the root LinearLayout at 0, the title
 * at 1 and the RecyclerView at 2.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.R;

public class WidgetCarsListBindingImpl extends WidgetCarsListBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        // These indexes must match the casts of bindings[1] and bindings[2] in the private
        // constructor, or the cast fails during construction.
        sViewsWithIds.put(R.id.recycler, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WidgetCarsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WidgetCarsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        // The root is not exposed; it is kept only so its binding tag can be cleared before
        // setRootTag records this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, 0x1, marks a pending pass, and hasPendingBindings reads it.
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
            dirtyFlags = mDirtyFlags;
            // No variables exist, so the pass only clears the flag.
            mDirtyFlags = 0;
        }
    }

}
