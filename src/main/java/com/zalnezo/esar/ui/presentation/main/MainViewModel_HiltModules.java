/*
 * Registers MainViewModel with Hilt's ViewModel support through two Dagger modules. KeyModule adds
 * the class name to a set of string keys, and BindsModule maps that same string to MainViewModel
 * as a ViewModel. The two strings must stay identical, because the key is checked in the set and
 * then looked up in the map.
 */
package com.zalnezo.esar.ui.presentation.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalnezo.esar.ui.presentation.main.MainViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
