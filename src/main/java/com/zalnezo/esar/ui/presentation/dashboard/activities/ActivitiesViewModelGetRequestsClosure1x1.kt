package com.zalnezo.esar.ui.presentation.dashboard.activities

import com.zalnezo.esar.network.apis.activities.models.PendingRequestModel
import com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests.toUiModel

internal class ActivitiesViewModelGetRequestsClosure1x1(private val viewModel: ActivitiesViewModel) :
    (List<PendingRequestModel>) -> Unit {
    override fun invoke(response: List<PendingRequestModel>) {
        viewModel.hideLoading()

        viewModel._requests.postValue(response.map {
            val renterImage = it.renterUserImageLarge ?: ""
            val requestImage = viewModel.getRequestImage(renterImage)
            val timeLeft = viewModel.getTimeLeft(it.createdAt ?: "")
            val title = viewModel.getRequestTitle(it)
            val (startDate, endDate) = viewModel.getStartEndDate(
                it.startTrip ?: "",
                it.endTrip ?: ""
            )

            it.toUiModel(requestImage, title, startDate, endDate, timeLeft)

        }.reversed())
    }
}
