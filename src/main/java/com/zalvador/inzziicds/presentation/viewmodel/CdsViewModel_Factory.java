/*
 * Builds a CdsViewModel from four dependencies: a BluetoothController, a
 * UserPreferencesRepository, a DsService and a CacheManager. Each comes from its own provider.
 * create stores the four providers. get fetches one value from each and calls newInstance, which
 * runs the constructor with them in the same order. No CdsViewModel is cached, so every get call
 * yields a new view model.
 */
package com.zalvador.inzziicds.presentation.viewmodel;

import com.zalvador.inzziicds.data.cache.CacheManager;
import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository;
import com.zalvador.inzziicds.domain.BluetoothController;
import com.zalvador.inzziicds.domain.DsService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CdsViewModel_Factory implements Factory<CdsViewModel> {
  /**
   * Each provider field is final and set once in the constructor. The factory therefore always
   * resolves against the providers given to create.
   */
  private final Provider<BluetoothController> bluetoothControllerProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<DsService> dsServiceProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  private CdsViewModel_Factory(Provider<BluetoothController> bluetoothControllerProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DsService> dsServiceProvider, Provider<CacheManager> cacheManagerProvider) {
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.dsServiceProvider = dsServiceProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public CdsViewModel get() {
    // The four values are fetched left to right: Bluetooth controller, preferences repository,
    // service, then cache manager. Any side effects of those providers happen in that order on
    // every call.
    return newInstance(bluetoothControllerProvider.get(), userPreferencesRepositoryProvider.get(), dsServiceProvider.get(), cacheManagerProvider.get());
  }

  public static CdsViewModel_Factory create(
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DsService> dsServiceProvider, Provider<CacheManager> cacheManagerProvider) {
    return new CdsViewModel_Factory(bluetoothControllerProvider, userPreferencesRepositoryProvider, dsServiceProvider, cacheManagerProvider);
  }

  /**
   * The parameter order here must match the CdsViewModel constructor, because the arguments are
   * passed straight through positionally.
   */
  public static CdsViewModel newInstance(BluetoothController bluetoothController,
      UserPreferencesRepository userPreferencesRepository, DsService dsService,
      CacheManager cacheManager) {
    return new CdsViewModel(bluetoothController, userPreferencesRepository, dsService, cacheManager);
  }
}
