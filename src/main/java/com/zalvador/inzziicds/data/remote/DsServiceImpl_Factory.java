/*
 * Supplies a DsServiceImpl by fetching the Ktor HttpClient from the stored provider and handing it
 * to the constructor through newInstance. Each get call builds a new DsServiceImpl, so any reuse
 * must come from whatever wraps this factory.
 */
package com.zalvador.inzziicds.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class DsServiceImpl_Factory implements Factory<DsServiceImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private DsServiceImpl_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public DsServiceImpl get() {
    return newInstance(httpClientProvider.get());
  }

  public static DsServiceImpl_Factory create(Provider<HttpClient> httpClientProvider) {
    return new DsServiceImpl_Factory(httpClientProvider);
  }

  public static DsServiceImpl newInstance(HttpClient httpClient) {
    return new DsServiceImpl(httpClient);
  }
}
