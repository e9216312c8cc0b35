/*
 * Supplies AuthenticationRepository objects through Dagger's Factory interface by combining two
 * providers, one for the AuthenticationEndpoint and one for the UserDataStore. create() stores
 * both providers, get() resolves them and newInstance passes the two values to the repository
 * constructor in that order; newInstance can also be called directly when both dependencies are
 * already at hand.
 */
package com.zalnezo.esar.network.apis.authentication;

import com.zalnezo.esar.di.datastore.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRepository_Factory
    implements Factory<AuthenticationRepository> {
  private final Provider<AuthenticationEndpoint> authenticationEndpointProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public AuthenticationRepository_Factory(
      Provider<AuthenticationEndpoint> authenticationEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.authenticationEndpointProvider = authenticationEndpointProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Both providers are queried on each call, endpoint first, and nothing is cached here, so
    // every get() returns a new repository.
    return newInstance(authenticationEndpointProvider.get(), userDataStoreProvider.get());
  }

  public static AuthenticationRepository_Factory create(
      Provider<AuthenticationEndpoint> authenticationEndpointProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new AuthenticationRepository_Factory(authenticationEndpointProvider, userDataStoreProvider);
  }

  public static AuthenticationRepository newInstance(AuthenticationEndpoint authenticationEndpoint,
      UserDataStore userDataStore) {
    return new AuthenticationRepository(authenticationEndpoint, userDataStore);
  }
}
