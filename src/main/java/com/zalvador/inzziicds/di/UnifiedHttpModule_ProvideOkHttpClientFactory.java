/*
 * Supplies the OkHttpClient from UnifiedHttpModule's no-argument provideOkHttpClient. With no
 * dependencies, one shared factory object serves every create call.
 */
package com.zalvador.inzziicds.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class UnifiedHttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static UnifiedHttpModule_ProvideOkHttpClientFactory create() {
    // The holder idiom creates INSTANCE only when InstanceHolder is first loaded. That happens on
    // the first call here.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(UnifiedHttpModule.INSTANCE.provideOkHttpClient());
  }

  private static final class InstanceHolder {
    static final UnifiedHttpModule_ProvideOkHttpClientFactory INSTANCE = new UnifiedHttpModule_ProvideOkHttpClientFactory();
  }
}
