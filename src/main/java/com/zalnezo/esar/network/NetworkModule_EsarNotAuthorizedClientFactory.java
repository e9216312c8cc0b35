/*
 * Supplies the RetrofitClient built by the NetworkModule method that takes no interceptor and no
 * provider.
 */
package com.zalnezo.esar.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_EsarNotAuthorizedClientFactory implements Factory<RetrofitClient> {
  private final NetworkModule module;

  public NetworkModule_EsarNotAuthorizedClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RetrofitClient get() {
    // Delegates straight to the static method, which needs only the module.
    return esarNotAuthorizedClient(module);
  }

  public static NetworkModule_EsarNotAuthorizedClientFactory create(NetworkModule module) {
    return new NetworkModule_EsarNotAuthorizedClientFactory(module);
  }

  /**
   * Preconditions.checkNotNullFromProvides throws if the module method returns null.
   */
  public static RetrofitClient esarNotAuthorizedClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.esarNotAuthorizedClient());
  }
}
