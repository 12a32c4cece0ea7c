/*
 * Builds the Ktor HttpClient from an OkHttpClient by calling UnifiedHttpModule's
 * provideKtorHttpClient. It sits between the OkHttpClient factory and the DsService factory: the
 * OkHttpClient goes in, and the HttpClient it returns is what provideDsService receives.
 */
package com.zalvador.inzziicds.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

import okhttp3.OkHttpClient;

public final class UnifiedHttpModule_ProvideKtorHttpClientFactory implements Factory<HttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private UnifiedHttpModule_ProvideKtorHttpClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HttpClient get() {
    // A fresh OkHttpClient request is made per call. Sharing one client across get calls relies on
    // the provider supplied to create.
    return provideKtorHttpClient(okHttpClientProvider.get());
  }

  public static UnifiedHttpModule_ProvideKtorHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new UnifiedHttpModule_ProvideKtorHttpClientFactory(okHttpClientProvider);
  }

  public static HttpClient provideKtorHttpClient(OkHttpClient okHttpClient) {
    // A null from the module makes this throw a NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(UnifiedHttpModule.INSTANCE.provideKtorHttpClient(okHttpClient));
  }
}
