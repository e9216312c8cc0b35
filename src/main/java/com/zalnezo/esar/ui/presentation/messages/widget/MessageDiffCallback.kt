package com.zalnezo.esar.ui.presentation.messages.widget

import androidx.recyclerview.widget.DiffUtil

class MessageDiffCallback : DiffUtil.ItemCallback<MessageUiModel>() {

    override fun areItemsTheSame(oldItem: MessageUiModel, newItem: MessageUiModel): Boolean =
        oldItem.chatId == newItem.chatId

    override fun areContentsTheSame(oldItem: MessageUiModel, newItem: MessageUiModel): Boolean =
        oldItem == newItem
}
