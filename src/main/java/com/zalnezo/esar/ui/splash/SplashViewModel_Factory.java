/*
 * Builds SplashViewModel instances for Dagger from two providers, one for an
 * AuthenticationRepository and one for a CountriesRepository. Each get() call takes a value from
 * both providers, in that order, and passes them to newInstance, which calls the constructor. The
 * static create method builds a factory from the two providers.
 */
package com.zalnezo.esar.ui.splash;

import com.zalnezo.esar.network.apis.authentication.AuthenticationRepository;
import com.zalnezo.esar.network.apis.other.countries.CountriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<CountriesRepository> countriesRepositoryProvider;

  public SplashViewModel_Factory(Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<CountriesRepository> countriesRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.countriesRepositoryProvider = countriesRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Unlike the other view model factories here, no UserDataStore is involved; only the two
    // repositories are needed.
    return newInstance(authenticationRepositoryProvider.get(), countriesRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<CountriesRepository> countriesRepositoryProvider) {
    return new SplashViewModel_Factory(authenticationRepositoryProvider, countriesRepositoryProvider);
  }

  public static SplashViewModel newInstance(AuthenticationRepository authenticationRepository,
      CountriesRepository countriesRepository) {
    return new SplashViewModel(authenticationRepository, countriesRepository);
  }
}
