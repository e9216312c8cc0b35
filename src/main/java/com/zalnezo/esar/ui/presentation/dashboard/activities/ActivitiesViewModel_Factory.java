/*
 * Builds ActivitiesViewModel objects for Dagger from two stored providers. create() wraps the
 * providers. Each get() resolves a DashboardRepository and an IResourceProvider, then hands them
 * to newInstance, which calls the constructor. The factory caches nothing, so every get() returns
 * a new ViewModel.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities;

import com.zalnezo.esar.network.apis.activities.DashboardRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivitiesViewModel_Factory implements Factory<ActivitiesViewModel> {
  private final Provider<DashboardRepository> repositoryProvider;

  private final Provider<IResourceProvider> resourceProvider;

  public ActivitiesViewModel_Factory(Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public ActivitiesViewModel get() {
    // Both providers are read at call time, so whether the repository is shared or fresh is set by
    // its own binding, not by this factory.
    return newInstance(repositoryProvider.get(), resourceProvider.get());
  }

  public static ActivitiesViewModel_Factory create(
      Provider<DashboardRepository> repositoryProvider,
      Provider<IResourceProvider> resourceProvider) {
    return new ActivitiesViewModel_Factory(repositoryProvider, resourceProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the ViewModel without going through
   * providers.
   */
  public static ActivitiesViewModel newInstance(DashboardRepository repository,
      IResourceProvider resourceProvider) {
    return new ActivitiesViewModel(repository, resourceProvider);
  }
}
