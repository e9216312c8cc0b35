/*
 * Defines the flat row model the list binds to, and a mapper that copies MessageModel fields. It
 * replaces null ids with -1, a null last message with an empty string and a null unread count with
 * 0.
 */
package com.zalnezo.esar.ui.presentation.messages.widget

import com.zalnezo.esar.network.apis.messages.models.MessageModel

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

fun MessageModel.toUiModel(
    name: String,
    profileImage: String,
    role: String,
    date: String,
): MessageUiModel = MessageUiModel(
    chatId = this.chatId ?: -1,
    tripId = this.tripId ?: -1,
    image = profileImage,
    name = name,
    lastMessage = this.lastMessage ?: "",
    date = date,
    unRead = this.unRead ?: 0,
    role = role,
)
