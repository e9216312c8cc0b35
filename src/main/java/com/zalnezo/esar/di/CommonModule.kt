/*
 * Hilt module for the app-wide component: whenever IResourceProvider is injected, it supplies a
 * ResourceProvider built from the application context and the injected UserDataStore. The provider
 * has no scope annotation, so each injection gets a new instance.
 */
package com.zalnezo.esar.di

import android.content.Context
import com.zalnezo.esar.di.datastore.UserDataStore
import com.zalnezo.esar.utils.IResourceProvider
import com.zalnezo.esar.utils.ResourceProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class CommonModule {

    @Provides
    fun resourceProvider(
        @ApplicationContext context: Context,
        userDataStore: UserDataStore
    ): IResourceProvider = ResourceProvider(context, userDataStore)
}
