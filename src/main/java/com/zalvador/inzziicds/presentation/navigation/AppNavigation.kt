/*
 * Builds the app's Compose navigation graph, which opens on the splash route and, once the
 * Bluetooth UI state stops loading, navigates to either the customer display or the presentation
 * display depending on the stored work mode. The customer display route also starts a loop that
 * asks the view model to rotate through its active pages. The settings route's content comes from
 * AppNavigationSettingsPageClosure, which is given the theme, state and both callbacks.
 */
package com.zalvador.inzziicds.presentation.navigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.CdsViewModel
import com.zalvador.inzziicds.presentation.pages.cdpage.CustomerDisplayPage
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplayStartPage
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.pages.splash.SplashPage
import kotlinx.coroutines.delay

@Composable
fun AppNavigation(
    navController: NavHostController,
    darkTheme: Boolean,
    viewModel: CdsViewModel,
    mediaContent: MediaContent,
    state: BluetoothUiState,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit,
) {
    // Cycles through the active pages, switching every 20 seconds
    @Composable
    fun GetPageWithTimer(viewModel: CdsViewModel) {
        var currentPageIndex = 0
        // Keyed on Unit, so the loop starts once when this route enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(key1 = Unit,) {
            var result: Boolean
            while (true) {
                // The any() check guarantees at least one active page, so the do-while below
                // terminates. For example, with 3 pages where only page 1 is active and the index
                // is 2, page 2 is skipped, the index wraps to 0, that is skipped too, and page 1
                // is shown.
                if (currentPageIndex < viewModel.sizeOfDsPages && (0 until viewModel.sizeOfDsPages).any(viewModel::pageActive)) {
                    do {
                        result = viewModel.pageActive(currentPageIndex)
                        if (!result) {
                            currentPageIndex++
                            if (currentPageIndex >= viewModel.sizeOfDsPages) {
                                currentPageIndex = 0
                            }
                        }
                    } while (!result)
                    viewModel.setCurrentPageId(currentPageIndex)
                    // Pre-advances past the shown page. If this reaches sizeOfDsPages, the next
                    // tick takes the else branch.
                    currentPageIndex++
                } else {
                    // Used when no page is active or the index has run past the end. It shows page
                    // id 0 and restarts the search from 0.
                    viewModel.setCurrentPageId(0)
                    currentPageIndex = 0
                }
                // Each selection stays for 20000 ms.
                delay(20000)
            }
        }
    }

    var startDestination = Pages.Splash.route

    Log.i("jordan", "AppNavigation isLoading " + state.isLoading)

    // Re-runs whenever isLoading changes, but navigates only after loading has finished.
    LaunchedEffect(state.isLoading) {
        Log.i("jordan", "AppNavigation LaunchedEffect isLoading " + state.isLoading)
        if (!state.isLoading) {
            startDestination = Pages.CustomerDisplay.route
            if (WorkMode.workModeIsPresentationDisplay(state.userPreferences.workMode)) {
                startDestination = Pages.PresentationDisplay.route
            }
            navController.navigate(startDestination) {
                // Removing Splash inclusively from the back stack keeps back navigation from
                // returning to it.
                popUpTo(Pages.Splash.route) {
                    inclusive = true
                }
            }
        }
    }

    NavHost(navController = navController, startDestination = startDestination) {

        composable(route = Pages.Splash.route) {
            SplashPage(
                isDarkTheme = darkTheme,
                onContinueClick = {
                },
            )
        }

        composable(route = Pages.CustomerDisplay.route) {
            Log.i("jordan", "CustomerDisplayPage")

            // The rotation timer runs only while the customer display route is composed.
            GetPageWithTimer(viewModel)

            CustomerDisplayPage(
                isDarkTheme = darkTheme,
                viewModel = viewModel,
                mediaContent = mediaContent,
                state = state
            )
        }

        composable(route = Pages.PresentationDisplay.route) {
            PresentationDisplayStartPage(
                isDarkTheme = darkTheme,
                viewModel = viewModel,
            )
        }

        composable(
            route = Pages.Settings.route,
            content = AppNavigationSettingsPageClosure(darkTheme, state, changeSettings, fetchDsPagesFromCloud)
        )
    }
}
