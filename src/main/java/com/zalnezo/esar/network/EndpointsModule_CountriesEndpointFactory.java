/*
 * Supplies a CountriesEndpoint by passing a RetrofitClient from a provider to the EndpointsModule
 * method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.other.countries.CountriesEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_CountriesEndpointFactory implements Factory<CountriesEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_CountriesEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public CountriesEndpoint get() {
    // Resolves the client from the provider on each call and delegates to the static method below.
    return countriesEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_CountriesEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_CountriesEndpointFactory(module, restClientProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module returns null.
   */
  public static CountriesEndpoint countriesEndpoint(EndpointsModule instance,
      RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.countriesEndpoint(restClient));
  }
}
