/*
 * A suspend block over a CoroutineScope that hands the work straight to cacheManager.clearAllCache
 * on the model.
 */
package com.zalvador.inzziicds.presentation.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Wipes the entire cache.
 */
internal class CdsViewModelClearCacheClosure(
    private val model: CdsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.cacheManager.clearAllCache()
    }
}
