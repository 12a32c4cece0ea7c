/*
 * Supplies a CachingWebViewClient by passing a CacheManager from the stored provider to
 * UnifiedHttpModule's provideCachingWebViewClient. The CacheManager provider can be either of the
 * CacheManager factories. This factory does not choose between them. The module's result is
 * null-checked, and nothing is cached between get calls.
 */
package com.zalvador.inzziicds.di;

import com.zalvador.inzziicds.data.cache.CacheManager;
import com.zalvador.inzziicds.presentation.pages.webview.CachingWebViewClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UnifiedHttpModule_ProvideCachingWebViewClientFactory implements Factory<CachingWebViewClient> {
  private final Provider<CacheManager> cacheManagerProvider;

  private UnifiedHttpModule_ProvideCachingWebViewClientFactory(
      Provider<CacheManager> cacheManagerProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public CachingWebViewClient get() {
    return provideCachingWebViewClient(cacheManagerProvider.get());
  }

  public static UnifiedHttpModule_ProvideCachingWebViewClientFactory create(
      Provider<CacheManager> cacheManagerProvider) {
    return new UnifiedHttpModule_ProvideCachingWebViewClientFactory(cacheManagerProvider);
  }

  public static CachingWebViewClient provideCachingWebViewClient(CacheManager cacheManager) {
    // A null from the module method raises a NullPointerException here rather than handing a null
    // web view client onward.
    return Preconditions.checkNotNullFromProvides(UnifiedHttpModule.INSTANCE.provideCachingWebViewClient(cacheManager));
  }
}
