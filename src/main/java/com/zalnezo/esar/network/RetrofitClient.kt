/*
 * Collects interceptors and call adapters inside the build block, then builds one OkHttp client
 * and one Retrofit with a Gson converter. create returns a proxy for any endpoint interface.
 */
package com.zalnezo.esar.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A Retrofit client of the esar server, built with [Builder]. */
class RetrofitClient private constructor(private val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    class Builder(private val baseUrl: String) {
        private val clientBuilder = OkHttpClient.Builder()
        private val retrofitBuilder = Retrofit.Builder()

        // BASIC logs each request and response line, without headers or bodies.
        fun useDefaultLoggerInterceptor() {
            clientBuilder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        }

        fun addInterceptor(interceptor: Interceptor) {
            clientBuilder.addInterceptor(interceptor)
        }

        fun addCallAdapter(factory: CallAdapter.Factory) {
            retrofitBuilder.addCallAdapterFactory(factory)
        }

        fun build(block: Builder.() -> Unit): RetrofitClient {
            // The block runs first, so its interceptors and adapters are in place before the
            // client and Retrofit are built.
            block()
            return RetrofitClient(
                retrofitBuilder
                    .baseUrl(baseUrl)
                    .client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            )
        }
    }
}
