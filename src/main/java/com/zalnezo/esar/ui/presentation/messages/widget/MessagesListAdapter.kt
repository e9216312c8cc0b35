/*
 * Feeds MessageUiModel rows into a RecyclerView through ListAdapter, which diffs submitted lists
 * with MessageDiffCallback. Each row's binding gets the model, its position at bind time and the
 * shared click listener the layout calls.
 */
package com.zalnezo.esar.ui.presentation.messages.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.databinding.ItemMessagesBinding

class MessagesListAdapter(private val clickListener: OnMessageItemClickListener) :
    ListAdapter<MessageUiModel, MessagesListAdapter.ViewHolder>(MessageDiffCallback()) {

    /**
     * With the constructor private, holders come only from from, which inflates without attaching,
     * since RecyclerView attaches the row itself.
     */
    class ViewHolder private constructor(val binding: ItemMessagesBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MessageUiModel, position: Int, clickListener: OnMessageItemClickListener) {
            with(binding) {
                model = item
                this.position = position
                this.clickListener = clickListener
                // Applies values at once, so a recycled row never shows its old item for a frame.
                executePendingBindings()
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemMessagesBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let { holder.bind(it, position, clickListener) }
    }
}
