/*
 * Exposes the string key from UpdatedYourCarsViewModel_HiltModules.KeyModule as a Factory<String>.
 * The factory has no state, so one instance is shared.
 */
package com.zalnezo.esar.ui.presentation.yourcars;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdatedYourCarsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UpdatedYourCarsViewModel_HiltModules_KeyModule_ProvideFactory create() {
      // The holder class is initialized only on first use, so the shared instance is created
      // lazily and once.
      return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UpdatedYourCarsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UpdatedYourCarsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdatedYourCarsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
