/*
 * Closed set of cities a CityUiModel can point to.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cityslider

enum class City(){
    DUBAI,
    RIYADH,
    JEDDAH
}
