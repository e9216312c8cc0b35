package com.zalnezo.esar.ui.splash;

/**
 * Declares one method that takes a SplashActivity so its injected members can be filled in.
 */
public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
