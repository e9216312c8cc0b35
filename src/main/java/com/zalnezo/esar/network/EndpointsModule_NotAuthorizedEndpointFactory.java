/*
 * Supplies a NotAuthorizedEndpoint by passing a RetrofitClient, taken from a provider, to the
 * EndpointsModule method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.other.notauthorized.NotAuthorizedEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_NotAuthorizedEndpointFactory implements Factory<NotAuthorizedEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_NotAuthorizedEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public NotAuthorizedEndpoint get() {
    // Resolves the client from the provider on each call and delegates to the static method below.
    return notAuthorizedEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_NotAuthorizedEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_NotAuthorizedEndpointFactory(module, restClientProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static NotAuthorizedEndpoint notAuthorizedEndpoint(EndpointsModule instance,
      RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.notAuthorizedEndpoint(restClient));
  }
}
