/*
 * Gives the dashboard a Hilt-injected view model with only what BaseViewModel provides.
 */
package com.zalnezo.esar.ui.presentation.dashboard

import com.zalnezo.esar.ui._base.BaseViewModel
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class DashboardViewModel @Inject constructor() : BaseViewModel()
