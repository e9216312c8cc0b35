package com.zalnezo.esar.ui.widgets.sheets.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.databinding.ItemSheetListBinding

class SheetListAdapter(
    private val items: List<String>,
    private val clickListener: OnSheetItemClickListener
) : RecyclerView.Adapter<SheetListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position, clickListener)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder private constructor(val binding: ItemSheetListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: String, position: Int, clickListener: OnSheetItemClickListener) {
            binding.model = item
            binding.position = position
            binding.clickListener = clickListener
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                return ViewHolder(ItemSheetListBinding.inflate(layoutInflater, parent, false))
            }
        }
    }
}
