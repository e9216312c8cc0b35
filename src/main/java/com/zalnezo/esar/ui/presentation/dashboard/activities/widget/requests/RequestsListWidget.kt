/*
 * Custom view that holds a RecyclerView of request rows with dividers; inflation and adapter setup
 * run in init, callers push data through submitListToAdapter, and clicks come back through
 * itemClickCallback.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetRequestsListBinding
import com.zalnezo.esar.utils.decoration.VerticalColorItemDecoration

class RequestsListWidget(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    /**
     * Read at click time, so it can be assigned after construction; while it is null, clicks do
     * nothing.
     */
    var itemClickCallback: ((RequestUiModel, Int) -> Unit)? = null
    private lateinit var binding: WidgetRequestsListBinding
    private lateinit var adapter: RequestsListAdapter

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // attachToRoot true adds the inflated layout as children of this ConstraintLayout.
        binding = WidgetRequestsListBinding.inflate(LayoutInflater.from(context), this, true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val listener = OnRequestItemClickListener { model, position ->
            itemClickCallback?.invoke(model, position)
        }
        adapter = RequestsListAdapter(listener)

        // Draws dividers between rows using the divider_tiny_tiny size and divider color
        // resources.
        val dividerDecoration = VerticalColorItemDecoration(
            context,
            R.dimen.divider_tiny_tiny,
            R.color.divider
        )
        binding.recyclerView.addItemDecoration(dividerDecoration)
        binding.recyclerView.adapter = adapter
    }

    /**
     * ListAdapter diffs the new list against the current one in the background before updating the
     * rows.
     */
    fun submitListToAdapter(items: List<RequestUiModel>) {
        adapter.submitList(items)
    }
}
