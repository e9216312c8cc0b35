/*
 * Wraps a lambda so that a clicked car and its position can be passed to it.
 */
package com.zalnezo.esar.ui.presentation.yourcars.widget.yourcars

class OnCarItemClickListener(val itemClickListener: (yourCar: CarUiModel, position: Int) -> Unit) {

    fun onItemClick(yourCar: CarUiModel, position: Int) = itemClickListener(yourCar, position)
}
