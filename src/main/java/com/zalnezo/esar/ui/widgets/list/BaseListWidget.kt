package com.zalnezo.esar.ui.widgets.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list widget: inflates its layout ([layoutResId]) into itself, lets the subclass create the
 * adapter ([initAdapter]) and puts it on the subclass' [recyclerView].
 * Taps on items are reported through [itemClickCallback].
 */
abstract class BaseListWidget<B : ViewDataBinding, T, A : ListAdapter<T, *>>(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    protected val binding: B =
        DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId(), this, true)

    protected lateinit var adapter: A

    var itemClickCallback: ((T, Int) -> Unit)? = null

    init {
        setupRecyclerView()
    }

    @LayoutRes
    abstract fun layoutResId(): Int

    /** Creates [adapter]. */
    abstract fun initAdapter()

    abstract fun recyclerView(): RecyclerView

    private fun setupRecyclerView() {
        initAdapter()
        recyclerView().adapter = adapter
    }

    fun submitListToAdapter(list: List<T>) {
        adapter.submitList(list)
    }
}
