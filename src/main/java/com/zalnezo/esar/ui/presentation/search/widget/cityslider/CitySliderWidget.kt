/*
 * Self-advancing city carousel. A ViewPager2 fed by CitySliderAdapter is paired with a TabLayout
 * that serves only as a page indicator. A single CountDownTimer drives the sliding: every page
 * selection, whether from a swipe or from the timer, cancels the timer and starts a fresh
 * three-second countdown. When that countdown finishes, the pager moves to the next page, wrapping
 * to the first page after the last. submitListToPager loads the cities and starts the first
 * countdown. registerLifeCycle has to be called with the host's lifecycle for the timer to stop on
 * pause and restart on resume.
 */
package com.zalnezo.esar.ui.presentation.search.widget.cityslider

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.zalnezo.esar.databinding.WidgetCitySliderBinding
import com.google.android.material.tabs.TabLayoutMediator

class CitySliderWidget(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    DefaultLifecycleObserver {
    private lateinit var adapter: CitySliderAdapter
    private lateinit var binding: WidgetCitySliderBinding
    private var currentPosition = 0
    /**
     * Only one timer is tracked, so each old timer is cancelled before being replaced; otherwise
     * it would keep firing and advance pages twice.
     */
    private var autoSlideTimer: CountDownTimer? = null

    var itemClickCallback: ((CityUiModel, position: Int) -> Unit)? = null

    init {
        initView(context)

    }

    private fun initView(context: Context) {
        binding = WidgetCitySliderBinding.inflate(LayoutInflater.from(context), this, true)

        setupAdapter()
        setupTabLayout()
        registerPageChangeListener()
    }

    private fun setupAdapter() {
        adapter = CitySliderAdapter(OnCityItemClickListener { city, position ->
            itemClickCallback?.invoke(city, position)
        })

        binding.viewPager.adapter = adapter
    }

    private fun setupTabLayout() {
        val tabLayout = binding.tabLayout
        val viewPager = binding.viewPager

        // Tabs are made non-clickable, so they only show the current page and cannot jump between
        // pages.
        TabLayoutMediator(tabLayout, viewPager) { tab, _ ->
            tab.view.isClickable = false
        }.attach()
    }

    private fun registerPageChangeListener() {
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Restarting here gives a manually swiped page the full three seconds before it
                // auto-advances.
                resetProgressIndicator()
            }
        })
    }

    private fun resetProgressIndicator() {
        currentPosition = 0
        autoSlideTimer?.cancel()
        startProgressIndicator()
    }

    private fun startProgressIndicator() {

        // The countdown runs 3000 ms with 1000 ms ticks; onTick does nothing, so only the final
        // onFinish has an effect.
        autoSlideTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                scrollToNextPage()
            }
        }.start()
    }

    private fun scrollToNextPage() {
        val currentItem = binding.viewPager.currentItem
        // Example: with 3 cities lastIndex is 2, so pages 0 and 1 advance by one, and page 2 wraps
        // back to 0.
        val lastIndex = adapter.currentList.size - 1
        if (currentItem < lastIndex) {
            binding.viewPager.setCurrentItem(currentItem + 1, true)
        } else {
            binding.viewPager.setCurrentItem(0, true)
        }
    }

    private fun startAutoSliding() {
        // With no pages there is nothing to slide to, so no timer is started.
        if (adapter.currentList.isEmpty()) return
        resetProgressIndicator()
    }

    fun submitListToPager(cities: List<CityUiModel>) {
        adapter.submitList(cities)
        startAutoSliding()
    }

    fun registerLifeCycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        // Cancelling stops a pending onFinish from scrolling the pager while the host is paused.
        autoSlideTimer?.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        // CountDownTimer.start begins again from the full duration, so after a resume the current
        // page gets a fresh three seconds.
        autoSlideTimer?.start()
    }


}
