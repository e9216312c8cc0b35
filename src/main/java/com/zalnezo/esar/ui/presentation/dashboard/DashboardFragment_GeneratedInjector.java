/*
 * Declares the method a Dagger component implements to inject dependencies into a
 * DashboardFragment.
 */
package com.zalnezo.esar.ui.presentation.dashboard;

public interface DashboardFragment_GeneratedInjector {
  void injectDashboardFragment(DashboardFragment dashboardFragment);
}
