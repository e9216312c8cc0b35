/*
 * Supplies a CountriesRepository by resolving a CountriesEndpoint from its provider and passing it
 * to the RepositoryModule method.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.other.countries.CountriesEndpoint;
import com.zalnezo.esar.network.apis.other.countries.CountriesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_CountriesRepositoryFactory implements Factory<CountriesRepository> {
  private final RepositoryModule module;

  /**
   * Each get() resolves this provider again before the module builds the repository.
   */
  private final Provider<CountriesEndpoint> countriesEndpointProvider;

  public RepositoryModule_CountriesRepositoryFactory(RepositoryModule module,
      Provider<CountriesEndpoint> countriesEndpointProvider) {
    this.module = module;
    this.countriesEndpointProvider = countriesEndpointProvider;
  }

  @Override
  public CountriesRepository get() {
    // Delegates to the static method with the module held since construction.
    return countriesRepository(module, countriesEndpointProvider.get());
  }

  public static RepositoryModule_CountriesRepositoryFactory create(RepositoryModule module,
      Provider<CountriesEndpoint> countriesEndpointProvider) {
    return new RepositoryModule_CountriesRepositoryFactory(module, countriesEndpointProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static CountriesRepository countriesRepository(RepositoryModule instance,
      CountriesEndpoint countriesEndpoint) {
    return Preconditions.checkNotNullFromProvides(instance.countriesRepository(countriesEndpoint));
  }
}
