/*
 * Supplies a DashboardRepository by resolving a DashboardEndpoint from its provider and passing it
 * to the RepositoryModule method.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.activities.DashboardEndpoint;
import com.zalnezo.esar.network.apis.activities.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_DashboardRepositoryFactory implements Factory<DashboardRepository> {
  private final RepositoryModule module;

  /**
   * Each get() resolves this provider again before the module builds the repository.
   */
  private final Provider<DashboardEndpoint> dashboardEndpointProvider;

  public RepositoryModule_DashboardRepositoryFactory(RepositoryModule module,
      Provider<DashboardEndpoint> dashboardEndpointProvider) {
    this.module = module;
    this.dashboardEndpointProvider = dashboardEndpointProvider;
  }

  @Override
  public DashboardRepository get() {
    // Delegates to the static method with the module held since construction.
    return dashboardRepository(module, dashboardEndpointProvider.get());
  }

  public static RepositoryModule_DashboardRepositoryFactory create(RepositoryModule module,
      Provider<DashboardEndpoint> dashboardEndpointProvider) {
    return new RepositoryModule_DashboardRepositoryFactory(module, dashboardEndpointProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static DashboardRepository dashboardRepository(RepositoryModule instance,
      DashboardEndpoint dashboardEndpoint) {
    return Preconditions.checkNotNullFromProvides(instance.dashboardRepository(dashboardEndpoint));
  }
}
