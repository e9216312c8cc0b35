/*
 * Binds one sheet list row, showing a String model in titleTv and reporting taps on the root
 * FrameLayout to an OnSheetItemClickListener. Setters store the value, set a bit in mDirtyFlags
 * under the object lock, notify observers and schedule a rebind. executeBindings takes a snapshot
 * of the bits, clears them, attaches the click handler on an invalidate pass and sets the text on
 * a model or invalidate pass. The click path reads the current text and position at tap time.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.BR;
import com.zalnezo.esar.R;

public class ItemSheetListBindingImpl extends ItemSheetListBinding implements com.zalnezo.esar.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only one child is mapped, to slot 1. Slot 0 holds the root FrameLayout.
        sViewsWithIds.put(R.id.title_tv, 1);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSheetListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 2 slots: the root and titleTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemSheetListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // mapBindings has already read the root's tag, so it is reset to null.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be found from it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnezo.esar.generated.callback.OnClickListener(this, 1);
        // Leaves only the invalidate bit set and schedules the first pass, which attaches the
        // click handler and shows any text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate bit. The others are 0x1 for model, 0x2 for position and 0x4
            // for listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, even 0x2 or 0x4, which change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((String) variable);
        } else if (BR.position == variableId) {
            // The value must be a non-null Integer, because it is unboxed to int.
            setPosition((Integer) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable String Model) {
        this.mModel = Model;
        synchronized (this) {
            // Or-ing keeps bits from other setters; the lock pairs with the snapshot in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules the pass instead of running it, so consecutive setter calls are
        // applied together.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear share the lock, so a setter that runs during the pass leaves
            // its bit for the next pass.
            mDirtyFlags = 0;
        }
        String model = mModel;

        // The click handler is attached only after construction or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Unlike the other row bindings, this has no null check, so a null model reaches setText
        // and TextView shows empty text. For example, setModel(null) after a title was shown gives
        // snapshot 0x1; 0x1 & 0x9 is non-zero, and the title is cleared.
        if ((dirtyFlags & 0x9L) != 0) {
            this.titleTv.setText(model);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.zalnezo.esar.ui.widgets.sheets.list.OnSheetItemClickListener clickListener = mClickListener;
        String model = mModel;
        int position = mPosition;
        // A row whose text is null ignores taps, even though the row itself is displayed.
        if (clickListener != null && model != null) {
            clickListener.onItemClick(model, position);
        }
    }

}
