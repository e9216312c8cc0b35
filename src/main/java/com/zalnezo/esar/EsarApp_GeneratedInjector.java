/*
 * Declares one method that takes an EsarApp instance to inject into.
 */
package com.zalnezo.esar;

public interface EsarApp_GeneratedInjector {
  void injectEsarApp(EsarApp esarApp);
}
