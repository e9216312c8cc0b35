/*
 * Supplies MainRepository objects through Dagger's Factory interface from three providers: the
 * main endpoint, the endpoint for the not-authorized calls and the UserDataStore. create() and the
 * constructor only store the providers; get() resolves all three and newInstance passes them to
 * the repository constructor. The argument order of the constructor, create() and newInstance is
 * the same, so any change to MainRepository's constructor must be mirrored in all three.
 */
package com.zalnezo.esar.network.apis.main;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<MainEndpoint> mainEndpointProvider;

  private final Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public MainRepository_Factory(Provider<MainEndpoint> mainEndpointProvider,
      Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.mainEndpointProvider = mainEndpointProvider;
    this.notAuthorizedEndpointProvider = notAuthorizedEndpointProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public MainRepository get() {
    // Providers are resolved in argument order on every call and the result is not cached, so each
    // get() yields a distinct repository.
    return newInstance(mainEndpointProvider.get(), notAuthorizedEndpointProvider.get(), userDataStoreProvider.get());
  }

  public static MainRepository_Factory create(Provider<MainEndpoint> mainEndpointProvider,
      Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new MainRepository_Factory(mainEndpointProvider, notAuthorizedEndpointProvider, userDataStoreProvider);
  }

  public static MainRepository newInstance(MainEndpoint mainEndpoint,
      NotAuthorizedEndpoint notAuthorizedEndpoint, UserDataStore userDataStore) {
    return new MainRepository(mainEndpoint, notAuthorizedEndpoint, userDataStore);
  }
}
