/*
 * Registers CdsViewModel in two collections under its fully qualified class name: a map from that
 * name to ViewModel, and a set of names.
 */
package com.zalvador.inzziicds.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CdsViewModel_HiltModules {
  private CdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string KeyModule adds to the set, or the two entries will not
     * line up.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalvador.inzziicds.presentation.CdsViewModel")
    public abstract ViewModel binds(CdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalvador.inzziicds.presentation.CdsViewModel";
    }
  }
}
