/*
 * Dagger factory for the UpdatedTripHistoryViewModel key string. get() delegates to the static
 * provide(), which returns the KeyModule value and fails via checkNotNullFromProvides if it is
 * null. create() returns one shared instance instead of allocating a new one each time.
 */
package com.zalnezo.esar.ui.presentation.history;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdatedTripHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UpdatedTripHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UpdatedTripHistoryViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder only when INSTANCE is first read, so the factory is built
   * once.
   */
  private static final class InstanceHolder {
    private static final UpdatedTripHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdatedTripHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
