/*
 * Supplies an AuthenticationRepository by resolving an AuthenticationEndpoint and a UserDataStore
 * from their providers and passing both to the RepositoryModule method.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.authentication.AuthenticationEndpoint;
import com.zalnezo.esar.network.apis.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_AuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final RepositoryModule module;

  /**
   * Resolving this endpoint runs through its own factory, so asking for a repository may also
   * resolve a RetrofitClient.
   */
  private final Provider<AuthenticationEndpoint> authenticationEndpointProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public RepositoryModule_AuthenticationRepositoryFactory(RepositoryModule module,
      Provider<AuthenticationEndpoint> authenticationEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.module = module;
    this.authenticationEndpointProvider = authenticationEndpointProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Both providers are resolved on every call, endpoint first and then store, in the order the
    // module method expects its arguments.
    return authenticationRepository(module, authenticationEndpointProvider.get(), userDataStoreProvider.get());
  }

  public static RepositoryModule_AuthenticationRepositoryFactory create(RepositoryModule module,
      Provider<AuthenticationEndpoint> authenticationEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new RepositoryModule_AuthenticationRepositoryFactory(module, authenticationEndpointProvider, userDataStoreProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static AuthenticationRepository authenticationRepository(RepositoryModule instance,
      AuthenticationEndpoint authenticationEndpoint, UserDataStore userDataStore) {
    return Preconditions.checkNotNullFromProvides(instance.authenticationRepository(authenticationEndpoint, userDataStore));
  }
}
