/*
 * Creates a HeadersInterceptor around a UserDataStore taken from a provider, using its constructor
 * directly rather than a module method.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.di.datastore.UserDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeadersInterceptor_Factory implements Factory<HeadersInterceptor> {
  private final Provider<UserDataStore> userDataStoreProvider;

  public HeadersInterceptor_Factory(Provider<UserDataStore> userDataStoreProvider) {
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public HeadersInterceptor get() {
    // Each call resolves the store and builds a new interceptor.
    return newInstance(userDataStoreProvider.get());
  }

  public static HeadersInterceptor_Factory create(Provider<UserDataStore> userDataStoreProvider) {
    return new HeadersInterceptor_Factory(userDataStoreProvider);
  }

  /**
   * No null check here, because a constructor call never yields null.
   */
  public static HeadersInterceptor newInstance(UserDataStore userDataStore) {
    return new HeadersInterceptor(userDataStore);
  }
}
