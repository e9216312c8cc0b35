/*
 * ListAdapter that supplies CityUiModel pages to the city slider's ViewPager2 and uses
 * CityDiffCallback to diff each submitted list. Each page binds its model, its position and the
 * shared click listener to an ItemCitySliderBinding layout. Holders are created through
 * ViewHolder.from.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cityslider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalnezo.esar.databinding.ItemCitySliderBinding

class CitySliderAdapter(private val clickListener: OnCityItemClickListener) :
    ListAdapter<CityUiModel, CitySliderAdapter.ViewHolder>(CityDiffCallback()) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // getItem is typed as nullable here, so a null entry is left unbound.
        item?.let { holder.bind(it, position, clickListener) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    class ViewHolder(private val binding: ItemCitySliderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(city: CityUiModel, position: Int, clickListener: OnCityItemClickListener) {
            binding.model = city
            binding.clickListener = clickListener
            binding.position = position
            // Pushes the variables to the views now, so a reused page does not flash the previous
            // city.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // The view is inflated without attaching it, because the pager adds the page view
                // itself.
                val binding = ItemCitySliderBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
