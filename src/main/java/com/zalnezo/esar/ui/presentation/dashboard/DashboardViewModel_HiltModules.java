/*
 * Registers DashboardViewModel with Dagger multibindings. BindsModule puts it into a map of
 * ViewModel keyed by its fully qualified class name, and KeyModule adds that same name to a set of
 * strings, so the set and the map keys share one spelling.
 */
package com.zalnezo.esar.ui.presentation.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  /**
   * Private constructors keep these holder classes from being instantiated.
   */
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method needs no body because Dagger uses the existing DashboardViewModel
     * binding as the map value.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalnezo.esar.ui.presentation.dashboard.DashboardViewModel")
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalnezo.esar.ui.presentation.dashboard.DashboardViewModel";
    }
  }
}
