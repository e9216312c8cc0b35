/*
 * Shows booked-trip UI models as RecyclerView rows, with one ItemTripBinding per holder and
 * TripDiffCallback comparing submitted lists. Each bind passes the model, its position and the
 * shared click listener into the data binding.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnezo.esar.databinding.ItemTripBinding

class TripsListAdapter(private val clickListener: OnTripItemClickListener) :
    ListAdapter<BookedTripUiModel, TripsListAdapter.ViewHolder>(TripDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it, position, clickListener)
        }
    }

    class ViewHolder private constructor(val binding: ItemTripBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BookedTripUiModel, position: Int, clickListener: OnTripItemClickListener) {
            binding.model = item
            binding.position = position
            binding.clickListener = clickListener
            // Applies bindings now rather than on the next frame, so a recycled row does not
            // briefly show the previous item's values.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Passing false lets RecyclerView attach the row itself, while the parent still
                // supplies layout params.
                return ViewHolder(ItemTripBinding.inflate(layoutInflater, parent, false))
            }
        }
    }
}
