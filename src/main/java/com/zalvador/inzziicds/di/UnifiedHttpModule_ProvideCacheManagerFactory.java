/*
 * Supplies a CacheManager through UnifiedHttpModule's provideCacheManager, fed by an OkHttpClient
 * provider and a Context provider. CacheManager_Factory calls the constructor directly. This
 * factory goes through the module method, so the returned object is whatever that method builds
 * from the two inputs. The result is null-checked before get returns it.
 */
package com.zalvador.inzziicds.di;

import android.content.Context;

import com.zalvador.inzziicds.data.cache.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class UnifiedHttpModule_ProvideCacheManagerFactory implements Factory<CacheManager> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private UnifiedHttpModule_ProvideCacheManagerFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    // Both providers are asked on every call, in the order client first, then context.
    return provideCacheManager(okHttpClientProvider.get(), contextProvider.get());
  }

  public static UnifiedHttpModule_ProvideCacheManagerFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new UnifiedHttpModule_ProvideCacheManagerFactory(okHttpClientProvider, contextProvider);
  }

  public static CacheManager provideCacheManager(OkHttpClient okHttpClient, Context context) {
    // checkNotNullFromProvides throws if the module returns null, so a missing CacheManager fails
    // at this point.
    return Preconditions.checkNotNullFromProvides(UnifiedHttpModule.INSTANCE.provideCacheManager(okHttpClient, context));
  }
}
