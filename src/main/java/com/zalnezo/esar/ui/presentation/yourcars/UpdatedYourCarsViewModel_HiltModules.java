/*
 * Registers UpdatedYourCarsViewModel with Hilt's ViewModel support through two Dagger modules.
 * KeyModule adds the class name to a set of string keys, and BindsModule maps that same string to
 * UpdatedYourCarsViewModel as a ViewModel. The two strings must stay identical, because the key
 * found in the set is the one used to look up the map entry.
 */
package com.zalnezo.esar.ui.presentation.yourcars;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class UpdatedYourCarsViewModel_HiltModules {
  private UpdatedYourCarsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalnezo.esar.ui.presentation.yourcars.UpdatedYourCarsViewModel";
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.yourcars.UpdatedYourCarsViewModel")
    public abstract ViewModel binds(UpdatedYourCarsViewModel vm);
  }
}
