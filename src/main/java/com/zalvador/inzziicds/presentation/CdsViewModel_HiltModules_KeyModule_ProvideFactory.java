/*
 * Produces the CdsViewModel key string from KeyModule.provide and fails on null. The factory has
 * no inputs, so create() always returns the same holder instance.
 */
package com.zalvador.inzziicds.presentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CdsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CdsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CdsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized lazily, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final CdsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CdsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
