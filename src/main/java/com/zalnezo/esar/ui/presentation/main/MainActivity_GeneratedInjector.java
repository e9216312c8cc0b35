/*
 * Declares one method that takes a MainActivity so its injected members can be filled in.
 */
package com.zalnezo.esar.ui.presentation.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
