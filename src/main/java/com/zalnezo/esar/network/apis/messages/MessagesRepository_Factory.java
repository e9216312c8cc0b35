/*
 * Supplies MessagesRepository objects through Dagger's Factory interface: create() wraps a
 * MessagesEndpoint provider, and get() resolves it and builds the repository through newInstance.
 */
package com.zalnezo.esar.network.apis.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesRepository_Factory implements Factory<MessagesRepository> {
  private final Provider<MessagesEndpoint> messagesEndpointProvider;

  public MessagesRepository_Factory(Provider<MessagesEndpoint> messagesEndpointProvider) {
    this.messagesEndpointProvider = messagesEndpointProvider;
  }

  @Override
  public MessagesRepository get() {
    // A fresh repository is built on each call, because the endpoint provider is consulted every
    // time.
    return newInstance(messagesEndpointProvider.get());
  }

  public static MessagesRepository_Factory create(
      Provider<MessagesEndpoint> messagesEndpointProvider) {
    return new MessagesRepository_Factory(messagesEndpointProvider);
  }

  public static MessagesRepository newInstance(MessagesEndpoint messagesEndpoint) {
    return new MessagesRepository(messagesEndpoint);
  }
}
