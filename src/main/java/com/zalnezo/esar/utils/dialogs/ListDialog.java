/*
 * Presents a list of ChooseCar items in a non-cancelable AlertDialog and hands the tapped car to a
 * listener. The constructor inflates a custom layout and lets initView bind a ListDialogAdapter, a
 * divider decoration and a cancel button. Only then does it install the view with setView. The
 * adapter reports taps to onCarClick, which dismisses before notifying. The cancel button just
 * dismisses without notifying anyone.
 */
package com.zalnezo.esar.utils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.ChooseCar;
import com.zalnezo.esar.ui.adapters.ListDialogAdapter;
import com.zalnezo.esar.utils.decoration.VerticalColorItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListDialog extends AlertDialog implements ListDialogAdapter.onCarClickListener {

    private Activity mContext;
    private ListDialogAdapter mAdapter;

    /**
     * The constructor overwrites this empty list with the caller's list, which the adapter then
     * receives.
     */
    private List<ChooseCar> carList = new ArrayList<>();
    private onCarChosenListener mOnCarChosenListener;

    public ListDialog(Activity context, List<ChooseCar> carList) {
        super(context);
        // Outside touches and back presses cannot close it, so the cancel button or a car tap are
        // the ways out.
        setCancelable(false);

        mContext = context;
        this.carList = carList;

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = null;
        if (layoutInflater != null)
            customView = layoutInflater.inflate(R.layout.dialog_list, null);

        // The view is fully wired before setView, so it is complete when the dialog first shows.
        initView(customView);

        setView(customView);
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView(View view) {
        // The adapter receives only a weak reference to the activity, while this dialog keeps a
        // strong one in mContext.
        mAdapter = new ListDialogAdapter(new WeakReference<>(mContext));
        mAdapter.setOnCarClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.dialog_list_recycler_view);

        // Add item divider
        recyclerView.addItemDecoration(new VerticalColorItemDecoration(mContext, R.dimen.divider_very_tiny, R.color.divider));

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Data is set after the adapter and layout manager are attached, so the list renders from
        // the caller's items.
        mAdapter.setData(carList);

        view.findViewById(R.id.dialog_list_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling closes the dialog without calling the car-chosen listener.
                dismiss();
            }
        });
    }

    @Override
    public void onCarClick(ChooseCar car) {
        // The dialog closes before the callback. If no listener is set, the chosen car goes
        // nowhere.
        dismiss();

        if (mOnCarChosenListener != null)
            mOnCarChosenListener.onCarClicked(car);
    }

    public void setOnCarChosenListener(onCarChosenListener listener) {
        mOnCarChosenListener = listener;
    }

    public interface onCarChosenListener {
        void onCarClicked(ChooseCar car);
    }
}
