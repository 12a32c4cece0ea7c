/*
 * Wraps KeyModule's provide as a Boolean factory. It has no dependencies, so one shared instance
 * serves every create call.
 */
package com.zalvador.inzziicds.presentation.viewmodel;

import dagger.internal.Factory;

public final class CdsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to Boolean to fit Factory's type.
    return provide();
  }

  public static CdsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder builds INSTANCE on its first load, so every call returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CdsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CdsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CdsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
