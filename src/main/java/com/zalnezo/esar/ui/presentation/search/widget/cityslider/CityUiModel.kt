/*
 * Holds one slider page's drawable image, title, City value and city name.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cityslider

import androidx.annotation.DrawableRes

data class CityUiModel(
    @DrawableRes
    val image: Int,
    val title: String,
    val city: City,
    val cityName: String
)
