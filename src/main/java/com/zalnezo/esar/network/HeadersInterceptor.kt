/*
 * Adds an Accept header to each request, and a Bearer Authorization header when a token is saved.
 */
package com.zalnezo.esar.network

import com.zalnezo.esar.di.datastore.UserDataStore
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the saved session's token with every call of the authorized client. */
class HeadersInterceptor @Inject constructor(private val userDataStore: UserDataStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Accept", "application/json")
        // The token is read per request, so login and clear take effect on the next call; the
        // empty default means no Authorization header is sent.
        val token = userDataStore.authToken
        if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
        return chain.proceed(request.build())
    }
}
