package com.zalvador.inzziicds.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a map of URL -> isCached for every item in [allUrls].
 */
internal class CdsViewModelCheckCacheStatusClosure(
    private val allUrls: List<String>,
    private val model: CdsViewModel,
) : suspend (CoroutineScope) -> Map<String, Boolean> {
    override suspend fun invoke(scope: CoroutineScope): Map<String, Boolean> {
        return allUrls.associateWith { model.cacheManager.isPageCached(it) }
    }
}
