package com.zalnezo.esar.ui.presentation.yourcars;

/**
 * Declares one method that takes an UpdatedYourCarsFragment so its injected members can be filled
 * in.
 */
public interface UpdatedYourCarsFragment_GeneratedInjector {
  void injectUpdatedYourCarsFragment(UpdatedYourCarsFragment updatedYourCarsFragment);
}
