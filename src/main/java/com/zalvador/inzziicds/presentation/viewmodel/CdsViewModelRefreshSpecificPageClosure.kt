package com.zalvador.inzziicds.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes a single URL in the cache and returns the cache manager's result.
 */
internal class CdsViewModelRefreshSpecificPageClosure(
    private val model: CdsViewModel,
    private val url: String,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        return model.cacheManager.refreshUrl(url)
    }
}
