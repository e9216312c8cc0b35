/*
 * Custom ConstraintLayout that inflates its own list layout while it is being constructed. It
 * wires a NotificationListAdapter with a divider decoration into the contained RecyclerView.
 * Callers push data through submitListToAdapter and receive row clicks through itemClickCallback,
 * reached via OnNotificationItemClickListener.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.databinding.WidgetNotificationsListBinding
import com.zalnezo.esar.utils.decoration.VerticalColorItemDecoration

class NotificationsListWidget(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    /**
     * Both lateinit fields are assigned in init, so they are ready before any public method runs.
     */
    private lateinit var adapter: NotificationListAdapter
    private lateinit var binding: WidgetNotificationsListBinding

    /**
     * This is read at click time, not at setup, so it can be assigned after construction. While it
     * is null, clicks do nothing.
     */
    var itemClickCallback: ((NotificationUiModel, Int) -> Unit)? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, which adds the inflated layout as children of this view.
        binding = WidgetNotificationsListBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // This must follow inflation because it uses binding.recyclerView.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        adapter =
            NotificationListAdapter(
                OnNotificationItemClickListener { model: NotificationUiModel, position: Int ->
                    itemClickCallback?.invoke(model, position)
                }
            )

        binding.recyclerView.addItemDecoration(
            VerticalColorItemDecoration(
                context,
                R.dimen.divider_tiny_tiny,
                R.color.divider
            )
        )
        binding.recyclerView.adapter = adapter
    }

    fun submitListToAdapter(items: List<NotificationUiModel>) {
        // ListAdapter diffs this list against the current one off the main thread and updates only
        // the rows that changed.
        adapter.submitList(items)
    }
}
