/*
 * Exposes the DsService interface by passing the Ktor HttpClient from its provider to
 * UnifiedHttpModule's provideDsService. Callers depend only on DsService, so the concrete type is
 * decided inside the module method.
 */
package com.zalvador.inzziicds.di;

import com.zalvador.inzziicds.domain.DsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class UnifiedHttpModule_ProvideDsServiceFactory implements Factory<DsService> {
  private final Provider<HttpClient> httpClientProvider;

  private UnifiedHttpModule_ProvideDsServiceFactory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DsService get() {
    return provideDsService(httpClientProvider.get());
  }

  public static UnifiedHttpModule_ProvideDsServiceFactory create(
      Provider<HttpClient> httpClientProvider) {
    return new UnifiedHttpModule_ProvideDsServiceFactory(httpClientProvider);
  }

  public static DsService provideDsService(HttpClient httpClient) {
    // checkNotNullFromProvides rejects a null return with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(UnifiedHttpModule.INSTANCE.provideDsService(httpClient));
  }
}
