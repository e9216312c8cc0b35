/*
 * Registers TripsViewModel with Dagger multibindings. BindsModule adds the instance to a ViewModel
 * map under its fully qualified class name. KeyModule adds that name to a string set, so both
 * literals must stay the same.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TripsViewModel_HiltModules {
  private TripsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.dashboard.trips.TripsViewModel")
    public abstract ViewModel binds(TripsViewModel vm);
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
      return "com.zalnezo.esar.ui.presentation.dashboard.trips.TripsViewModel";
    }
  }
}
