/*
 * Builds UpdatedTripHistoryViewModel objects for Dagger from providers of a DashboardRepository,
 * an IResourceProvider and a UserDataStore. create() stores the three providers. Each get()
 * resolves all three and hands them to newInstance, which calls the constructor. No result is
 * cached, so each get() returns a new ViewModel that receives whatever instances the providers
 * give at that moment.
 */
package com.zalnezo.esar.ui.presentation.history;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.activities.DashboardRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatedTripHistoryViewModel_Factory implements Factory<UpdatedTripHistoryViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  private final Provider<IResourceProvider> resourceProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public UpdatedTripHistoryViewModel_Factory(Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public UpdatedTripHistoryViewModel get() {
    // The providers are resolved on every call rather than in the constructor, so the factory can
    // be created before its dependencies exist.
    return newInstance(repositoryProvider.get(), resourceProvider.get(), userDataStoreProvider.get());
  }

  public static UpdatedTripHistoryViewModel_Factory create(
      Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    // Stores the providers without calling them, and no dependency is resolved until get() runs.
    return new UpdatedTripHistoryViewModel_Factory(repositoryProvider, resourceProvider, userDataStoreProvider);
  }

  /**
   * Parameter order must match the UpdatedTripHistoryViewModel constructor: repository, then
   * resource provider, then user data store.
   */
  public static UpdatedTripHistoryViewModel newInstance(DashboardRepository repository,
      IResourceProvider resourceProvider, UserDataStore userDataStore) {
    return new UpdatedTripHistoryViewModel(repository, resourceProvider, userDataStore);
  }
}
