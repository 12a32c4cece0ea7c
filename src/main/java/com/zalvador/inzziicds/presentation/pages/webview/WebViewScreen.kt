/*
 * Shows a web page in Compose by hosting an Android WebView inside a centered Column within a
 * full-screen Box. The AndroidView factory builds the WebView once, applies its settings, attaches
 * a CachingWebViewClient built from the given CacheManager, and loads page. On later
 * recompositions the update block reloads only when page differs from the WebView's current URL.
 * The outer Box records its own width in dp each time layout positions it.
 */
package com.zalvador.inzziicds.presentation.pages.webview

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvador.inzziicds.data.cache.CacheManager

@Composable
fun WebViewScreen(page:String, modifier: Modifier, cacheManager: CacheManager) {
    // Caching client kept across recompositions
    val client = remember { CachingWebViewClient(cacheManager) }

    // Starts at 0.dp until the first layout pass; for example, 1080 px at density 2.75 becomes
    // about 392.7 dp.
    var width by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxSize().onGloballyPositioned {  coordinates ->
            width = with(density) { coordinates.size.width.toDp() }
        },
        contentAlignment = Alignment.Center
    ) {


        // The caller's modifier sizes this Column, and the WebView fills whatever space the Column
        // gets.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,

        )
        {
            // factory runs once per AndroidView instance, so these settings and the first loadUrl
            // apply only at creation; later page changes go through update.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Cached responses are used when present, even if expired, and the network
                        // only when no copy exists.
                        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                        settings.domStorageEnabled = true
                        settings.allowFileAccess = true
                        settings.allowContentAccess = true
                        settings.javaScriptEnabled = true
                        settings.javaScriptCanOpenWindowsAutomatically = false
                        // With useWideViewPort, pages are laid out at their viewport width and
                        // zoomed out to fit the screen.
                        settings.loadWithOverviewMode = true
                        settings.useWideViewPort = true
                        settings.setSupportZoom(false)
                        settings.displayZoomControls = false
                        settings.builtInZoomControls = false
                        settings.loadsImagesAutomatically = true
                        settings.blockNetworkImage = false
                        settings.blockNetworkLoads = false
                        // Lets a secure page load some insecure subresources, such as images,
                        // rather than blocking all of them.
                        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                        isScrollbarFadingEnabled = true
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        webViewClient = client
                        loadUrl(page)
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { webView ->
                    // Only load URL if it's different from current one
                    if (webView.url != page) {
                        // A null url, before any load commits, also counts as different and
                        // triggers a load.
                        Log.d("WebViewScreen", "Loading new page: $page (previous: ${webView.url})")
                        webView.loadUrl(page)
                    } else {
                        Log.d("WebViewScreen", "Page unchanged, skipping reload: $page")
                    }
                }
            )
        }
    }
}
