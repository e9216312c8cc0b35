/*
 * Supplies a MessagesRepository by resolving a MessagesEndpoint from its provider and passing it
 * to the RepositoryModule method.
 */
package com.zalnezo.esar.network;

import com.zalnezo.esar.network.apis.messages.MessagesEndpoint;
import com.zalnezo.esar.network.apis.messages.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_MessagesRepositoryFactory implements Factory<MessagesRepository> {
  private final RepositoryModule module;

  /**
   * Each get() resolves this provider again before the module builds the repository.
   */
  private final Provider<MessagesEndpoint> messagesEndpointProvider;

  public RepositoryModule_MessagesRepositoryFactory(RepositoryModule module,
      Provider<MessagesEndpoint> messagesEndpointProvider) {
    this.module = module;
    this.messagesEndpointProvider = messagesEndpointProvider;
  }

  @Override
  public MessagesRepository get() {
    // Delegates to the static method with the module held since construction.
    return messagesRepository(module, messagesEndpointProvider.get());
  }

  public static RepositoryModule_MessagesRepositoryFactory create(RepositoryModule module,
      Provider<MessagesEndpoint> messagesEndpointProvider) {
    return new RepositoryModule_MessagesRepositoryFactory(module, messagesEndpointProvider);
  }

  /**
   * Static path usable without a factory instance; Preconditions.checkNotNullFromProvides throws
   * if the module method returns null.
   */
  public static MessagesRepository messagesRepository(RepositoryModule instance,
      MessagesEndpoint messagesEndpoint) {
    return Preconditions.checkNotNullFromProvides(instance.messagesRepository(messagesEndpoint));
  }
}
