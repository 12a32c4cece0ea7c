/*
 * Enumerates the app's navigation destinations as singletons, each carrying a title, a route
 * string and an icon; the sealed parent lets a when over Pages cover every case without an else
 * branch.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

sealed class Pages(
    val title: String,
    val route: String,
    val icon: ImageVector,
) {
    object CustomerDisplay : Pages("Display", "display", Icons.Default.Home)
    object PresentationDisplay : Pages("Presentation Display", "presentation_display", Icons.Default.Home)
    object Settings : Pages("Settings", "settings", Icons.Default.Settings)
    object Splash : Pages("splash", "splash", Icons.Default.Refresh)
}
