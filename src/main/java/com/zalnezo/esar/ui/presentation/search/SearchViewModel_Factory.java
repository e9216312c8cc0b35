/*
 * Builds SearchViewModel instances for Dagger from three providers: a MainRepository, an
 * IResourceProvider and a UserDataStore. Calling get() asks each provider for a value in that
 * order and passes the values to newInstance, which invokes the constructor. The static create
 * method builds a factory from the three providers.
 */
package com.zalnezo.esar.ui.presentation.search;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.main.MainRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  private final Provider<IResourceProvider> resourceProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public SearchViewModel_Factory(Provider<MainRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider, Provider<UserDataStore> userDataStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public SearchViewModel get() {
    // The parameter order here is repository, resources, then data store.
    // MessagesViewModel_Factory uses a different order, taking the data store second.
    return newInstance(repositoryProvider.get(), resourceProvider.get(), userDataStoreProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<MainRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider,
      Provider<UserDataStore> userDataStoreProvider) {
    return new SearchViewModel_Factory(repositoryProvider, resourceProvider, userDataStoreProvider);
  }

  /**
   * Can be used without a factory when the three dependencies are already in hand.
   */
  public static SearchViewModel newInstance(MainRepository repository,
      IResourceProvider resourceProvider, UserDataStore userDataStore) {
    return new SearchViewModel(repository, resourceProvider, userDataStore);
  }
}
