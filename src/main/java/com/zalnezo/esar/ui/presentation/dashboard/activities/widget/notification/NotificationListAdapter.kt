/*
 * Shows NotificationUiModel rows in a RecyclerView. The ListAdapter compares each submitted list
 * using NotificationDiffCallback. onCreateViewHolder inflates a row binding through
 * ViewHolder.from. onBindViewHolder passes each row's item, its position and the single click
 * listener from the constructor into that binding.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.databinding.ItemNotificationBinding

/**
 * Adapter to bind a list of notifications in a recyclerView
 * @param clickListener Object to be executed when any of the item is clicked
 */
class NotificationListAdapter(private val clickListener: OnNotificationItemClickListener) :
    ListAdapter<NotificationUiModel, NotificationListAdapter.ViewHolder>(NotificationDiffCallback()) {

    /**
     * Every view type gets the same row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        NotificationListAdapter.ViewHolder.from(parent)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is stored alongside the item, so the layout has both values that
        // onItemClick takes.
        getItem(position)?.let { holder.bind(it, position, clickListener) }
    }

    /**
     * The private constructor forces creation through from, so each holder owns a freshly inflated
     * binding.
     */
    class ViewHolder private constructor(
        val binding: ItemNotificationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: NotificationUiModel, position: Int,
            clickListener: OnNotificationItemClickListener
        ) {
            binding.model = item
            binding.position = position
            binding.clickListener = clickListener
            binding.executePendingBindings() //Forces bindings to be executed immediately
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches rows itself, but passing
                // parent still lets the root's layout params resolve.
                val binding = ItemNotificationBinding.inflate(layoutInflater, parent, false)

                return ViewHolder(binding)
            }
        }
    }
}
