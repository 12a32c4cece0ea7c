/*
 * Maps the app's two navigation routes to their pages inside a NavHost. Each page gets the theme,
 * display, view model and Bluetooth state values it needs. Settings changes and cloud fetches
 * leave through the supplied callbacks and are not handled here.
 */
@file:JvmName("DrawerNavigationKt")

package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.CdsViewModel
import com.zalvador.inzziicds.presentation.pages.cdpage.CustomerDisplayPage
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsPage

@Composable
fun DrawerNavigation(
    navController: NavHostController,
    darkTheme: Boolean,
    secondDisplayAvailable: Boolean,
    viewModel: CdsViewModel,
    currentPageId: String,
    state: BluetoothUiState,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit,
) {
    // The customer display route is the start destination, so it shows first until the controller
    // navigates elsewhere.
    NavHost(navController = navController, startDestination = Pages.CustomerDisplay.route) {
        composable(Pages.CustomerDisplay.route) {
            CustomerDisplayPage(darkTheme, viewModel, currentPageId, state)
        }
        composable(Pages.Settings.route) {
            // Settings reads its preferences from the same Bluetooth UI state that the display
            // page receives.
            SettingsPage(
                secondDisplayAvailable,
                state.userPreferences,
                changeSettings,
                fetchDsPagesFromCloud,
            )
        }
    }
}
