/*
 * Declares a Retrofit GET for the message list; the caller awaits the returned Deferred to get the
 * wrapped list.
 */
package com.zalnezo.esar.network.apis.messages

import com.zalnezo.esar.network.BaseListResponse
import com.zalnezo.esar.network.apis.messages.models.MessageModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface MessagesEndpoint {

    @GET("/api/api/v1/messages")
    fun getMessagesAsync(): Deferred<BaseListResponse<MessageModel>>
}
