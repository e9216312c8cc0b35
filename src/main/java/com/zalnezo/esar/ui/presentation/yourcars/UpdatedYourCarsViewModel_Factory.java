/*
 * Builds UpdatedYourCarsViewModel instances for Dagger from three providers kept in final fields.
 * Each get() reads the repository, resource provider and user data store providers once, and
 * passes the values to newInstance, which calls the constructor. The dependency list and its order
 * match SearchViewModel_Factory exactly.
 */
package com.zalnezo.esar.ui.presentation.yourcars;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.main.MainRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatedYourCarsViewModel_Factory implements Factory<UpdatedYourCarsViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  private final Provider<IResourceProvider> resourceProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public UpdatedYourCarsViewModel_Factory(Provider<MainRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider, Provider<UserDataStore> userDataStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public UpdatedYourCarsViewModel get() {
    // This factory does no caching of its own: newInstance uses new, so every call builds a
    // separate view model.
    return newInstance(repositoryProvider.get(), resourceProvider.get(), userDataStoreProvider.get());
  }

  /**
   * Returns a new factory on each call; no instance is reused.
   */
  public static UpdatedYourCarsViewModel_Factory create(
      Provider<MainRepository> repositoryProvider, Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new UpdatedYourCarsViewModel_Factory(repositoryProvider, resourceProvider, userDataStoreProvider);
  }

  public static UpdatedYourCarsViewModel newInstance(MainRepository repository,
      IResourceProvider resourceProvider, UserDataStore userDataStore) {
    return new UpdatedYourCarsViewModel(repository, resourceProvider, userDataStore);
  }
}
