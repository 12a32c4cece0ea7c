/*
 * Supplies the DataStore of UserPreferences by passing the application Context from its provider
 * to DataStoreModule's provideProtoDataStore. The module is reached through its INSTANCE singleton
 * rather than a constructor. Every result is null-checked before it is returned.
 */
package com.zalvador.inzziicds.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.zalvador.inzziicds.domain.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataStoreModule_ProvideProtoDataStoreFactory implements Factory<DataStore<UserPreferences>> {
  private final Provider<Context> appContextProvider;

  private DataStoreModule_ProvideProtoDataStoreFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<UserPreferences> get() {
    return provideProtoDataStore(appContextProvider.get());
  }

  public static DataStoreModule_ProvideProtoDataStoreFactory create(
      Provider<Context> appContextProvider) {
    return new DataStoreModule_ProvideProtoDataStoreFactory(appContextProvider);
  }

  public static DataStore<UserPreferences> provideProtoDataStore(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get never receive a null DataStore.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideProtoDataStore(appContext));
  }
}
