/*
 * Plugs the trip layout and adapter into BaseListWidget by supplying the layout resource, the
 * RecyclerView to drive and an adapter whose row clicks are forwarded to itemClickCallback.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetTripListBinding
import com.zalnezo.esar.ui.widgets.list.BaseListWidget

class TripsListWidget(context: Context, attrs: AttributeSet) :
    BaseListWidget<WidgetTripListBinding, BookedTripUiModel, TripsListAdapter>(
        context,
        attrs
    ) {
    override fun layoutResId(): Int {
        return R.layout.widget_trip_list
    }

    override fun initAdapter() {
        // Clicks do nothing while itemClickCallback is null.
        adapter = TripsListAdapter(OnTripItemClickListener { model, position ->
            itemClickCallback?.invoke(model, position)
        })
    }

    override fun recyclerView(): RecyclerView {
        return binding.recyclerView
    }
}
