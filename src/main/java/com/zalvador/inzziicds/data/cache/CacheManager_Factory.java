/*
 * Builds a CacheManager by taking an OkHttpClient and a Context from two stored providers and
 * passing them to its constructor. create only stores the providers and does no other work. Each
 * get call fetches both values again and builds a new CacheManager through newInstance, so this
 * factory keeps no CacheManager of its own.
 */
package com.zalvador.inzziicds.data.cache;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class CacheManager_Factory implements Factory<CacheManager> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Context> contextProvider;

  private CacheManager_Factory(Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    this.clientProvider = clientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    // Java evaluates the arguments left to right, so the client provider is asked before the
    // context provider.
    return newInstance(clientProvider.get(), contextProvider.get());
  }

  public static CacheManager_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<Context> contextProvider) {
    return new CacheManager_Factory(clientProvider, contextProvider);
  }

  public static CacheManager newInstance(OkHttpClient client, Context context) {
    return new CacheManager(client, context);
  }
}
