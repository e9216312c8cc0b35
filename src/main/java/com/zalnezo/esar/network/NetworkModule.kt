/*
 * Provides the two singleton RetrofitClient instances that EndpointsModule asks for by name. Both
 * use the same base URL, the default logging interceptor and the coroutine call adapter. Only
 * "ESAR_AUTHORIZED" also adds HeadersInterceptor, which Hilt injects.
 */
package com.zalnezo.esar.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    companion object {
        // the server's address is the setting "esar.api"
        private val BASE_URL get() = System.getProperty("esar.api", "https://api.example")
        const val API_VERSION = "/api/api/v1"
    }

    @Singleton
    @Provides
    @Named("ESAR_AUTHORIZED")
    fun esarAuthorizedClient(headersInterceptor: HeadersInterceptor) =
        RetrofitClient.Builder(
            BASE_URL
        ).build {
            useDefaultLoggerInterceptor()
            addInterceptor(headersInterceptor)
            // Lets endpoint methods return Deferred results for use from coroutines.
            addCallAdapter(CoroutineCallAdapterFactory())
        }

    @Singleton
    @Provides
    @Named("ESAR_NOT_AUTHORIZED")
    fun esarNotAuthorizedClient() =
        RetrofitClient.Builder(
            BASE_URL
        ).build {
            useDefaultLoggerInterceptor()
            addCallAdapter(CoroutineCallAdapterFactory())
        }
}
