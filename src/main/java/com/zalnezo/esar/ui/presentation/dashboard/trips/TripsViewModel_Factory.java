/*
 * Builds TripsViewModel objects for Dagger from three stored providers: repository, resource
 * provider and user data store. create() wraps them. Each get() resolves all three and passes them
 * to newInstance, which calls the constructor in that same order. Nothing is cached, so each call
 * yields a new ViewModel.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.activities.DashboardRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripsViewModel_Factory implements Factory<TripsViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  private final Provider<IResourceProvider> resourceProvider;

  /**
   * Extra dependency compared with the activities factory, passed as the third constructor
   * argument.
   */
  private final Provider<UserDataStore> userDataStoreProvider;

  public TripsViewModel_Factory(Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public TripsViewModel get() {
    // The providers are resolved in argument order on every call, so the scope of each dependency
    // comes from its own binding.
    return newInstance(repositoryProvider.get(), resourceProvider.get(), userDataStoreProvider.get());
  }

  public static TripsViewModel_Factory create(Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new TripsViewModel_Factory(repositoryProvider, resourceProvider, userDataStoreProvider);
  }

  /**
   * Argument order must match the TripsViewModel constructor. Callers that already hold the
   * dependencies can use it directly.
   */
  public static TripsViewModel newInstance(DashboardRepository repository,
      IResourceProvider resourceProvider, UserDataStore userDataStore) {
    return new TripsViewModel(repository, resourceProvider, userDataStore);
  }
}
