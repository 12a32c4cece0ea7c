/*
 * Fetches the content of each URL that is not yet cached through the CacheManager, one at a time,
 * and logs its stats at the end.
 */
package com.zalvador.inzziicds.data.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Fetches every URL not yet cached, one after another, pausing briefly between them
internal class CacheManagerPreloadUrlsClosure(
    private val urls: List<String>,
    private val manager: CacheManager
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        // Already cached pages are skipped; with an empty result the loop never runs and only the
        // stats are logged.
        val toPreload = urls.filter { !manager.isPageCached(it) }
        android.util.Log.i("alex", "Preloading ${toPreload.size} URLs indefinitely")

        toPreload.forEachIndexed { idx, url ->
            android.util.Log.d("alex", "Preloading [${idx + 1}/${toPreload.size}]: $url")
            manager.getPageContent(url)
            // Waits 100 ms after every fetch, so three URLs add about 300 ms.
            delay(100)
        }

        val stats = manager.getCacheStats()
        // The returned Int is whatever Log.i gives back for this message.
        return android.util.Log.i("alex", "Preloading complete: $stats")
    }
}
