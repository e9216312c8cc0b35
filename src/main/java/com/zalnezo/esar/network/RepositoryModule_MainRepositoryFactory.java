/*
 * Supplies a MainRepository by resolving three dependencies from their providers, a MainEndpoint,
 * a NotAuthorizedEndpoint and a UserDataStore, and passing them to the RepositoryModule method.
 * The two endpoints come from separate providers, so the repository holds one of each.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.main.MainEndpoint;
import com.zalnezo.esar.network.apis.main.MainRepository;
import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_MainRepositoryFactory implements Factory<MainRepository> {
  private final RepositoryModule module;

  private final Provider<MainEndpoint> mainEndpointProvider;

  /**
   * Resolving this endpoint goes through its own provider, separately from the main endpoint.
   */
  private final Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public RepositoryModule_MainRepositoryFactory(RepositoryModule module,
      Provider<MainEndpoint> mainEndpointProvider,
      Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.module = module;
    this.mainEndpointProvider = mainEndpointProvider;
    this.notAuthorizedEndpointProvider = notAuthorizedEndpointProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public MainRepository get() {
    // All three providers are resolved on every call, in the argument order of the module method:
    // main endpoint, then not-authorized endpoint, then store.
    return mainRepository(module, mainEndpointProvider.get(), notAuthorizedEndpointProvider.get(), userDataStoreProvider.get());
  }

  public static RepositoryModule_MainRepositoryFactory create(RepositoryModule module,
      Provider<MainEndpoint> mainEndpointProvider,
      Provider<NotAuthorizedEndpoint> notAuthorizedEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new RepositoryModule_MainRepositoryFactory(module, mainEndpointProvider, notAuthorizedEndpointProvider, userDataStoreProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static MainRepository mainRepository(RepositoryModule instance, MainEndpoint mainEndpoint,
      NotAuthorizedEndpoint notAuthorizedEndpoint, UserDataStore userDataStore) {
    return Preconditions.checkNotNullFromProvides(instance.mainRepository(mainEndpoint, notAuthorizedEndpoint, userDataStore));
  }
}
