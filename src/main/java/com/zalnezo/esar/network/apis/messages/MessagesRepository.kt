/*
 * Fetches the message list through MessagesEndpoint, awaits it on the IO dispatcher and hands the
 * outcome to callbacks rather than returning it.
 */
package com.zalnezo.esar.network.apis.messages

import com.zalnezo.esar.network.apis.messages.models.MessageModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessagesRepository @Inject constructor(
        private val messagesEndpoint: MessagesEndpoint
) {

    suspend fun getMessages(success: (List<MessageModel>) -> Unit, fail: (Throwable) -> Unit) {
        val call = messagesEndpoint.getMessagesAsync()
        try {
            val response = withContext(Dispatchers.IO) { call.await() }
            // A null data list calls neither callback; an exception thrown inside success is
            // caught below and passed to fail.
            response.data?.run { success(this) }
        } catch (t: Throwable) {
            fail(t)
        }
    }
}
