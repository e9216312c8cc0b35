package com.zalnezo.esar.ui.presentation.messages.widget

data class MessageUiModel(
    val chatId: Int,
    val tripId: Int,
    val image: String,
    val name: String,
    val lastMessage: String,
    val date: String,
    val unRead: Int,
    val role: String,
)
