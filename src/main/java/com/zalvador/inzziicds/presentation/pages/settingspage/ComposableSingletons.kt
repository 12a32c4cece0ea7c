/*
 * Holds three fixed label lambdas meant as RowScope content, such as a button's body. Each draws
 * its text in the theme's onBackground color at 20 sp with extra-light weight.
 */
package com.zalvador.inzziicds.presentation.pages.settingspage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Button labels used on the settings page.
 */
internal object ComposableSingletons {
    /**
     * Kept as a val in an object, so every reference gets the same lambda instance.
     */
    val clearCacheLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Clear Cache",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
    /**
     * The color is read from MaterialTheme when the lambda runs, so the label follows the active
     * color scheme.
     */
    val loadPagesLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Load pages from the server",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
    val clearBranchOfficeIdLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Clear BO Id and its pages",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}
