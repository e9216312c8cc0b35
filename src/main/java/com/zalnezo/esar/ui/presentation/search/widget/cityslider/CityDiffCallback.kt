package com.zalnezo.esar.ui.presentation.search.widget.cityslider

import androidx.recyclerview.widget.DiffUtil

class CityDiffCallback : DiffUtil.ItemCallback<CityUiModel>() {

    override fun areItemsTheSame(oldItem: CityUiModel, newItem: CityUiModel): Boolean =
        oldItem.city == newItem.city

    override fun areContentsTheSame(oldItem: CityUiModel, newItem: CityUiModel): Boolean =
        oldItem == newItem
}
