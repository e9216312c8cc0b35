/*
 * Dagger factory for the KeyModule string. Both get() and the static provide() return the
 * ActivitiesViewModel class name, and checkNotNullFromProvides makes a null from the module method
 * fail at once. create() returns one shared instance.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivitiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActivitiesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ActivitiesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder only on first access, so INSTANCE is built once, when create()
   * is first called.
   */
  private static final class InstanceHolder {
    private static final ActivitiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivitiesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
