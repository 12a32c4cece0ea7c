/*
 * Builds a DsService by taking an HttpClient from its provider on each get() and handing it to
 * DsServiceModule.provideDsService. The static create() wraps a provider in a new factory, and the
 * static provideDsService lets callers skip the provider when they already hold a client.
 */
package com.zalvador.inzziicds.di;

import com.zalvador.inzziicds.domain.DsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

public final class DsServiceModule_ProvideDsServiceFactory implements Factory<DsService> {
  private final Provider<HttpClient> httpClientProvider;

  public DsServiceModule_ProvideDsServiceFactory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DsService get() {
    // The client provider is asked again on every get(), so whether services share one client
    // depends on how that provider is scoped.
    return provideDsService(httpClientProvider.get());
  }

  public static DsServiceModule_ProvideDsServiceFactory create(
      Provider<HttpClient> httpClientProvider) {
    return new DsServiceModule_ProvideDsServiceFactory(httpClientProvider);
  }

  public static DsService provideDsService(HttpClient httpClient) {
    // A null return from the module method raises an exception here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(DsServiceModule.INSTANCE.provideDsService(httpClient));
  }
}
