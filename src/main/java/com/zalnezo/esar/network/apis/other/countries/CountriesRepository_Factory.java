/*
 * Supplies CountriesRepository objects through Dagger's Factory interface: create() wraps a
 * CountriesEndpoint provider, and get() resolves it and passes the endpoint to newInstance, which
 * calls the constructor.
 */
package com.zalnezo.esar.network.apis.other.countries;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountriesRepository_Factory implements Factory<CountriesRepository> {
  private final Provider<CountriesEndpoint> countriesEndpointProvider;

  public CountriesRepository_Factory(Provider<CountriesEndpoint> countriesEndpointProvider) {
    this.countriesEndpointProvider = countriesEndpointProvider;
  }

  @Override
  public CountriesRepository get() {
    // Nothing is kept between calls, so every get() produces a new repository.
    return newInstance(countriesEndpointProvider.get());
  }

  public static CountriesRepository_Factory create(
      Provider<CountriesEndpoint> countriesEndpointProvider) {
    return new CountriesRepository_Factory(countriesEndpointProvider);
  }

  public static CountriesRepository newInstance(CountriesEndpoint countriesEndpoint) {
    return new CountriesRepository(countriesEndpoint);
  }
}
