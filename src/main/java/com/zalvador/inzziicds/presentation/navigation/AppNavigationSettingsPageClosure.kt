/*
 * Builds the settings destination as a composable object. On each invoke it asks
 * PresentationDisplayManager for a second display through the current context, then renders
 * SettingsPage with the theme flag, whether a display was found, the user preferences from state
 * and the two callbacks.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplayManager
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsPage

/**
 * Because it is a function type of AnimatedContentScope and NavBackStackEntry, an instance can be
 * passed wherever composable content of that shape is expected.
 */
internal class AppNavigationSettingsPageClosure(
    private val darkTheme: Boolean,
    private val state: BluetoothUiState,
    private val changeSettings: (SettingsAction) -> Unit,
    private val fetchDsPagesFromCloud: () -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // A secondary display is available when the display manager returns one
        val display = PresentationDisplayManager
            .showSecondByDisplayManager(
                LocalContext.current,
            )
        SettingsPage(
            darkTheme,
            display != null,
            state.userPreferences,
            changeSettings,
            fetchDsPagesFromCloud,
        )
    }
}
