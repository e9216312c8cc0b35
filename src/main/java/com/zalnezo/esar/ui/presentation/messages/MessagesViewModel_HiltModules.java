/*
 * Registers MessagesViewModel with Hilt's ViewModel support through two Dagger modules. KeyModule
 * adds the class name to a set of string keys, and BindsModule maps the same string to
 * MessagesViewModel as a ViewModel. Both strings must stay identical, because the key found in the
 * set is used to look up the map entry.
 */
package com.zalnezo.esar.ui.presentation.messages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MessagesViewModel_HiltModules {
  private MessagesViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalnezo.esar.ui.presentation.messages.MessagesViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.messages.MessagesViewModel")
    public abstract ViewModel binds(MessagesViewModel vm);
  }
}
