package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.notification

/**
 * Object to be executed when any of the items is clicked
 */
class OnNotificationItemClickListener(val itemClickListener: (NotificationUiModel, Int) -> Unit) {
    /**
     * Forwards the call unchanged, with the position the item had when bound.
     */
    fun onItemClick(model: NotificationUiModel, position: Int) {
        itemClickListener(model, position)
    }
}
