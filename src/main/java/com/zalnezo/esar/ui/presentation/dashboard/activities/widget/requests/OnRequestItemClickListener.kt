/*
 * Wraps a lambda so data-bound rows can forward the clicked model and its position.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities.widget.requests

class OnRequestItemClickListener(val itemClickListener: (model: RequestUiModel, position: Int) -> Unit) {
    fun onItemClick(model: RequestUiModel, position: Int) = itemClickListener(model, position)
}
