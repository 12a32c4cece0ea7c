/*
 * Hosts a full-size WebView in a centered Compose column and loads the given page with JavaScript
 * and DOM storage enabled. Fitting is handed to ScalingWebViewClient, which writes its chosen
 * percent scale into the remembered myScale state after a page finishes loading.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebViewScreen(
    page: String,
    modifier: Modifier
){
    // Starts at 10 and is overwritten by ScalingWebViewClient with the fitted percent scale.
    val myScale = remember { mutableIntStateOf(10) }

    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier) {

        AndroidView(modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.databaseEnabled = true
                    settings.loadWithOverviewMode = true
                    // With overview mode and a wide viewport, the page is laid out at its own
                    // width and starts zoomed out to fit the view.
                    settings.useWideViewPort = true
                    // Zoom is off, so the user cannot change the scale the client sets.
                    settings.setSupportZoom(false)
                    settings.displayZoomControls = false
                    webViewClient = ScalingWebViewClient(this, myScale)

                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    isScrollbarFadingEnabled = true

                    // The update block below also calls loadUrl with page after this factory runs.
                    loadUrl(page) // URL to load
                }
            },
            update = { webView ->
                webView.loadUrl(page)
            })
    }
}
