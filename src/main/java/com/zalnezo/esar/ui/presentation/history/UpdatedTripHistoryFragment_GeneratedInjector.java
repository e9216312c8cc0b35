/*
 * Declares the method a Dagger component implements to inject dependencies into an
 * UpdatedTripHistoryFragment.
 */
package com.zalnezo.esar.ui.presentation.history;

public interface UpdatedTripHistoryFragment_GeneratedInjector {
  void injectUpdatedTripHistoryFragment(UpdatedTripHistoryFragment updatedTripHistoryFragment);
}
