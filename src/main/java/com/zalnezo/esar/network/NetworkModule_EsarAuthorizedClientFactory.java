/*
 * Supplies the RetrofitClient built by the NetworkModule method that takes a HeadersInterceptor,
 * which it gets from a provider.
 */
package com.zalnezo.esar.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_EsarAuthorizedClientFactory implements Factory<RetrofitClient> {
  private final NetworkModule module;

  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  public NetworkModule_EsarAuthorizedClientFactory(NetworkModule module,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    this.module = module;
    this.headersInterceptorProvider = headersInterceptorProvider;
  }

  @Override
  public RetrofitClient get() {
    // The interceptor is resolved from its provider on each call before the module builds the
    // client.
    return esarAuthorizedClient(module, headersInterceptorProvider.get());
  }

  public static NetworkModule_EsarAuthorizedClientFactory create(NetworkModule module,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    return new NetworkModule_EsarAuthorizedClientFactory(module, headersInterceptorProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static RetrofitClient esarAuthorizedClient(NetworkModule instance,
      HeadersInterceptor headersInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.esarAuthorizedClient(headersInterceptor));
  }
}
