/*
 * Hilt module that builds a singleton proxy for each endpoint interface from a named
 * RetrofitClient. Five providers ask for the "ESAR_AUTHORIZED" client, which NetworkModule builds
 * with HeadersInterceptor. NotAuthorizedEndpoint uses "ESAR_NOT_AUTHORIZED", which has no such
 * interceptor. Each @Named string must match a provider in NetworkModule exactly, or Dagger
 * reports a missing binding at compile time. Repositories in RepositoryModule receive these
 * singletons, so every repository shares one proxy per interface.
 */
package com.zalnezo.esar.network

import com.zalnezo.esar.network.apis.activities.DashboardEndpoint
import com.zalnezo.esar.network.apis.authentication.AuthenticationEndpoint
import com.zalnezo.esar.network.apis.main.MainEndpoint
import com.zalnezo.esar.network.apis.messages.MessagesEndpoint
import com.zalnezo.esar.network.apis.other.countries.CountriesEndpoint
import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class EndpointsModule {

    @Provides
    @Singleton
    fun authenticationEndpoint(
        @Named("ESAR_AUTHORIZED") restClient: RetrofitClient
    ): AuthenticationEndpoint = restClient.create(AuthenticationEndpoint::class.java)

    @Provides
    @Singleton
    fun mainEndpoint(
        @Named("ESAR_AUTHORIZED") restClient: RetrofitClient
    ): MainEndpoint = restClient.create(MainEndpoint::class.java)

    @Provides
    @Singleton
    fun messagesEndpoint(
        @Named("ESAR_AUTHORIZED") restClient: RetrofitClient
    ): MessagesEndpoint = restClient.create(MessagesEndpoint::class.java)

    @Provides
    @Singleton
    fun dashboardEndpoint(
        @Named("ESAR_AUTHORIZED") restClient: RetrofitClient
    ): DashboardEndpoint = restClient.create(DashboardEndpoint::class.java)

    @Provides
    @Singleton
    fun countriesEndpoint(
        @Named("ESAR_AUTHORIZED") restClient: RetrofitClient
    ): CountriesEndpoint = restClient.create(CountriesEndpoint::class.java)

    /**
     * The only endpoint built on the client without HeadersInterceptor, so its calls do not get
     * the headers that interceptor adds.
     */
    @Provides
    @Singleton
    fun notAuthorizedEndpoint(
        @Named("ESAR_NOT_AUTHORIZED") restClient: RetrofitClient
    ): NotAuthorizedEndpoint = restClient.create(NotAuthorizedEndpoint::class.java)
}
