/*
 * Binds one booked trip row to a BookedTripUiModel. It sets the header text and visibility, the
 * car image and the date, car, owner and pickup texts. Setters store the value, set a bit in
 * mDirtyFlags under the object lock and schedule a rebind. executeBindings then applies the model
 * only when the model or invalidate bit is set. Taps on tripCard go through mCallback1 to
 * _internalCallbackOnClick, which passes the current model and position to the listener.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.BR;
import com.zalnezo.esar.R;

public class ItemTripBindingImpl extends ItemTripBinding implements com.zalnezo.esar.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the eight children take slots 1 to 8 in the order the
        // private constructor casts them.
        sViewsWithIds.put(R.id.header_tv, 1);
        sViewsWithIds.put(R.id.trip_card, 2);
        sViewsWithIds.put(R.id.car_iv, 3);
        sViewsWithIds.put(R.id.start_date_tv, 4);
        sViewsWithIds.put(R.id.end_date_tv, 5);
        sViewsWithIds.put(R.id.car_name_tv, 6);
        sViewsWithIds.put(R.id.owner_name_tv, 7);
        sViewsWithIds.put(R.id.pickup_location_tv, 8);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemTripBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 9 slots: the root plus the eight id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemTripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange never
        // has work to do.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.LinearLayout) bindings[2],
                (com.google.android.material.imageview.ShapeableImageView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already read the root's tag, so it is reset to null.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnezo.esar.generated.callback.OnClickListener(this, 1);
        // Leaves only the invalidate bit set and schedules the first pass, which attaches the
        // card's click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means rebind everything, alongside 0x1 for model, 0x2 for position and 0x4
            // for listener. Every view this class updates is covered by 0x8, so overwriting
            // pending bits loses nothing.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Position-only or listener-only changes also count as pending, though their pass
            // changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for unknown variable ids so the caller knows the value was ignored.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel) variable);
        } else if (BR.position == variableId) {
            // The value must be a non-null Integer, because it is unboxed to int.
            setPosition((Integer) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Or-ing keeps bits from other setters since the last pass. The lock pairs with the
            // snapshot in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.model are notified, then requestRebind schedules a pass rather than
        // running it, so consecutive setters share one update.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // No view depends on position, so this bit alone changes nothing on screen; the value is
        // read on the next tap.
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear happen under the lock, so a setter that runs mid-pass keeps
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once so every view in this pass comes from the same model.
        com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel model = mModel;

        // The handler is attached to tripCard only on passes after construction or invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tripCard.setOnClickListener(mCallback1);
        }
        // Mask 0x9 is the model bit plus the invalidate bit. setModel gives 0x1, and 0x1 & 0x9 is
        // non-zero, so all eight views refresh. setPosition gives 0x2, and 0x2 & 0x9 is 0, so
        // nothing changes. A null model skips the block and leaves the views as they were.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            this.headerTv.setText(model.getHeaderText());
            // The header text is set even when the header is hidden, so it is ready if a later
            // model makes it visible.
            com.zalnezo.esar.ui._base.BindingAdaptersKt.isVisible(this.headerTv, model.isHeaderVisible());
            com.zalnezo.esar.ui._base.BindingAdaptersKt.setImgToIv(this.carIv, model.getImage());
            this.startDateTv.setText(model.getStartDate());
            this.endDateTv.setText(model.getEndDate());
            this.carNameTv.setText(model.getCarName());
            this.ownerNameTv.setText(model.getOwnerName());
            this.pickupLocationTv.setText(model.getPickupLocation());
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The fields are read at tap time, so the listener gets the latest model and position even
        // before a pending rebind runs. sourceId is not checked because mCallback1 is the only
        // callback.
        com.zalnezo.esar.ui.presentation.dashboard.trips.widget.OnTripItemClickListener clickListener = mClickListener;
        com.zalnezo.esar.ui.presentation.dashboard.trips.widget.BookedTripUiModel model = mModel;
        int position = mPosition;
        // A tap before both a listener and a model are set does nothing.
        if (clickListener != null && model != null) {
            clickListener.onItemClick(model, position);
        }
    }

}
