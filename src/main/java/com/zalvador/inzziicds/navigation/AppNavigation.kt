/*
 * Builds the navigation graph and leaves the splash screen once loading finishes. The saved work
 * mode then picks the customer display or presentation display route. The customer display
 * destination also starts a timer that rotates the view model's current page among active pages.
 */
package com.zalvador.inzziicds.navigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zalvador.inzziicds.domain.MediaContent
import com.zalvador.inzziicds.domain.WorkMode
import com.zalvador.inzziicds.presentation.pages.cdpage.CustomerDisplayPage
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplayManager
import com.zalvador.inzziicds.presentation.pages.presentationdisplay.PresentationDisplayStartPage
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsPage
import com.zalvador.inzziicds.presentation.pages.splash.SplashPage
import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState
import com.zalvador.inzziicds.presentation.viewmodel.CdsViewModel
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
    // Starts at the splash route; the effect below reassigns it only after loading ends.
    var startDestination: String = Pages.Splash.route
    // Keyed on isLoading, so the effect reruns when the flag changes, and it navigates only once
    // the flag becomes false.
    LaunchedEffect(state.isLoading) {
        Log.i(
            "marek",
            "AppNavigation LaunchedEffect isLoading ${state.isLoading}"
        )
        if (!state.isLoading) {
            startDestination = Pages.CustomerDisplay.route
            // Presentation display mode overrides the customer display default.
            if (WorkMode.workModeIsPresentationDisplay(state.userPreferences.workMode)) {
                startDestination = Pages.PresentationDisplay.route
            }
            Log.i(
                "marek",
                "AppNavigation startDestination $startDestination"
            )
            navController.navigate(startDestination) {
                // Remove splash from back stack after loading
                popUpTo(Pages.Splash.route) { inclusive = true }
            }
        }
    }
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(Pages.Splash.route) {
            // The effect above drives navigation away from splash, so this callback does nothing.
            SplashPage(darkTheme = darkTheme, onNavigate = {})
        }

        composable(Pages.CustomerDisplay.route) {
            Log.i("marek", "CustomerDisplayPage")
            // The rotation effect lives only while this destination is composed, and leaving the
            // route cancels it.
            GetPageWithTimer(viewModel)
            CustomerDisplayPage(
                darkTheme = darkTheme,
                viewModel = viewModel,
                mediaContent = mediaContent,
                state = state
            )
        }

        composable(Pages.PresentationDisplay.route) {
            PresentationDisplayStartPage(darkTheme = darkTheme, viewModel = viewModel)
        }

        composable(Pages.Settings.route) {
            // The settings page is told a second display exists when the display manager lookup
            // returns non-null.
            val showPresentationControlPage =
                (PresentationDisplayManager.showSecondByDisplayManager(LocalContext.current) != null)
            SettingsPage(
                darkTheme = darkTheme,
                secondDisplayAvailable = showPresentationControlPage,
                userPreferences = state.userPreferences,
                changeSettings = changeSettings,
                fetchDsPagesFromCloud = fetchDsPagesFromCloud,
                clearCache = viewModel::clearCache,
                goToHomeScreen = {
                    navController.navigate(Pages.CustomerDisplay.route)
                }
            )
        }
    }
}

/**
 * Every 20 seconds selects the next active page in round-robin order, or page 0 when there are no
 * pages or none is active. Example with three pages where only 1 and 2 are active: from 0 it skips
 * to 1 and selects it, then selects 2, then wraps to 0, skips to 1 and selects it again.
 */
@Composable
private fun GetPageWithTimer(viewModel: CdsViewModel) {
    // Index of the next page to try, captured and updated by the effect's loop across ticks.
    var currentPageIndex = 0

    LaunchedEffect(Unit) {
        while (true) {

            // Wrap first, because the previous tick may have advanced the index past the last
            // page.
            if (currentPageIndex >= viewModel.getSizeOfDsPages())
                currentPageIndex = 0
            // The any check ensures the inner skip loop reaches an active page and ends.
            if (currentPageIndex < viewModel.getSizeOfDsPages() && (0 until viewModel.getSizeOfDsPages()).any(viewModel::pageActive)) {
                // skip non-active pages
                while (
                    !viewModel.pageActive(
                        currentPageIndex
                    )
                ) {
                    currentPageIndex++
                    if (currentPageIndex >= viewModel.getSizeOfDsPages())
                        currentPageIndex = 0
                }
                viewModel.setCurrentPageId(currentPageIndex)
                // Advance past the shown page so the next tick starts from its successor.
                currentPageIndex++
            } else {
                viewModel.setCurrentPageId(0)
                currentPageIndex = 0
            }

            delay(20000)
        }
    }
}
