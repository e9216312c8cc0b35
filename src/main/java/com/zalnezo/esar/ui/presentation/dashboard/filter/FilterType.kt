/*
 * Enumerates the dashboard filter kinds used by filter options.
 */
package com.zalnezo.esar.ui.presentation.dashboard.filter

enum class FilterType{
    ALL, YOUR_TRIPS
}
