package com.zalnezo.esar.ui.presentation.dashboard

import com.zalnezo.esar.ui._base.BaseViewModel
import javax.inject.Inject

class DashboardViewModel @Inject constructor() : BaseViewModel()
