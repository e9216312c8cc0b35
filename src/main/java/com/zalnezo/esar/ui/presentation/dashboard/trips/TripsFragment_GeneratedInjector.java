/*
 * Declares the method a Dagger component implements to inject dependencies into a TripsFragment.
 */
package com.zalnezo.esar.ui.presentation.dashboard.trips;

public interface TripsFragment_GeneratedInjector {
  void injectTripsFragment(TripsFragment tripsFragment);
}
