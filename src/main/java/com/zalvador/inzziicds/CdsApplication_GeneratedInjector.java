/*
 * Declares one hook that takes a CdsApplication instance to fill its injected members.
 */
package com.zalvador.inzziicds;

public interface CdsApplication_GeneratedInjector {
  void injectCdsApplication(CdsApplication cdsApplication);
}
