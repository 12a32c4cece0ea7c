/*
 * Serves signage display pages to a WebView from CacheManager's stored HTML when a copy exists,
 * and otherwise lets the WebView load them normally while a background coroutine asks CacheManager
 * for the page so a later request can be served from cache. Only URLs containing
 * SignageServer.displayPagesUrl are intercepted or checked, and all other requests get the default
 * WebViewClient behaviour. When a page finishes loading, its document size is measured through
 * JavaScript and turned into an initial scale that fits the screen. The URL is then parsed for a
 * branch code and display ID, which are logged. Page starts and load errors only log the cache
 * state, and two public helpers give a blocking cache check and a background cache refresh.
 */
package com.zalvador.inzziicds.presentation.pages.webview

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalvador.inzziicds.data.cache.CacheManager
import com.zalvador.inzziicds.data.remote.SignageServer

import java.io.ByteArrayInputStream
import java.io.InputStream

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * CacheManager is the only state this client holds, so every method goes through it for cache
 * reads and writes.
 */
class CachingWebViewClient @Inject constructor(
    private val cacheManager: CacheManager
) : WebViewClient() {

    companion object {
        private const val TAG = "CachingWebViewClient"
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // The full URL string, query included, is both the filter value and the key handed to
        // CacheManager.
        val url = request.url.toString()

        // Only intercept display URLs
        if (!url.contains(SignageServer.displayPagesUrl)) {
            // This is a substring test, so a URL that contains displayPagesUrl anywhere, even in
            // its query, is treated as a display page.
            return super.shouldInterceptRequest(view, request)
        }

        // Try to get cached content first (indefinite caching)
        return try {
            // The response has to be returned synchronously, so the thread that called
            // shouldInterceptRequest waits until the IO lookup completes.
            val cachedContent = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) {
                cacheManager.getCachedContent(url)
            }
            
            if (cachedContent != null) {
                Log.i("WebDebug", "✅ Serving from indefinite cache: $url")
                
                // Create response with cached content
                val inputStream: InputStream = ByteArrayInputStream(cachedContent.toByteArray())
                
                WebResourceResponse(
                    "text/html",
                    "utf-8",
                    inputStream
                ).apply {
                    // Set indefinite caching headers
                    setResponseHeaders(
                        mapOf(
                            "Content-Type" to "text/html; charset=utf-8",
                            "Cache-Control" to "max-age=31536000, public, immutable",
                            "X-Cache-Status" to "HIT-INDEFINITE"
                        )
                    )
                }
            } else {
                Log.w("WebDebug", "❌ Not in indefinite cache, will fetch: $url")
                // Pre-cache in background for next time
                kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                    try {
                        // The returned content is only logged here. Any storing of it happens
                        // inside CacheManager.getPageContent.
                        val content = cacheManager.getPageContent(url)
                        if (content != null) {
                            Log.d("WebDebug", "🔄 Pre-cached for next time: $url")
                        } else {
                            Log.e("WebDebug", "❌ Failed to pre-cache: $url")
                        }
                    } catch (e: Exception) {
                        Log.e("WebDebug", "Error pre-caching $url: ${e.message}")
                    }
                }
                
                // Returning the default result hands this request back to the WebView's normal
                // network loading.
                super.shouldInterceptRequest(view, request)
            }
        } catch (e: Exception) {
            Log.e("WebDebug", "Error intercepting request for $url: ${e.message}", e)
            // If the cache lookup throws, the page still loads from the network instead of
            // failing.
            super.shouldInterceptRequest(view, request)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("WebDebug", "📄 Page started loading: $url")
        
        // Log cache status for monitoring
        if (url?.contains(SignageServer.displayPagesUrl) == true) {
            // This is for logging only and has no effect on the load in progress.
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                val isCached = cacheManager.isPageCached(url)
                Log.d("WebDebug", "Cache status for $url: ${if (isCached) "CACHED" else "NOT_CACHED"}")
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d("WebDebug", "✅ Page finished loading: $url")
        
        // Apply intelligent scaling
        applyPageScaling(view)
        
        // Log the display and branch of the loaded page
        url?.let { preloadRelatedPages(it) }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        val url = request?.url?.toString()
        
        Log.e("WebDebug", "❌ WebView error for $url: ${error?.description}")
        
        // For display URLs, log whether cached content is available
        if (url != null && url.contains(SignageServer.displayPagesUrl)) {
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                val cachedContent = cacheManager.getCachedContent(url)
                if (cachedContent != null) {
                    Log.i("WebDebug", "🔄 Network failed, but content is cached: $url")
                } else {
                    Log.w("WebDebug", "⚠️ Network failed and no cache available: $url")
                }
            }
        }
    }

    private fun applyPageScaling(view: WebView?) {
        // The script's returned object reaches the callback as a JSON string, and the callback
        // then parses it.
        view?.evaluateJavascript(
            "(function() { return { width: document.documentElement.clientWidth, height: document.documentElement.clientHeight }; })();"
        ) { result ->
            try {
                // Parse the JavaScript result
                val jsonObject = org.json.JSONObject(result)
                val pageWidth = jsonObject.getInt("width")
                val pageHeight = jsonObject.getInt("height")
                
                // Get screen dimensions
                val screenWidth = view.resources.displayMetrics.widthPixels.toFloat()
                val screenHeight = view.resources.displayMetrics.heightPixels.toFloat()
                
                // Calculate optimal scale
                val scaleX = if (pageWidth != 0) (screenWidth / pageWidth * 100).toInt() else 100
                
                // Scales are percentages built from float division. For example, a 1920px screen
                // and a 960px page give 200. A zero dimension falls back to 100, which avoids
                // dividing by zero.
                val scaleY = if (pageHeight != 0) (screenHeight / pageHeight * 100).toInt() else 100
                
                // The smaller scale lets the page fit on both axes. For example, scaleX 200 and
                // scaleY 150 give 150.
                val finalScale = minOf(scaleX, scaleY)
                
                // Apply scaling
                view.setPadding(0, 0, 0, 0)
                view.setInitialScale(finalScale)
                
                Log.d("WebDebug", "⚖️ Applied scale: Screen(${screenWidth.toInt()}x${screenHeight.toInt()}), Web(${pageWidth}x${pageHeight}), Scale: $finalScale%")
                
            } catch (e: Exception) {
                Log.w("WebDebug", "Error applying scale: ${e.message}")
            }
        }
    }

    private fun preloadRelatedPages(currentUrl: String) {
        // Extract branch code and display ID from the URL and log them
        val regex = Regex(""".*/Display/(\d+)/([a-f0-9-]+)$""")
        val matchResult = regex.find(currentUrl)
        
        if (matchResult != null) {
            val branchCode = matchResult.groupValues[1]
            val displayId = matchResult.groupValues[2]
            
            Log.d("WebDebug", "🔮 Current page: $displayId in branch $branchCode")
        }
    }

    // Utility method to check which of the given pages are cached
    fun checkCacheStatus(urls: List<String>): Map<String, Boolean> {
        // This blocks the caller until every URL has been checked one after another. Duplicate
        // URLs collapse into a single map key.
        return kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            urls.associateWith { url ->
                cacheManager.isPageCached(url)
            }
        }
    }

    // Method to manually refresh a specific page cache
    fun refreshPage(url: String) {
        // The caller gets no result back. Success or failure of the refresh is only reported in
        // the log, and exceptions are caught here.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            try {
                val refreshedContent = cacheManager.refreshUrl(url)
                if (refreshedContent != null) {
                    Log.i("WebDebug", "🔄 Successfully refreshed cache for: $url")
                } else {
                    Log.e("WebDebug", "❌ Failed to refresh cache for: $url")
                }
            } catch (e: Exception) {
                Log.e("WebDebug", "Error refreshing $url: ${e.message}")
            }
        }
    }
}
