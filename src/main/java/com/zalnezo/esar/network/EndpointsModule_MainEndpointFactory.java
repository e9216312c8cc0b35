/*
 * Supplies a MainEndpoint by passing a RetrofitClient from a provider to the EndpointsModule
 * method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.main.MainEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_MainEndpointFactory implements Factory<MainEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_MainEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public MainEndpoint get() {
    // Resolves the client from the provider on each call and delegates to the static method below.
    return mainEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_MainEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_MainEndpointFactory(module, restClientProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module returns null.
   */
  public static MainEndpoint mainEndpoint(EndpointsModule instance, RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.mainEndpoint(restClient));
  }
}
