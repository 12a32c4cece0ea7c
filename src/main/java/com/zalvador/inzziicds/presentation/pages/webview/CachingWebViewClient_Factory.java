/*
 * Creates a CachingWebViewClient by fetching a CacheManager from the stored provider and passing
 * it to the constructor. No instance is kept, so every get call returns a new client built from
 * whatever CacheManager the provider gives.
 */
package com.zalvador.inzziicds.presentation.pages.webview;

import com.zalvador.inzziicds.data.cache.CacheManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CachingWebViewClient_Factory implements Factory<CachingWebViewClient> {
  private final Provider<CacheManager> cacheManagerProvider;

  private CachingWebViewClient_Factory(Provider<CacheManager> cacheManagerProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public CachingWebViewClient get() {
    // The CacheManager is requested anew on each call.
    return newInstance(cacheManagerProvider.get());
  }

  public static CachingWebViewClient_Factory create(Provider<CacheManager> cacheManagerProvider) {
    return new CachingWebViewClient_Factory(cacheManagerProvider);
  }

  public static CachingWebViewClient newInstance(CacheManager cacheManager) {
    return new CachingWebViewClient(cacheManager);
  }
}
