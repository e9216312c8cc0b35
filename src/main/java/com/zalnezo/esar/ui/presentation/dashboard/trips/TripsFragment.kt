package com.zalnezo.esar.ui.presentation.dashboard.trips

import android.view.View
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentTripsBinding
import com.zalnezo.esar.ui.presentation.userMessages.UserMessagesActivity
import dagger.hilt.android.AndroidEntryPoint
import com.zalnezo.esar.ui._base.BindingFragment

/**
 * Dashboard "Trips" tab: the current (started, booked and waiting) trips; the view model loads them
 * when it is created. Tapping a trip opens its details.
 */
@AndroidEntryPoint(BindingFragment::class)
class TripsFragment : Hilt_TripsFragment<FragmentTripsBinding>() {

    override val viewModel: TripsViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.fragment_trips

    override fun onViewBound(binding: FragmentTripsBinding) {
        setupTripsWidget()
    }

    private fun setupTripsWidget() {
        viewModel.trips.observe(viewLifecycleOwner) { trips ->
            binding.emptyView.visibility = if (trips.isEmpty()) View.VISIBLE else View.GONE
            binding.tripsWidget.submitListToAdapter(trips)
        }
        binding.tripsWidget.itemClickCallback = { item, _ ->
            // Open the details of the tapped trip.
            UserMessagesActivity.start(
                requireContext(),
                item.tripId,
                0,
                item.chatId,
                "dashboard_fr",
            )
        }
    }
}
