/*
 * Declares the single method through which a component injects dependencies into a MainActivity.
 */
package com.zalvador.inzziicds.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity unsafeCastToApplication);
}
