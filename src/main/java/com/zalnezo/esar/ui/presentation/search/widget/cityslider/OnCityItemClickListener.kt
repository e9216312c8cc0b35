/*
 * Forwards each city item click, with its model and position, to the wrapped lambda.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cityslider

class OnCityItemClickListener(val itemClickListener: (CityUiModel, Int) -> Unit) {
    fun onItemClick(model: CityUiModel, position: Int) {
        itemClickListener(model, position)
    }
}
