package com.zalnezo.esar.ui.presentation.dashboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class FragmentsAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragmentList: ArrayList<Fragment> = ArrayList()

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    // A page asked for again after it was destroyed needs a new fragment: the listed one gives its class and arguments
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position].javaClass.getDeclaredConstructor().newInstance()
            .apply { arguments = fragmentList[position].arguments }
    }

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    fun addFragment(fragments: List<Fragment>) {
        fragmentList.addAll(fragments)
    }
}
