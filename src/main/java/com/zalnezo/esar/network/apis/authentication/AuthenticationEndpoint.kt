/*
 * Declares the Retrofit GET that checks the token, returning a Deferred TokenApiModel to await.
 */
package com.zalnezo.esar.network.apis.authentication

import com.zalnezo.esar.network.apis.authentication.models.TokenApiModel
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface AuthenticationEndpoint {

    @GET("/api/api/v1/check-token")
    fun checkTokenAsync(): Deferred<TokenApiModel>
}
