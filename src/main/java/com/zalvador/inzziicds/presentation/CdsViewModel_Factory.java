/*
 * Builds a CdsViewModel from a Bluetooth controller, a user-preferences repository and a
 * DsService. The factory keeps one provider per dependency. get() resolves all three when it is
 * called and passes them to newInstance. create() only wraps providers, while newInstance
 * constructs directly from values already in hand.
 */
package com.zalvador.inzziicds.presentation;

import com.zalvador.inzziicds.data.local.userpreferences.UserPreferencesRepository;
import com.zalvador.inzziicds.domain.BluetoothController;
import com.zalvador.inzziicds.domain.DsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CdsViewModel_Factory implements Factory<CdsViewModel> {
  private final Provider<BluetoothController> bluetoothControllerProvider;

  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<DsService> dsServiceProvider;

  public CdsViewModel_Factory(Provider<BluetoothController> bluetoothControllerProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DsService> dsServiceProvider) {
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.dsServiceProvider = dsServiceProvider;
  }

  @Override
  public CdsViewModel get() {
    // Each get() asks every provider anew, so two CdsViewModel instances get the same dependency
    // objects only if those providers return shared ones.
    return newInstance(bluetoothControllerProvider.get(), userPreferencesRepositoryProvider.get(), dsServiceProvider.get());
  }

  public static CdsViewModel_Factory create(
      Provider<BluetoothController> bluetoothControllerProvider,
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DsService> dsServiceProvider) {
    return new CdsViewModel_Factory(bluetoothControllerProvider, userPreferencesRepositoryProvider, dsServiceProvider);
  }

  /**
   * The argument order must match the CdsViewModel constructor, because newInstance passes them
   * through in that order.
   */
  public static CdsViewModel newInstance(BluetoothController bluetoothController,
      UserPreferencesRepository userPreferencesRepository, DsService dsService) {
    return new CdsViewModel(bluetoothController, userPreferencesRepository, dsService);
  }
}
