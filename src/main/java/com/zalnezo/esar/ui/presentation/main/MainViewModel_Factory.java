/*
 * Builds MainViewModel instances for Dagger from two providers kept in final fields. Each get()
 * call asks the user data store provider and then the repository provider for a value, and passes
 * both to newInstance, which calls the constructor directly. The static create method is the usual
 * way to get a factory from the two providers.
 */
package com.zalnezo.esar.ui.presentation.main;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.main.MainRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserDataStore> userDataStoreProvider;

  private final Provider<MainRepository> mainRepositoryProvider;

  public MainViewModel_Factory(Provider<UserDataStore> userDataStoreProvider,
      Provider<MainRepository> mainRepositoryProvider) {
    this.userDataStoreProvider = userDataStoreProvider;
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are read on every call, so whether dependencies are shared depends on the
    // providers passed in, not on this class.
    return newInstance(userDataStoreProvider.get(), mainRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<UserDataStore> userDataStoreProvider,
      Provider<MainRepository> mainRepositoryProvider) {
    return new MainViewModel_Factory(userDataStoreProvider, mainRepositoryProvider);
  }

  public static MainViewModel newInstance(UserDataStore userDataStore,
      MainRepository mainRepository) {
    return new MainViewModel(userDataStore, mainRepository);
  }
}
