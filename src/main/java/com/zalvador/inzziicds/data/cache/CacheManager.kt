/*
 * Keeps fetched page text on disk with no expiry, one file per URL under the app cache directory,
 * plus a JSON file recording which URLs are cached. getPageContent tries getCachedContent first,
 * which needs both a metadata entry and a non-empty file. On a miss it fetches over OkHttp and
 * hands the body to saveToPermanentCache. The metadata is read once at construction and held in
 * memory. Saving, removing and clearing each replace that in-memory value and rewrite the JSON
 * file.
 */
package com.zalvador.inzziicds.data.cache

import android.content.Context
import android.util.Log
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class CacheManager @Inject constructor(
    internal val client: OkHttpClient,
    private val context: Context
) {
    /**
     * The directory is created at construction so later file writes have a parent; the result of
     * mkdirs is not checked.
     */
    private val cacheDir: File = File(context.cacheDir, "indefinite_cache").apply {
        mkdirs()
    }

    private val metadataFile = File(cacheDir, "cache_metadata.json")
    /**
     * Property initializers run in declaration order, so this must stay below metadataFile, which
     * loadMetadata reads.
     */
    private var metadata = loadMetadata()

    /**
     * Check if URL is in the indefinite cache
     */
    fun isPageCached(url: String): Boolean {
        val cacheFile = getCacheFile(url)
        // A listed URL whose file is missing or zero bytes long counts as not cached, so the
        // caller fetches it again.
        return metadata.cachedUrls.contains(url) &&
                cacheFile.exists() &&
                cacheFile.length() > 0
    }

    /**
     * Get cached content (never expires)
     */
    suspend fun getCachedContent(url: String): String? {
        return withContext(Dispatchers.IO) {
            if (isPageCached(url)) {
                try {
                    val cacheFile = getCacheFile(url)
                    val content = cacheFile.readText()
                    Log.d("nikola", "Serving indefinite cached content: $url")
                    content
                } catch (e: Exception) {
                    Log.e("nikola", "Error reading cached content: ${e.message}")
                    // Dropping both the file and the metadata entry after a read failure makes the
                    // next getPageContent call fetch from the network.
                    removeFromCache(url) // Remove corrupted cache
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Get page content - cached first, then cache it permanently
     */
    suspend fun getPageContent(url: String): String? {
        // Try cache first
        val cached = getCachedContent(url)
        if (cached != null) return cached

        // Fetch and cache permanently
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .header("Cache-Control", "no-cache") // Always get fresh from server
                    .build()

                // execute blocks the calling thread, which is why this runs on the IO dispatcher.
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    val content = response.body?.string()
                    // Null or empty bodies are neither cached nor returned as content, which
                    // matches isPageCached's rule that a cached file has length above zero.
                    if (!content.isNullOrEmpty()) {
                        saveToPermanentCache(url, content)
                        Log.d("nikola", "Cached indefinitely: $url")
                        content
                    } else {
                        null
                    }
                } else {
                    Log.w("nikola", "Failed to fetch: $url (${response.code})")
                    response.close()
                    null
                }
            } catch (e: Exception) {
                Log.e("nikola", "Network error: ${e.message}")
                null
            }
        }
    }

    /**
     * Save content to permanent cache (never expires)
     */
    internal suspend fun saveToPermanentCache(url: String, content: String) {
        withContext(Dispatchers.IO) {
            try {
                val cacheFile = getCacheFile(url)
                // The file is written before the metadata, so a URL is only listed once its
                // content is on disk; if writeText throws, the metadata is left unchanged.
                cacheFile.writeText(content)

                // Add to metadata
                synchronized(this@CacheManager) {
                    // Adding to a set ignores duplicates, so saving the same URL again only moves
                    // lastUpdate forward.
                    metadata = metadata.copy(
                        cachedUrls = metadata.cachedUrls + url,
                        lastUpdate = System.currentTimeMillis()
                    )
                    saveMetadata()
                }

            } catch (e: Exception) {
                Log.e("nikola", "Error saving to permanent cache: ${e.message}")
            }
        }
    }

    /**
     * Remove URL from cache
     */
    fun removeFromCache(url: String) {
        try {
            val cacheFile = getCacheFile(url)
            cacheFile.delete()

            // Remove from metadata
            synchronized(this@CacheManager) {
                // Removal leaves lastUpdate as it was.
                metadata = metadata.copy(
                    cachedUrls = metadata.cachedUrls - url
                )
                saveMetadata()
            }

            Log.d("nikola", "Removed from cache: $url")
        } catch (e: Exception) {
            Log.e("nikola", "Error removing from cache: ${e.message}")
        }
    }

    /**
     * Clear entire cache
     */
    fun clearAllCache() {
        try {
            // This deletes only direct children of the directory, including the metadata file,
            // which saveMetadata writes again straight after.
            cacheDir.listFiles()?.forEach { it.delete() }
            metadata = CacheMetadata()
            saveMetadata()
            Log.i("nikola", "Cleared all indefinite cache")
        } catch (e: Exception) {
            Log.e("nikola", "Error clearing cache: ${e.message}")
        }
    }

    /**
     * Get cache statistics
     */
    fun getCacheStats(): String {
        // The file count includes the metadata file when it exists. The size uses integer
        // division, so 1,572,864 bytes reports as 1MB.
        val fileCount = cacheDir.listFiles()?.size ?: 0
        val totalSize = cacheDir.walkTopDown()
            .filter { it.isFile }
            .map { it.length() }
            .sum() / (1024 * 1024) // MB

        return "Indefinite cache: ${metadata.cachedUrls.size} URLs, $fileCount files, ${totalSize}MB total"
    }

    /**
     * Refresh specific URL (remove from cache and re-fetch)
     */
    suspend fun refreshUrl(url: String): String? {
        // The old copy is removed before fetching, so a failed fetch leaves no cached copy and
        // returns null.
        removeFromCache(url)
        return getPageContent(url)
    }

    /**
     * Preload URLs on the IO dispatcher
     */
    suspend fun preloadUrls(urls: List<String>) {
        withContext(Dispatchers.IO, CacheManagerPreloadUrlsClosure(urls, this))
    }

    private fun getCacheFile(url: String): File {
        // The same URL always gives the same name; hashCode can be negative, giving names such as
        // "-42.html".
        val fileName = "${url.hashCode()}.html"
        return File(cacheDir, fileName)
    }

    private fun loadMetadata(): CacheMetadata {
        return try {
            if (metadataFile.exists()) {
                // Unreadable or malformed JSON falls through to the catch below and starts from
                // empty metadata.
                Json.decodeFromString(metadataFile.readText())
            } else {
                CacheMetadata()
            }
        } catch (e: Exception) {
            Log.w("CacheManager", "Failed to load metadata: ${e.message}")
            CacheMetadata()
        }
    }

    private fun saveMetadata() {
        try {
            // Errors are only logged, so the in-memory metadata can differ from the file until the
            // next successful save.
            val json = Json.encodeToString(metadata)
            metadataFile.writeText(json)
        } catch (e: Exception) {
            Log.e("CacheManager", "Failed to save metadata: ${e.message}")
        }
    }

    /**
     * Get list of cached URLs
     */
    fun getKnownCachedUrls(): Set<String> {
        return metadata.cachedUrls
    }

    /**
     * Metadata structure
     */
    @Serializable
    data class CacheMetadata(
        val cachedUrls: Set<String> = emptySet(),
        val lastUpdate: Long = System.currentTimeMillis()
    )
}
