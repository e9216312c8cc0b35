/*
 * Wraps a lambda so data-binding layouts can report item clicks through onItemClick.
 */
package com.zalnezo.esar.ui.presentation.messages.widget

class OnMessageItemClickListener(val itemClickListener: (item: MessageUiModel, position: Int) -> Unit) {
    fun onItemClick(model: MessageUiModel, position: Int) = itemClickListener(model, position)
}
