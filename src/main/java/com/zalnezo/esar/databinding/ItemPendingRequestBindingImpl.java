/*
 * Binds one pending request row to a RequestUiModel. It fills two images through binding adapters,
 * sets the title, date and time-left texts, and toggles the visibility of the dates container and
 * the time-left text. Setters record their value, set a bit in mDirtyFlags under the object lock
 * and schedule a rebind. executeBindings then applies the model only when the model or invalidate
 * bit is set. Taps on the root LinearLayout go through mCallback1 to _internalCallbackOnClick,
 * which hands the current model and position to the listener.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.BR;
import com.zalnezo.esar.R;

public class ItemPendingRequestBindingImpl extends ItemPendingRequestBinding implements com.zalnezo.esar.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the seven children take slots 1 to 7 in the same order
        // the private constructor casts them.
        sViewsWithIds.put(R.id.renter_iv, 1);
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.dates_layout, 3);
        sViewsWithIds.put(R.id.start_date_tv, 4);
        sViewsWithIds.put(R.id.end_date_tv, 5);
        sViewsWithIds.put(R.id.time_left_tv, 6);
        sViewsWithIds.put(R.id.car_iv, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPendingRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 8 slots: the root plus the seven id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemPendingRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0,
                (com.google.android.material.imageview.ShapeableImageView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.LinearLayout) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (com.google.android.material.imageview.ShapeableImageView) bindings[7]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already read the root's tag, so the tag is reset to null.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnezo.esar.generated.callback.OnClickListener(this, 1);
        // Reduces the all-ones starting flags to the invalidate bit and schedules the first pass,
        // which attaches the click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means rebind everything, alongside 0x1 for model, 0x2 for position and 0x4
            // for listener. The 0x8 bit covers every view this class updates, so dropping pending
            // per-variable bits here loses nothing.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Position-only or listener-only changes also report pending work, although the pass
            // they cause changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for unknown variable ids so the caller knows the value was not stored.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel) variable);
        } else if (BR.position == variableId) {
            // The value must be a non-null Integer, because it is unboxed to int.
            setPosition((Integer) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Or-ing preserves bits set by other setters since the last pass. The lock pairs with
            // the snapshot in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.model are told first. requestRebind then schedules a pass rather than
        // running it, so consecutive setter calls are merged into one update.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            // No view depends on position, so this bit alone leads to no view change; the value is
            // read on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the snapshot and clearing the flags together under the lock lets a setter
            // that runs mid-pass leave its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every view in this pass comes from the same model.
        com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel model = mModel;

        // The click handler is attached only on passes that follow construction or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Mask 0x9 is the model bit plus the invalidate bit. A snapshot of 0x1 after setModel
        // passes, because 0x1 & 0x9 is non-zero. A snapshot of 0x4 after setClickListener does
        // not, because 0x4 & 0x9 is 0. A null model skips the block and leaves the views as they
        // were.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            // The renter image uses the profile photo adapter, while the car image on the next
            // line uses the requests adapter for car images.
            com.zalnezo.esar.ui.presentation.messages.widget.MessagesBindingAdapterKt.setProfilePhoto(this.renterIv, model.getImage());
            com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestsBindingAdapterKt.bindCarImage(this.carIv, model.getCarImage());
            this.titleTv.setText(model.getTitle());
            // The dates container is hidden or shown as a whole, so the start and end texts below
            // are still set even while they are hidden.
            com.zalnezo.esar.ui._base.BindingAdaptersKt.isVisible(this.datesLayout, model.getShouldShowDates());
            this.startDateTv.setText(model.getStartDate());
            this.endDateTv.setText(model.getEndDate());
            this.timeLeftTv.setText(model.getTimeLeft());
            // This calls isEmpty on the time-left text, so getTimeLeft must not return null. For
            // example, an empty time-left sets empty text and hides timeLeftTv, while a value such
            // as 2h is shown.
            com.zalnezo.esar.ui._base.BindingAdaptersKt.isVisible(this.timeLeftTv, !model.getTimeLeft().isEmpty());
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The fields are read when the tap happens, so the listener gets the latest model and
        // position even before a pending rebind runs. sourceId is not checked because mCallback1
        // is the only callback.
        com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.OnRequestItemClickListener clickListener = mClickListener;
        com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.RequestUiModel model = mModel;
        int position = mPosition;
        // A tap before both a listener and a model are set is dropped.
        if (clickListener != null && model != null) {
            clickListener.onItemClick(model, position);
        }
    }

}
