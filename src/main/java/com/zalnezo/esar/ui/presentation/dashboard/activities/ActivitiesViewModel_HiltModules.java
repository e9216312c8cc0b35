/*
 * Registers ActivitiesViewModel with Dagger multibindings. BindsModule maps its fully qualified
 * class name to the instance as a ViewModel. KeyModule contributes the same name to a set of
 * strings. The two literals must stay identical so that a set entry matches a map key.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActivitiesViewModel_HiltModules {
  private ActivitiesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.dashboard.activities.ActivitiesViewModel")
    public abstract ViewModel binds(ActivitiesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so Dagger can call it without creating the module, whose constructor is private.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalnezo.esar.ui.presentation.dashboard.activities.ActivitiesViewModel";
    }
  }
}
