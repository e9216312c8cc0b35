package com.zalnezo.esar.ui.presentation.dashboard.activities

internal class ActivitiesViewModelGetRequestsClosure1x2(private val viewModel: ActivitiesViewModel) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.hideLoading()
    }
}
