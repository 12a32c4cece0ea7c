package com.zalvador.inzziicds.presentation.components

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap

/** Shows the PNG the sale carries as Base64 text; a value that is no PNG shows nothing. */
@Composable
fun ShowPng(pngData: String?) {
    val bitmap = remember(pngData) {
        try {
            val bytes = Base64.decode(pngData ?: "", Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    } ?: return
    Image(bitmap = bitmap.asImageBitmap(), contentDescription = "Swish QR code")
}
