/*
 * Builds an IResourceProvider for Dagger by passing a Context and a UserDataStore to
 * CommonModule.resourceProvider. Each get() call fetches both values from their providers again
 * and calls the module method again, so this factory keeps no instance between calls.
 */
package com.zalnezo.esar.di;

import android.content.Context;

import com.zalnezo.esar.di.datastore.UserDataStore;
import com.zalnezo.esar.utils.IResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ResourceProviderFactory implements Factory<IResourceProvider> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserDataStore> userDataStoreProvider;

  public CommonModule_ResourceProviderFactory(CommonModule module,
      Provider<Context> contextProvider, Provider<UserDataStore> userDataStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userDataStoreProvider = userDataStoreProvider;
  }

  @Override
  public IResourceProvider get() {
    return resourceProvider(module, contextProvider.get(), userDataStoreProvider.get());
  }

  public static CommonModule_ResourceProviderFactory create(CommonModule module,
      Provider<Context> contextProvider, Provider<UserDataStore> userDataStoreProvider) {
    return new CommonModule_ResourceProviderFactory(module, contextProvider, userDataStoreProvider);
  }

  public static IResourceProvider resourceProvider(CommonModule instance, Context context,
      UserDataStore userDataStore) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null IResourceProvider from this path.
    return Preconditions.checkNotNullFromProvides(instance.resourceProvider(context, userDataStore));
  }
}
