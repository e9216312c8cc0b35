/*
 * Immutable description of one dashboard filter choice and whether it is active.
 */
package com.zalnezo.esar.ui.presentation.dashboard.filter

data class FilterOption(
    val type: FilterType,
    val name: String,
    val isActive: Boolean
)
