/*
 * Keeps the main activity's toolbar in step with navigation. After enableDestinationListener
 * registers a listener on the NavController, every destination change picks a toolbar setup by
 * destination id. The dashboard, messages, trip history and cars screens show the regular toolbar
 * with a title and menu button and hide the search toolbar. The search screen swaps in the search
 * toolbar instead. Any other destination leaves the toolbar as the previous screen set it.
 */
package com.zalnezo.esar.ui.presentation.main

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.zalnezo.esar.R

class NavigationListenerHelper(
    private val activity: MainActivity,
    private val navController: NavController
) {

    /**
     * NavController also calls a newly added listener for the current destination, if there is
     * one. Each call to this method adds one more listener.
     */
    fun enableDestinationListener() {
        navController.addOnDestinationChangedListener { _: NavController, destination: NavDestination, _: Bundle? ->
            when (destination.id) {
                R.id.updated_dashboard_fragment -> {
                    activity.run {
                        setToolbarTitle(R.string.dashboard)
                        shouldShowToolbar(true)
                        shouldShowMenuButton(true)
                        shouldShowSearchToolbar(false)
                    }
                }
                R.id.updated_messages_fragment -> {
                    activity.run {
                        setToolbarTitle(R.string.messages)
                        shouldShowToolbar(true)
                        shouldShowMenuButton(true)
                        shouldShowSearchToolbar(false)
                    }
                }
                R.id.updated_trip_history_fragment -> {
                    activity.run {
                        setToolbarTitle(R.string.trip_history)
                        shouldShowToolbar(true)
                        shouldShowMenuButton(true)
                        shouldShowSearchToolbar(false)
                    }
                }
                R.id.updated_your_cars_fragment -> {
                    activity.run {
                        setToolbarTitle(R.string.your_cars)
                        shouldShowToolbar(true)
                        shouldShowMenuButton(true)
                        shouldShowSearchToolbar(false)
                    }
                }
                // Title and menu button are not touched here, so they keep whatever the previous
                // destination set while the regular toolbar is hidden.
                R.id.updated_search_fragment -> {
                    activity.run {
                        shouldShowToolbar(false)
                        shouldShowSearchToolbar(true)
                    }
                }
            }
        }
    }
}
