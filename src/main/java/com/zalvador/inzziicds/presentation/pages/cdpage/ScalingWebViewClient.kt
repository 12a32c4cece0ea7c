package com.zalvador.inzziicds.presentation.pages.cdpage

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import org.json.JSONObject

class ScalingWebViewClient internal constructor(private val webView: WebView, private val myScale: MutableIntState): WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            "(function() { return { width: document.documentElement.clientWidth, height: document.documentElement.clientHeight }; })();"
        ) { result ->
            try {
                val jsonObject = JSONObject(result) // Parse the JavaScript result
                val contentWidth = jsonObject.getInt("width") // Get content width
                val contentHeight = jsonObject.getInt("height") // Get content height

                // Get the device's screen dimensions
                val screenWidth = webView.resources.displayMetrics.widthPixels.toFloat()
                val screenHeight = webView.resources.displayMetrics.heightPixels.toFloat()

                // Calculate scaling factors
                var scaleWidth = (screenWidth / contentWidth * 100).toInt()
                val scaleHeight = (screenHeight / contentHeight * 100).toInt()
                if(scaleHeight < scaleWidth){
                    scaleWidth = scaleHeight
                }
                // Apply the smallest scaling factor to fit the content
                view.setPadding(0, 0, 0, 0)
                view.setInitialScale(scaleWidth)
                myScale.intValue = scaleWidth


            } catch (e: Exception) {
                // Scaling is skipped when the result cannot be parsed
            }
        }

    }
}
