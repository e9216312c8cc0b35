package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

import androidx.recyclerview.widget.DiffUtil

class CarDiffCallback : DiffUtil.ItemCallback<CarUiModel>() {

    override fun areItemsTheSame(oldItem: CarUiModel, newItem: CarUiModel): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CarUiModel, newItem: CarUiModel): Boolean =
        oldItem == newItem
}
