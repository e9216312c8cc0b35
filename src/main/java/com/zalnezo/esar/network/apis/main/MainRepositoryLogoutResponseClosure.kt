/*
 * Wraps an already started logout request as a suspend function of a coroutine scope, so the
 * caller can get its token result later.
 */
package com.zalnezo.esar.network.apis.main

import com.zalnezo.esar.network.apis.authentication.models.TokenApiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class MainRepositoryLogoutResponseClosure(
    private val logoutDeferred: Deferred<TokenApiModel>
) : suspend (CoroutineScope) -> TokenApiModel {
    /**
     * The scope argument goes unused; calling only awaits the deferred, and await rethrows any
     * exception the request failed with.
     */
    override suspend fun invoke(scope: CoroutineScope): TokenApiModel = logoutDeferred.await()
}
