/*
 * Supplies a DashboardEndpoint by passing a RetrofitClient from a provider to the EndpointsModule
 * method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.activities.DashboardEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_DashboardEndpointFactory implements Factory<DashboardEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_DashboardEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public DashboardEndpoint get() {
    // Resolves the client from the provider on each call and delegates to the static method below.
    return dashboardEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_DashboardEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_DashboardEndpointFactory(module, restClientProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module returns null.
   */
  public static DashboardEndpoint dashboardEndpoint(EndpointsModule instance,
      RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.dashboardEndpoint(restClient));
  }
}
