/*
 * Dagger factory for the TripsViewModel key string. get() delegates to provide(), which checks the
 * KeyModule result for null through checkNotNullFromProvides. create() always returns the one
 * holder-backed instance.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TripsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TripsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TripsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this class on first use, so INSTANCE is created once.
   */
  private static final class InstanceHolder {
    private static final TripsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TripsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
