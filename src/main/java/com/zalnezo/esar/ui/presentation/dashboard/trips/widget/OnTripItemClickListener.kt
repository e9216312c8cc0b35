/*
 * Wraps a row-click lambda so each item binding can forward the model and position.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips.widget

class OnTripItemClickListener(
    val itemClickListener: (item: BookedTripUiModel, position: Int) -> Unit
){
    fun onItemClick(model: BookedTripUiModel, position: Int) {
        itemClickListener(model, position)
    }
}
