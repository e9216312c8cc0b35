/*
 * Shows the cars that UpdatedYourCarsViewModel loads in a list widget, with pull-to-refresh and an
 * empty view, and sends taps to the detail or listing screens. onViewBound sets up refresh,
 * observers and click handlers. The view model's yourCars and loadingState LiveData drive the list
 * and the refresh spinner. The isCarDeleted flag on the shared Model singleton triggers a reload
 * on resume. Listing a new car first asks about an unfinished car if there is one; otherwise it
 * opens ListACarActivity or RulesActivity, depending on the profile's listed-car count.
 */
package com.zalnezo.esar.ui.presentation.yourcars

import android.content.Intent
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentUpdatedYourCarsBinding
import com.zalnezo.esar.io.model.Model
import com.zalnezo.esar.ui.activities.CarDetailListActivity
import com.zalnezo.esar.ui.activities.ListACarActivity
import com.zalnezo.esar.ui.activities.RulesActivity
import com.zalnezo.esar.utils.dialogs.ConfirmDialog
import dagger.hilt.android.AndroidEntryPoint
import com.zalnezo.esar.ui._base.BindingFragment

@AndroidEntryPoint(BindingFragment::class)
class UpdatedYourCarsFragment :
    Hilt_UpdatedYourCarsFragment<FragmentUpdatedYourCarsBinding>() {

    override val viewModel: UpdatedYourCarsViewModel by viewModels()
    override fun getLayoutResId(): Int =
        R.layout.fragment_updated_your_cars


    override fun onViewBound(binding: FragmentUpdatedYourCarsBinding) {
        setupRefreshLayout()
        setupObservers()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // A car deleted in its hub (DeleteYourListingFragment) leaves the list, as in YourCarsFragment
        if (Model.getInstance().isCarDeleted) {
            // The flag is cleared before reloading, so later resumes don't reload again until
            // another deletion sets it.
            Model.getInstance().isCarDeleted = false
            viewModel.loadYourCars()
        }
    }

    private fun setupClickListeners() {
        binding.listCarsBtn.setOnClickListener {
            listCars()
        }
        binding.yourCarsWidget.itemClickCallback = { model, _ ->
            // Only cars that finished every listing phase can be opened
            if (model.carInPhase != 100) {
                showCantSeeListing()
            } else {
                val intent = Intent(activity, CarDetailListActivity::class.java)
                // The detail screen gets the tapped car's id under the "car_id" extra.
                intent.putExtra("car_id", model.id)
                startActivity(intent)
            }
        }
    }

    private fun showCantSeeListing() {
        val confirmDialog = ConfirmDialog(
            activity,
            getString(R.string.cant_see_listing),
            getString(R.string.ok),
            "",
            false,
            ""
        )
        confirmDialog.setOnPositiveButtonClickListener {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }

    private fun listCars() {
        // An unfinished car takes precedence, so the rules check below is skipped while one
        // exists.
        if (viewModel.isThereUnfinishedCar) {
            askToContinueListing()
        } else {
            // Users who have not listed any car yet see the rules first
            val profileListedCars = viewModel.getProfileListedCars()
            // Only an exact count of 0 opens the rules; for example, null or 3 both open
            // ListACarActivity.
            if (profileListedCars == null || profileListedCars != 0) {
                startActivity(Intent(activity, ListACarActivity::class.java))
            } else {
                startActivity(Intent(activity, RulesActivity::class.java))
            }
        }
    }

    private fun askToContinueListing() {
        val confirmDialog = ConfirmDialog(
            activity,
            getString(R.string.unfinished_car),
            getString(R.string.ok),
            getString(R.string.cancel),
            false,
            ""
        )
        // Confirming resumes listing; cancelling only closes the dialog.
        confirmDialog.setOnPositiveButtonClickListener {
            confirmDialog.dismiss()
            startActivity(Intent(activity, ListACarActivity::class.java))
        }
        confirmDialog.setOnNegativeButtonClickListener {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadYourCars()
        }
    }

    private fun setupObservers() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // A true loading value leaves the spinner unchanged; only false stops it.
            if (!it) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        viewModel.yourCars.observe(viewLifecycleOwner) {
            // Any list delivery also stops the spinner, even if loadingState never reports false;
            // an empty list still reaches the widget and shows the empty view.
            binding.refreshLayout.isRefreshing = false
            binding.yourCarsWidget.submitListToAdapter(it)
            binding.emptyView.isVisible = it.isEmpty()
        }
    }


}
