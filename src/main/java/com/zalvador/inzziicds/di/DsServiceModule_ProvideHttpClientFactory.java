/*
 * Supplies the HttpClient from DsServiceModule.provideHttpClient, rejecting a null result; with no
 * inputs, one shared factory instance serves every create() call.
 */
package com.zalvador.inzziicds.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public final class DsServiceModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  @Override
  public HttpClient get() {
    return provideHttpClient();
  }

  public static DsServiceModule_ProvideHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpClient provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(DsServiceModule.INSTANCE.provideHttpClient());
  }

  /**
   * Class initialization builds INSTANCE once, on the first create() call, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final DsServiceModule_ProvideHttpClientFactory INSTANCE = new DsServiceModule_ProvideHttpClientFactory();
  }
}
