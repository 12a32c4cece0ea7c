/*
 * Carries the CdsViewModel class name as the lazy key string for the KeyModule entry. A static
 * field typed as CdsViewModel sits beside it.
 */
package com.zalvador.inzziicds.presentation.viewmodel;

public final class CdsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel";

  static CdsViewModel keepFieldType;
}
