/*
 * Supplies an AuthenticationEndpoint by passing a RetrofitClient, taken from a provider, to the
 * EndpointsModule method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.authentication.AuthenticationEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_AuthenticationEndpointFactory implements Factory<AuthenticationEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_AuthenticationEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public AuthenticationEndpoint get() {
    // Asks the provider for a client on every call, then delegates to the static method below.
    return authenticationEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_AuthenticationEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_AuthenticationEndpointFactory(module, restClientProvider);
  }

  /**
   * Static form that callers can use without a factory instance;
   * Preconditions.checkNotNullFromProvides throws if the module method returns null.
   */
  public static AuthenticationEndpoint authenticationEndpoint(EndpointsModule instance,
      RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.authenticationEndpoint(restClient));
  }
}
