/*
 * Supplies DashboardRepository objects through Dagger's Factory interface: get() pulls a
 * DashboardEndpoint from the stored provider and hands it to newInstance, which calls the
 * repository constructor; create() only wraps a provider.
 */
package com.zalnezo.esar.network.apis.activities;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardRepository_Factory implements Factory<DashboardRepository> {
  private final Provider<DashboardEndpoint> dashboardEndpointProvider;

  public DashboardRepository_Factory(Provider<DashboardEndpoint> dashboardEndpointProvider) {
    this.dashboardEndpointProvider = dashboardEndpointProvider;
  }

  @Override
  public DashboardRepository get() {
    // The provider is asked on every call, so each get() builds a new repository.
    return newInstance(dashboardEndpointProvider.get());
  }

  public static DashboardRepository_Factory create(
      Provider<DashboardEndpoint> dashboardEndpointProvider) {
    return new DashboardRepository_Factory(dashboardEndpointProvider);
  }

  public static DashboardRepository newInstance(DashboardEndpoint dashboardEndpoint) {
    return new DashboardRepository(dashboardEndpoint);
  }
}
