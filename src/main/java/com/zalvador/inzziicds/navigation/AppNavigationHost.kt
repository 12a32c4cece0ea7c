/*
 * Hosts the app's navigation inside a modal side drawer, with the drawer and the page graph
 * sharing one NavController. The drawer reads the current route to mark the active page and gets
 * the presentation-mode flag from the work mode in the user preferences. Picking a page closes the
 * drawer and then navigates, while theme, view model, media, Bluetooth state and callbacks pass
 * unchanged to AppNavigation.
 */
package com.zalvador.inzziicds.navigation

import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel

import kotlinx.coroutines.launch

@Composable
fun AppNavigationHost(
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit
) {
    val navController = rememberNavController()
    // Observed as state so the drawer recomposes on each destination change; while no entry exists
    // yet, the drawer treats the customer display route as current.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()

    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // Needed because drawerState.close() is a suspend function and cannot be called directly from
    // the click callback.
    val scope = rememberCoroutineScope()

    ModalNavigationDrawer(
        drawerContent = {
            AppDrawerContent(
                darkTheme = darkTheme,
                isPresentationMode = WorkMode.workModeIsPresentationDisplay(state.userPreferences.workMode),
                currentRoute = currentBackStackEntry?.destination?.route ?: Pages.CustomerDisplay.route,
                onNavigate = { page ->
                    // Close the drawer first, then navigate once it has closed
                    scope.launch {
                        drawerState.close()
                        navController.navigate(page.route) {
                            // Selecting the page already on top reuses it instead of stacking a
                            // duplicate copy.
                            launchSingleTop = true
                        }
                    }
                }
            )
        },
        drawerState = drawerState
    ) {
        // Gets the same navController, so routes chosen in the drawer drive this graph's back
        // stack.
        AppNavigation(
            navController = navController,
            darkTheme = darkTheme,
            viewModel = viewModel,
            mediaContent = mediaContent,
            state = state,
            changeSettings = changeSettings,
            fetchDsPagesFromCloud = fetchDsPagesFromCloud
        )
    }
}
