/*
 * Creates UserDataStore objects for Dagger from a provider of UserPreferences. get() fetches the
 * preferences from the provider and calls new on every invocation, so each call yields a distinct
 * UserDataStore.
 */
package com.zalnezo.esar.di.datastore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataStore_Factory implements Factory<UserDataStore> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public UserDataStore_Factory(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserDataStore get() {
    return newInstance(userPreferencesProvider.get());
  }

  public static UserDataStore_Factory create(Provider<UserPreferences> userPreferencesProvider) {
    return new UserDataStore_Factory(userPreferencesProvider);
  }

  public static UserDataStore newInstance(UserPreferences userPreferences) {
    return new UserDataStore(userPreferences);
  }
}
