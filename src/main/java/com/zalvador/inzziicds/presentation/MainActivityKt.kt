/*
 * Shows a greeting built from the given name, and a preview that draws it inside the app theme at
 * several screen sizes.
 */
@file:JvmName("MainActivityKt")

package com.zalvador.inzziicds.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

import com.zalvador.inzziicds.ui.theme.InzziiCDSTheme

@Composable
fun Greeting(
    name: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = "Hello $name!",
        modifier = modifier,
    )
}

@PreviewScreenSizes
@Composable
fun GreetingPreview() {
    InzziiCDSTheme {
        // The fixed name is only used for the preview.
        Greeting(name = "Android")
    }
}
