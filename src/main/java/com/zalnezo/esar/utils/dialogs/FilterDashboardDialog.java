/*
 * Shows a list of FilterDashboard entries in a RecyclerView inside a dialog and reports the tapped
 * entry and its position to a single listener. The constructor flag chooses which of two adapters
 * renders the list. Both adapters call back into this dialog through their own
 * onFilterClickInterface, and those interfaces share one onFilterClick signature, so a single
 * method serves either. A tap dismisses the dialog before forwarding the choice.
 */
package com.zalnezo.esar.utils.dialogs;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnezo.esar.R;
import com.zalnezo.esar.io.model.FilterDashboard;
import com.zalnezo.esar.ui.adapters.FilterDashboardAdapter;
import com.zalnezo.esar.ui.adapters.TripsFilterDialogAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class FilterDashboardDialog extends Dialog implements FilterDashboardAdapter.onFilterClickInterface, TripsFilterDialogAdapter.onFilterClickInterface {
    private WeakReference<Activity> mContext;
    private List<FilterDashboard> mFilterDashboardList;
    private onFilterClickInterface mOnFilterClickInterface;
    // true uses the standard filter adapter, false the trips filter adapter
    private boolean isStandard;

    public FilterDashboardDialog(WeakReference<Activity> context, List<FilterDashboard> filterDashboardList, boolean isStandard) {
        // The activity is read from the weak reference here, so it must still be alive when the
        // dialog is built.
        super(context.get(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);

        // The content view is set before init runs, because init looks up the RecyclerView in it.
        setContentView(R.layout.filter_dashboard_dialog);

        mContext = context;
        mFilterDashboardList = filterDashboardList;
        this.isStandard = isStandard;
        init();
    }

    private void init() {
        RecyclerView recyclerView = findViewById(R.id.filter_dashboard_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext.get()));

        // Both branches attach the adapter and then hand it the same list. Only the adapter class
        // differs.
        if (isStandard) {
            FilterDashboardAdapter adapter = new FilterDashboardAdapter(mContext);
            adapter.setOnFilterClickInterface(this);
            recyclerView.setAdapter(adapter);
            adapter.setData(mFilterDashboardList);
        } else {
            TripsFilterDialogAdapter adapter = new TripsFilterDialogAdapter(mContext);
            adapter.setOnFilterClickInterface(this);
            recyclerView.setAdapter(adapter);
            adapter.setData(mFilterDashboardList);
        }
    }

    /**
     * This one method satisfies both adapters' click interfaces.
     */
    @Override
    public void onFilterClick(FilterDashboard filterDashboard, int position) {
        // Dismissing first closes the dialog even when no listener has been set, in which case the
        // choice is dropped.
        dismiss();
        if (mOnFilterClickInterface != null)
            mOnFilterClickInterface.onFilterClicked(filterDashboard, position);
    }

    public void setOnFilterClickInterface(onFilterClickInterface listener) {
        mOnFilterClickInterface = listener;
    }

    public interface onFilterClickInterface {
        void onFilterClicked(FilterDashboard filterDashboard, int position);
    }

}
