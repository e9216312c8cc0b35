/*
 * RecyclerView adapter for pending-request rows: submitted lists are diffed by
 * RequestDiffCallback, and each row inflates ItemPendingRequestBinding and receives its model, its
 * position and the single shared click listener through data binding.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnezo.esar.databinding.ItemPendingRequestBinding

class RequestsListAdapter(
    private val clickListener: OnRequestItemClickListener
) : ListAdapter<RequestUiModel, RequestsListAdapter.ViewHolder>(RequestDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Every row gets the same listener instance, and the position it passes on is the one
        // captured at bind time.
        item?.let { holder.bind(it, position, clickListener) }
    }

    class ViewHolder private constructor(val binding: ItemPendingRequestBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {

        fun bind(
            item: RequestUiModel,
            position: Int,
            clickListener: OnRequestItemClickListener,
        ) {
            binding.model = item
            binding.position = position
            binding.clickListener = clickListener
            // Applies the new variables right away, so a recycled row shows this item during this
            // bind pass rather than on a later frame.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val binding = ItemPendingRequestBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }

    }
}
