/*
 * Shows the dashboard's activities screen: one widget for requests and one for notifications, both
 * fed from the view model, plus pull-to-refresh and a toolbar filter menu. Setup happens once the
 * binding exists, and every observer uses the view's lifecycle owner, so updates stop when the
 * view is destroyed. Pulling to refresh asks the view model to reload both lists. The spinner
 * stops when the loading state turns false. A filter picked in the dialog goes back to the view
 * model through onFilterSelected.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentActivitiesBinding
import com.zalnezo.esar.utils.dialogs.FilterDashboardDialog
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import com.zalnezo.esar.ui._base.BindingFragment

/**
 * [Fragment] that houses the user's activities such as requests and notifications
 * A [BaseFragment] subclass.
 */
@AndroidEntryPoint(BindingFragment::class)
class ActivitiesFragment : Hilt_ActivitiesFragment<FragmentActivitiesBinding>() {

    /**
     * The viewModels() delegate scopes the view model to this fragment, so its data survives
     * configuration changes.
     */
    override val viewModel: ActivitiesViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.fragment_activities

    override fun onViewBound(binding: FragmentActivitiesBinding) {
        setupRefreshLayout()
        setupNotificationsWidget()
        setupRequestsWidget()
        initMenuProvider()
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getRequests()
            viewModel.getNotifications()
        }

        // The spinner is only cleared here; a true value leaves it unchanged.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (!it) {
                binding.refreshLayout.isRefreshing = false
            }
        }

    }

    private fun setupRequestsWidget() {
        viewModel.requests.observe(viewLifecycleOwner) {
            // An empty list sets the widget to GONE, so it takes no space, but the empty list is
            // still submitted to the adapter.
            binding.requestsWidget.visibility =
                if (it.isNotEmpty()) View.VISIBLE
                else View.GONE
            binding.requestsWidget.submitListToAdapter(it)
        }
        binding.requestsWidget.itemClickCallback = { request, i ->

        }
    }

    private fun setupNotificationsWidget() {
        viewModel.notifications.observe(viewLifecycleOwner) {
            binding.notificationsWidget.visibility =
                if (it.isNotEmpty()) View.VISIBLE
                else View.GONE
            binding.notificationsWidget.submitListToAdapter(it)
        }
        binding.notificationsWidget.itemClickCallback = { notification, i ->

        }
    }

    private fun initMenuProvider() {
        // Tied to the view lifecycle with RESUMED, the menu is shown only while the fragment is
        // resumed and is removed with its view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.dashboard_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_dashboard -> {
                        showFilterDialog()
                    }
                }
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun showFilterDialog() {
        // The activity is held through a WeakReference and may be null if the fragment is
        // detached.
        val dialog = FilterDashboardDialog(WeakReference(activity), viewModel.filters, true)
        dialog.setOnFilterClickInterface { filter, b ->
            viewModel.onFilterSelected(filter, b)
        }
        dialog.show()
    }
}
