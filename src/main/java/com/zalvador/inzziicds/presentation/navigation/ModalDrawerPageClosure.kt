/*
 * Lets the whole drawer navigation be passed around as a plain composable value. Every constructor
 * argument is captured and forwarded unchanged, in the same order, to DrawerNavigation on each
 * composition.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.CdsViewModel
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction

/**
 * All arguments are fixed vals, so passing changed state, theme or page id needs a new instance.
 */
internal class ModalDrawerPageClosure(
    private val navController: NavHostController,
    private val darkTheme: Boolean,
    private val secondDisplayAvailable: Boolean,
    private val viewModel: CdsViewModel,
    private val currentPageId: String,
    private val state: BluetoothUiState,
    private val changeSettings: (SettingsAction) -> Unit,
    private val fetchDsPagesFromCloud: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        DrawerNavigation(
            navController,
            darkTheme,
            secondDisplayAvailable,
            viewModel,
            currentPageId,
            state,
            changeSettings,
            fetchDsPagesFromCloud
        )
    }
}
