/*
 * Locates the header's three views, passes them to the base class and then runs a flag cycle with
 * nothing to bind. mapBindings fills three slots: the root ConstraintLayout at 0, the image at 1
 * and the name text at 2, as listed in sViewsWithIds.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.R;

public class SideMenuHeaderBindingImpl extends SideMenuHeaderBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_profile_iv, 1);
        sViewsWithIds.put(R.id.username_tv, 2);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SideMenuHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SideMenuHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (de.hdodenhof.circleimageview.CircleImageView) bindings[1],
                (com.google.android.material.textview.MaterialTextView) bindings[2]);
        // profileView is the root, so its binding tag is cleared here before setRootTag records
        // this binding on it.
        this.profileView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 only records that a pass is pending; no view reads it.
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
        // No variables exist, so every id is reported as not handled.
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
            // Clearing the bit is all the pass does, and hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }

}
