package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.databinding.ItemYourCarsBinding

class YourCarsListAdapter(private val clickListener: OnCarItemClickListener) :
    ListAdapter<CarUiModel, YourCarsListAdapter.ViewHolder>(CarDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        model?.let { holder.bind(it, position, clickListener) }
    }

    class ViewHolder private constructor(val binding: ItemYourCarsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CarUiModel, position: Int, clickListener: OnCarItemClickListener) {
            binding.model = item
            binding.position = position
            binding.clickListener = clickListener
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemYourCarsBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
