/*
 * Supplies a MessagesEndpoint by passing a RetrofitClient from a provider to the EndpointsModule
 * method that creates it.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.messages.MessagesEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EndpointsModule_MessagesEndpointFactory implements Factory<MessagesEndpoint> {
  private final EndpointsModule module;

  private final Provider<RetrofitClient> restClientProvider;

  public EndpointsModule_MessagesEndpointFactory(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public MessagesEndpoint get() {
    // Resolves the client from the provider on each call and delegates to the static method below.
    return messagesEndpoint(module, restClientProvider.get());
  }

  public static EndpointsModule_MessagesEndpointFactory create(EndpointsModule module,
      Provider<RetrofitClient> restClientProvider) {
    return new EndpointsModule_MessagesEndpointFactory(module, restClientProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module returns null.
   */
  public static MessagesEndpoint messagesEndpoint(EndpointsModule instance,
      RetrofitClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.messagesEndpoint(restClient));
  }
}
