/*
 * Shows a two-tab dashboard. Once the binding is ready, a ViewPager2 is filled with an activities
 * page and a trips page, and a TabLayoutMediator links it to the tab strip with localized titles.
 */
package com.zalnezo.esar.ui.presentation.dashboard

import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentDashboardBinding
import com.zalnezo.esar.ui._base.BindingFragment
import com.zalnezo.esar.ui.presentation.dashboard.activities.ActivitiesFragment
import com.zalnezo.esar.ui.presentation.dashboard.trips.TripsFragment
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BindingFragment::class)
class DashboardFragment :
    Hilt_DashboardFragment<FragmentDashboardBinding>() {

    @LayoutRes
    override fun getLayoutResId(): Int =
        R.layout.fragment_dashboard

    override val viewModel: DashboardViewModel by viewModels()

    override fun onViewBound(binding: FragmentDashboardBinding) {
        setupViewPager()
    }

    private fun setupViewPager() {
        // Titles are looked up by page position, so their order must match the fragment list
        // below.
        val tabTitles = mutableListOf(getText(R.string.activity), getText(R.string.trips))
        // The child fragment manager holds the pages, so they belong to this fragment.
        val fragmentAdapter = FragmentsAdapter(childFragmentManager, lifecycle)
        fragmentAdapter.addFragment(mutableListOf(ActivitiesFragment(), TripsFragment()))
        binding.viewPager.adapter = fragmentAdapter
        // attach() runs the lambda once per page to set up each tab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            binding.viewPager.setCurrentItem(tab.position, true)
            tab.text = tabTitles[position]
        }.attach()
    }
}
