/*
 * Wraps the app's navigation graph in a modal side drawer, with one nav controller shared by the
 * drawer and the graph. The drawer gets the current route and a flag derived from the saved work
 * mode. Picking a page closes the drawer, then navigates.
 */
package com.zalvador.inzziicds.presentation.navigation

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
import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.CdsViewModel
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import kotlinx.coroutines.launch

@Composable
fun AppNavigationHost(darkTheme: Boolean,
                      viewModel: CdsViewModel,
                      mediaContent: MediaContent,
                      state: BluetoothUiState,
                      changeSettings: (SettingsAction) -> Unit,
                      fetchDsPagesFromCloud: () -> Unit){
    val navController = rememberNavController()
    // Observed as state, so the drawer recomposes with the new route after each navigation.
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Until a destination exists, the drawer treats CustomerDisplay as the current route.
    ModalNavigationDrawer(
        drawerContent = {
            val workModeIsPresentationDisplay = WorkMode.workModeIsPresentationDisplay(state.userPreferences.workMode)
            val route = navBackStackEntry?.destination?.route ?: Pages.CustomerDisplay.route
            AppDrawerContent(darkTheme, workModeIsPresentationDisplay, route) { page ->
                scope.launch {
                    // close() suspends until the drawer has closed, so navigation starts only
                    // afterwards.
                    drawerState.close()
                    navController.navigate(page.route) {
                        // Choosing the page already on top reuses that entry instead of stacking a
                        // duplicate.
                        launchSingleTop = true
                    }
                }
            }
        },
        drawerState = drawerState
    ) {
        // Gets the same navController, so drawer picks and in-graph navigation share one back
        // stack.
        AppNavigation(navController, darkTheme, viewModel, mediaContent, state, changeSettings, fetchDsPagesFromCloud)
    }
}
