/*
 * Builds MessagesViewModel instances for Dagger, holding one provider for each of the three
 * constructor dependencies. Each get() asks the providers for a messages repository, a user data
 * store and a resource provider, in that order. It hands them to newInstance, which calls the
 * constructor directly, and create is a static shortcut for building the factory.
 */
package com.zalnezo.esar.ui.presentation.messages;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.network.apis.messages.MessagesRepository;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<MessagesRepository> messagesRepositoryProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  private final Provider<IResourceProvider> resourceProvider;

  public MessagesViewModel_Factory(Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UserDataStore> userDataStoreProvider, Provider<IResourceProvider> resourceProvider) {
    this.messagesRepositoryProvider = messagesRepositoryProvider;
    this.userDataStoreProvider = userDataStoreProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public MessagesViewModel get() {
    // The argument order must match newInstance and the constructor. The three parameters have
    // distinct types, so swapping two of them would fail to compile.
    return newInstance(messagesRepositoryProvider.get(), userDataStoreProvider.get(), resourceProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<MessagesRepository> messagesRepositoryProvider,
      Provider<UserDataStore> userDataStoreProvider, Provider<IResourceProvider> resourceProvider) {
    return new MessagesViewModel_Factory(messagesRepositoryProvider, userDataStoreProvider, resourceProvider);
  }

  /**
   * Static, so callers that already hold the three values can build the view model without a
   * factory.
   */
  public static MessagesViewModel newInstance(MessagesRepository messagesRepository,
      UserDataStore userDataStore, IResourceProvider resourceProvider) {
    return new MessagesViewModel(messagesRepository, userDataStore, resourceProvider);
  }
}
