/*
 * Binds a CarUiModel onto the car row's views and sends taps on the row to the click listener,
 * together with the model and position. Each setter stores its value, sets its own bit in
 * mDirtyFlags and asks the base class to rebind. executeBindings later takes and clears the bits
 * under the same lock and updates only the views those bits cover. Bit 0x1 is the model, 0x2 the
 * position and 0x4 the listener, while 0x8 is a full refresh from invalidateAll, which also
 * attaches the root's click callback.
 */
package com.zalnezo.esar.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zalnezo.esar.BR;
import com.zalnezo.esar.R;

public class ItemYourCarsBindingImpl extends ItemYourCarsBinding implements com.zalnezo.esar.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so
        // the six slots are the root plus these five views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.car_iv, 1);
        sViewsWithIds.put(R.id.car_name_tv, 2);
        sViewsWithIds.put(R.id.trips_tv, 3);
        sViewsWithIds.put(R.id.daily_price_tv, 4);
        sViewsWithIds.put(R.id.car_status_iv, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemYourCarsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemYourCarsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.google.android.material.imageview.ShapeableImageView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4],
                (com.google.android.material.imageview.ShapeableImageView) bindings[5]);
        // Clears the binding tag the layout puts on the root now that mapBindings has located it;
        // setRootTag then records this binding on the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zalnezo.esar.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with just 0x8, so the first pass attaches the click
        // callback and also binds the model if one has been set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so any pending setter bits are dropped. That is
            // harmless, because 0x8 alone makes executeBindings refill every view that depends on
            // data.
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel) variable);
        } else if (BR.position == variableId) {
            // position must be a non-null Integer; a null value fails while it is unboxed.
            setPosition((Integer) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // The OR keeps bits from earlier setters whose changes have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized (this) {
            // Bit 0x2 is outside both masks tested in executeBindings, so a position change
            // updates no view. The new value is only read when the row is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Like the position, a new listener changes no view and is only read at tap time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under one lock means a setter running at the same moment sets
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel model = mModel;

        // Set only on a full refresh, since the callback object never changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // 0x9 covers the model bit and the refresh bit. After setModel the flags are 0x1, and 0x1
        // & 0x9 = 0x1, so the views are rebound. After setPosition alone, 0x2 & 0x9 = 0, so
        // nothing is touched. A null model leaves the views showing their previous content.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            String modelImage = model.getImage();
            // A null image string is passed on as an empty string.
            com.zalnezo.esar.ui._base.BindingAdaptersKt.setImgToIv(this.carIv, modelImage != null ? modelImage : "");
            this.carNameTv.setText(model.getName());
            this.tripsTv.setText(model.getTrips());
            this.dailyPriceTv.setText(model.getDailyPrice());
            com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.YourCarsBindingAdapterKt.setCarStatus(this.carStatusIv, model.getStatus());
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The fields are read at click time, so the listener gets the latest model and position
        // even if no rebind has run since they were set. Nothing happens while either the listener
        // or the model is null.
        com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.OnCarItemClickListener clickListener = mClickListener;
        com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars.CarUiModel model = mModel;
        int position = mPosition;
        if (clickListener != null && model != null) {
            clickListener.onItemClick(model, position);
        }
    }

}
