package com.zalnezo.esar.ui.presentation.search;

/**
 * Declares one method that takes a SearchFragment so its injected members can be filled in.
 */
public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
