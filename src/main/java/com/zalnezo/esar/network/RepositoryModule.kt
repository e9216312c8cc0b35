/*
 * Hilt module that builds one singleton repository for each API area from the endpoints in
 * EndpointsModule. AuthenticationRepository and MainRepository also receive UserDataStore.
 * MainRepository is the only one given two endpoints: MainEndpoint, which runs on the authorized
 * client, and NotAuthorizedEndpoint, which does not. The other three repositories each take a
 * single endpoint. Arguments are passed by position, so their order must match each repository's
 * constructor. Because every provider is @Singleton in SingletonComponent, the whole app shares
 * one instance of each repository and of each endpoint inside it.
 */
package com.zalnezo.esar.network

import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.network.apis.activities.DashboardEndpoint
import com.zalnezo.esar.network.apis.activities.DashboardRepository
import com.zalnezo.esar.network.apis.authentication.AuthenticationEndpoint
import com.zalnezo.esar.network.apis.authentication.AuthenticationRepository
import com.zalnezo.esar.network.apis.main.MainEndpoint
import com.zalnezo.esar.network.apis.main.MainRepository
import com.zalnezo.esar.network.apis.messages.MessagesEndpoint
import com.zalnezo.esar.network.apis.messages.MessagesRepository
import com.zalnezo.esar.network.apis.other.countries.CountriesEndpoint
import com.zalnezo.esar.network.apis.other.countries.CountriesRepository
import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {

    @Provides
    @Singleton
    fun authenticationRepository(
        authenticationEndpoint: AuthenticationEndpoint,
        userDataStore: UserDataStore
    ): AuthenticationRepository {
        // Hilt injects the same endpoint and UserDataStore instances that any other provider
        // asking for them receives.
        return AuthenticationRepository(
            authenticationEndpoint,
            userDataStore
        )
    }

    @Provides
    @Singleton
    fun mainRepository(
        mainEndpoint: MainEndpoint,
        notAuthorizedEndpoint: NotAuthorizedEndpoint,
        userDataStore: UserDataStore
    ): MainRepository {
        // The order is main endpoint, then the one without HeadersInterceptor, then the data
        // store; changing it must follow MainRepository's constructor.
        return MainRepository(
            mainEndpoint,
            notAuthorizedEndpoint,
            userDataStore
        )
    }

    @Provides
    @Singleton
    fun messagesRepository(
        messagesEndpoint: MessagesEndpoint
    ): MessagesRepository {
        return MessagesRepository(
            messagesEndpoint
        )
    }

    @Provides
    @Singleton
    fun dashboardRepository(
        dashboardEndpoint: DashboardEndpoint
    ): DashboardRepository {
        return DashboardRepository(
            dashboardEndpoint
        )
    }

    @Provides
    @Singleton
    fun countriesRepository(
        countriesEndpoint: CountriesEndpoint
    ): CountriesRepository {
        return CountriesRepository(
            countriesEndpoint
        )
    }
}
