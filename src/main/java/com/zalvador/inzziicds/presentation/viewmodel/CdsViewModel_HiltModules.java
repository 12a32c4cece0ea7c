/*
 * Registers CdsViewModel in two class-keyed maps. BindsModule puts the view model under the
 * ViewModel type, keyed by CdsViewModel.class. KeyModule puts true into the key set for the same
 * class key.
 */
package com.zalvador.inzziicds.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CdsViewModel_HiltModules {
  /**
   * The private constructor stops this holder class from being instantiated.
   */
  private CdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CdsViewModel.class)
    public abstract ViewModel binds(CdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CdsViewModel.class)
    public static boolean provide() {
      // The value only marks the key as present. The fact that CdsViewModel.class is in the key
      // set is what matters.
      return true;
    }
  }
}
