/*
 * Declares the method a Dagger component implements to inject dependencies into an
 * ActivitiesFragment.
 */
package com.zalnezo.esar.ui.presentation.dashboard.activities;

public interface ActivitiesFragment_GeneratedInjector {
  void injectActivitiesFragment(ActivitiesFragment activitiesFragment);
}
