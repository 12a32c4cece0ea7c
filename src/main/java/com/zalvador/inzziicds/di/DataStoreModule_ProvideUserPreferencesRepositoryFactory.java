/*
 * Turns the UserPreferences DataStore into a UserPreferencesRepository by calling
 * DataStoreModule's provideUserPreferencesRepository. The DataStore comes from the stored
 * provider, which can be a DataStoreModule_ProvideProtoDataStoreFactory. That chains the two
 * DataStoreModule bindings into one path.
 */
package com.zalvador.inzziicds.di;

import androidx.datastore.core.DataStore;

import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository;
import com.zalvador.inzziicds.domain.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataStoreModule_ProvideUserPreferencesRepositoryFactory implements Factory<UserPreferencesRepository> {
  private final Provider<DataStore<UserPreferences>> dataStoreProvider;

  private DataStoreModule_ProvideUserPreferencesRepositoryFactory(
      Provider<DataStore<UserPreferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UserPreferencesRepository get() {
    // The DataStore is fetched on every call. Whether it is the same instance each time depends on
    // the provider passed to create, not on this class.
    return provideUserPreferencesRepository(dataStoreProvider.get());
  }

  public static DataStoreModule_ProvideUserPreferencesRepositoryFactory create(
      Provider<DataStore<UserPreferences>> dataStoreProvider) {
    return new DataStoreModule_ProvideUserPreferencesRepositoryFactory(dataStoreProvider);
  }

  public static UserPreferencesRepository provideUserPreferencesRepository(
      DataStore<UserPreferences> dataStore) {
    // A null result from the module method raises a NullPointerException here instead of reaching
    // the repository's users.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideUserPreferencesRepository(dataStore));
  }
}
