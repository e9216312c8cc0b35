/*
 * Builds the search home screen by binding ViewModel LiveData (featured, recently viewed and deal
 * cars, cities and loading state) to widgets in the binding, and by routing taps to other
 * activities. onViewBound runs all setup once. Each helper attaches an observer tied to
 * viewLifecycleOwner and a click callback. The collapsing app bar drives the toolbar tint and
 * fades the greeting and search bar as it scrolls. The pull-to-refresh spinner stops whenever a
 * car list emits or loading turns false.
 */
package com.zalnezo.esar.ui.presentation.search

import android.content.Intent
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import com.zalnezo.esar.CountriesCache
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.FragmentSearchBinding
import com.zalnezo.esar.ui.activities.LandingActivity
import com.zalnezo.esar.ui.activities.OtherCarProfileActivity
import com.zalnezo.esar.ui.activities.RentCarActivity
import com.zalnezo.esar.ui.presentation.search.widget.cityslider.City
import com.zalnezo.esar.ui.presentation.search.widget.cityslider.CityUiModel
import com.zalnezo.esar.ui.presentation.widget.SearchToolbarWidget
import com.zalnezo.esar.ui.widgets.sheets.list.BottomSheetListWidget
import com.zalnezo.esar.utils.DateTimeUtils
import com.zalnezo.esar.utils.PrefUtils
import com.zalnezo.esar.utils.SyncUtils
import com.zalnezo.esar.utils.ViewUtils
import com.zalnezo.esar.utils.firebase.analytics.Analytics
import com.zalnezo.esar.utils.intents.IntentUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.absoluteValue
import com.zalnezo.esar.ui._base.BindingFragment

@AndroidEntryPoint(BindingFragment::class)
class SearchFragment : Hilt_SearchFragment<FragmentSearchBinding>() {

    /**
     * Scoped to this fragment through viewModels(), so every observer below reads the same
     * instance.
     */
    override val viewModel: SearchViewModel by viewModels()
    /**
     * Assigned in setupToolbar and read only inside the app bar offset listener, so setupToolbar
     * must have run before the first offset callback.
     */
    private lateinit var mainToolbar: MaterialToolbar

    override fun getLayoutResId() = R.layout.fragment_search

    /**
     * Each helper wires its own observer or listener, so the order matters little. mainToolbar is
     * the one shared value: setupToolbar assigns it, and the offset listener reads it later.
     */
    override fun onViewBound(binding: FragmentSearchBinding) {
        setupFeaturedCarsWidget()
        setupRecentlyViewedWidget()
        setupRecentDealsWidget()
        setupInviteFriendsWidget()
        setupCarsLinesImage()
        setupClickListeners()
        setupCollapsingToolbar()
        setupRefreshLayout()
        setupToolbar()
        setupCitiesWidget()
    }

    private fun setupCitiesWidget() {
        binding.searchFragmentContent.citiesWidget.apply {
            registerLifeCycle(lifecycle)
            // Observe to changes in the ViewModel
            viewModel.cities.observe(viewLifecycleOwner) { cities ->
                binding.searchFragmentContent.citiesWidget.submitListToPager(cities)
            }
            // The position argument is unused; tapping any city goes through onCityClicked.
            itemClickCallback = { cityUiModel, position ->
                onCityClicked(cityUiModel)
            }
        }
    }

    private fun setupToolbar() {
        // The toolbar lives in the host activity, not this layout, so the activity must contain
        // R.id.main_toolbar as a SearchToolbarWidget.
        mainToolbar = requireActivity().findViewById<SearchToolbarWidget>(R.id.main_toolbar).toolbar()
    }

    private fun setupRefreshLayout() {
        binding.searchFragmentContent.searchSwipeRefresh.setOnRefreshListener {
            viewModel.refreshLayout()
        }
        // Only a false value stops the spinner. True is ignored because the swipe gesture already
        // shows it.
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (!it) {
                binding.searchFragmentContent.searchSwipeRefresh.isRefreshing = false
            }
        }
    }

    private fun setupCollapsingToolbar() {
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Tinted toolbar background when fully expanded, transparent otherwise
            mainToolbar.setBackgroundColor(if (verticalOffset == 0) {
                 ContextCompat.getColor(requireActivity(), R.color.grey_transparent)
            } else {
                Color.TRANSPARENT
            })

            // Making "Hello Name" Gradually disappears as our toolbar starts scrolling
            binding.titleTv.alpha = getScrollingTextAlpha(verticalOffset, appBarLayout.totalScrollRange.toFloat())

            // Making change search bar hint and text gray when expanded and white when collapsed
            binding.searchView.alpha = getScrollingTextAlpha(verticalOffset, appBarLayout.totalScrollRange.toFloat())
            binding.searchEt.setHintTextColor(getScrollingTextColor(verticalOffset, appBarLayout.totalScrollRange.toFloat()))
            binding.searchEt.setTextColor(getScrollingTextColor(verticalOffset, appBarLayout.totalScrollRange.toFloat()))
        })
    }

    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so the
     * absolute ratio goes from 0 to 1. With a range of 200 and an offset of -50, the ratio is 0.25
     * and the alpha is 0.75; fully collapsed gives 0.
     */
    private fun getScrollingTextAlpha(verticalOffset: Int, totalScrollRange: Float): Float {
        return 1f - (verticalOffset / totalScrollRange).absoluteValue
    }

    /**
     * Uses the same 0 to 1 ratio as the blend fraction, so 0 gives gray and 1 gives white. With a
     * range of 200 and an offset of -50, the color sits a quarter of the way from gray to white.
     */
    private fun getScrollingTextColor(verticalOffset: Int, totalScrollRange: Float): Int {
        return ColorUtils.blendARGB(getColor(requireContext(), R.color.gray),
            getColor(requireContext(), R.color.white),
            (verticalOffset / totalScrollRange).absoluteValue)
    }

    private fun setupClickListeners() {
        with(binding.searchFragmentContent) {
            listCarsBtn.setOnClickListener {
                IntentUtil.openBrowser(requireActivity(), "https://listing.example/")
            }
        }

        // Tapping the search field opens the country sheet from onSearchClicked.
        binding.searchEt.setOnClickListener { onSearchClicked() }
    }

    private fun onCityClicked(cityUiModel: CityUiModel) {
        // Only these three cities log an analytics event. Any other city logs nothing but still
        // opens the rent screen below.
        when (cityUiModel.city) {
            City.DUBAI -> Analytics.logDubaiEvent()
            City.RIYADH -> Analytics.logRiyadhEvent()
            City.JEDDAH -> Analytics.logJeddahEvent()
            else -> { }
        }
        RentCarActivity.openScreen(requireContext(), cityUiModel.cityName,
            null, DateTimeUtils.getDate(1), DateTimeUtils.getDate(3), true)
    }

    // Handle search box click
    private fun onSearchClicked() {
        // The list variant depends on SyncUtils.isArabicLanguage. The tapped position is turned
        // back into a name by CountriesCache.getSelectedCountryName, so both calls rely on the
        // cache using the same list order.
        val countries = CountriesCache.getCorrectSheetList(SyncUtils.isArabicLanguage(requireContext()))
        BottomSheetListWidget.bottomSheetFullFunction(countries, itemClickListener = { _, position ->
            RentCarActivity.openScreen(requireContext(), CountriesCache.getSelectedCountryName(position))
        }, fragmentManager = childFragmentManager)
    }

    private fun setupCarsLinesImage() {
        // In case of letters are in Arabic, we have to put the picture mirrored, if not RTL, we put the normal picture
        binding.searchFragmentContent.carLinesIv.setImageResource(if (ViewUtils.isRTL()) R.drawable.car_lines_flipped else R.drawable.car_lines)
    }

    private fun setupFeaturedCarsWidget() {
        viewModel.featuredCars.observe(viewLifecycleOwner) {
            binding.searchFragmentContent.featuredCarsWidget.submitList(it)
            // Every emission of a car list also ends pull-to-refresh, alongside the loadingState
            // observer. After a refresh, the spinner stops when the first list arrives.
            binding.searchFragmentContent.searchSwipeRefresh.isRefreshing = false
        }
        // All three car widgets share startCarActivity, so a tap opens the same profile screen
        // whichever list it came from; position is unused.
        binding.searchFragmentContent.featuredCarsWidget.itemClickCallback = { carUiModel, position ->
            startCarActivity(carUiModel.id)
        }
    }

    private fun setupRecentlyViewedWidget() {
        viewModel.viewedCars.observe(viewLifecycleOwner) {
            binding.searchFragmentContent.recentlyCarsWidget.submitList(it)
            binding.searchFragmentContent.searchSwipeRefresh.isRefreshing = false
        }
        binding.searchFragmentContent.recentlyCarsWidget.itemClickCallback = { carUiModel, position ->
            startCarActivity(carUiModel.id)
        }
    }

    private fun setupRecentDealsWidget() {
        viewModel.recentDeals.observe(viewLifecycleOwner) {
            binding.searchFragmentContent.recentDealsWidget.submitList(it)
            binding.searchFragmentContent.searchSwipeRefresh.isRefreshing = false
        }
        binding.searchFragmentContent.recentDealsWidget.itemClickCallback = { carUiModel, position ->
            startCarActivity(carUiModel.id)
        }
    }

    private fun startCarActivity(carId: Int) {
        // The extras are plain string keys that OtherCarProfileActivity must read under the same
        // names. generic_dates is always sent as 1 from this screen.
        with (Intent(activity, OtherCarProfileActivity::class.java)) {
            putExtra("car_id", carId)
            putExtra("generic_dates", 1)
            startActivity(this)
        }
    }

    private fun setupInviteFriendsWidget() {
        binding.searchFragmentContent.inviteFriendsWidget.actionClickCallback = {
            shareInviteLink()
        }
    }

    private fun shareInviteLink() {
        val token = PrefUtils.getAuthTokenPreference(requireContext())
        // When it is guest can't invite any user
        if (token.isNotEmpty()) {
            // The shared link ends with this app's own package name, so it follows whichever build
            // is running.
            ViewUtils.shareLinkViaInstalledApps(requireActivity(), "https://play.google.com/store/apps/details?id=" + requireActivity().packageName)
        } else {
            // Without a token, the user is sent to LandingActivity instead of a share sheet.
            LandingActivity.start(requireContext())
        }
    }
}
