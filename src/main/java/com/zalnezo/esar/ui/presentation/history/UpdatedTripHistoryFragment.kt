/*
 * Wires the trip history view model to a refreshable list: each fetch, from binding or
 * pull-to-refresh, feeds the loading state into the refresh spinner and the trip list into the
 * empty view and the list widget.
 */
package com.zalnezo.esar.ui.presentation.history

import android.view.View
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentUpdatedTripHistoryBinding
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity
import dagger.hilt.android.AndroidEntryPoint
import com.zalnezo.esar.ui._base.BindingFragment

/**
 * Trip history screen. Loads the trip history when the view is bound and on pull-to-refresh;
 * tapping a trip opens its chat.
 */
@AndroidEntryPoint(BindingFragment::class)
class UpdatedTripHistoryFragment : Hilt_UpdatedTripHistoryFragment<FragmentUpdatedTripHistoryBinding>() {

    override val viewModel: UpdatedTripHistoryViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.fragment_updated_trip_history

    override fun onViewBound(binding: FragmentUpdatedTripHistoryBinding) {
        viewModel.getTripsHistory()
        setupTripsWidget()
        setupRefreshLayout()
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getTripsHistory()
        }
    }

    private fun setupTripsWidget() {
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // never touch a stale binding.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            binding.refreshLayout.isRefreshing = isLoading
        }
        viewModel.trips.observe(viewLifecycleOwner) { trips ->
            binding.emptyView.visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
            binding.tripsWidget.submitListToAdapter(trips)
        }
        // Only the clicked item is used; the callback's second argument is ignored.
        binding.tripsWidget.itemClickCallback = { item, _ ->
            // Open the chat for the tapped trip.
            UserMessagesActivity.start(
                requireContext(),
                item.tripId,
                0,
                item.chatId,
                "history_fr",
            )
        }
    }
}
