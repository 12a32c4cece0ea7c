/*
 * Hosts the app's top-level screen inside a Material 3 modal navigation drawer. One NavController
 * is created here and handed to both the drawer sheet content and the page surface, so both sides
 * work on the same back stack. The drawer side also gets the current route, the drawer state and a
 * coroutine scope. The page side gets the theme, display, view model and settings inputs.
 * DrawerHeader draws the banner image in a full-width row.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.zalvador.inzziicds.R
import com.zalvador.inzziicds.presentation.BluetoothUiState
import com.zalvador.inzziicds.presentation.CdsViewModel
import com.zalvador.inzziicds.presentation.pages.settingspage.SettingsAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalDrawer(
    darkTheme: Boolean,
    secondDisplayAvailable: Boolean,
    viewModel: CdsViewModel,
    currentPageId: String,
    state: BluetoothUiState,
    changeSettings: (SettingsAction) -> Unit,
    fetchDsPagesFromCloud: () -> Unit
)
{
    // Remembered, so recompositions keep the same controller and back stack; both closures below
    // receive this one instance.
    val navController = rememberNavController()
    // Falls back to the customer display page while no destination is on the back stack
    val route = (navController.currentBackStackEntryAsState().value?.destination?.route
        ?: Pages.CustomerDisplay.route)

    // Starts closed; the state and the scope below go to the drawer content, because opening or
    // closing a drawer state is a suspend call that needs a coroutine scope.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()

    // This order is the order handed to the drawer content; only these two pages are offered.
    val pages = listOf(
        Pages.CustomerDisplay,
        Pages.Settings,
    )

    // The same drawerState drives the sheet and is passed into its content, so swipes and
    // code-driven changes act on one state.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                content = ModalDrawerContentClosure(
                    pages,
                    route,
                    navController,
                    coroutineScope,
                    drawerState
                )
            )


        },
        drawerState = drawerState
    ) {
        // Fills all the space behind the drawer.
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            content = ModalDrawerPageClosure(
                navController,
                darkTheme,
                secondDisplayAvailable,
                viewModel,
                currentPageId,
                state,
                changeSettings,
                fetchDsPagesFromCloud
            )
        )
    }
}

@Composable
fun DrawerHeader() {
    // With a single child, SpaceEvenly centres the image horizontally; the 20dp top padding keeps
    // it off the sheet's top edge.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically)
    {
        // The banner is drawn in a fixed 150dp square.
        Image(
            painter = painterResource(id = R.drawable.banner),
            contentDescription = "App icon",
            modifier = Modifier.size(150.dp)
        )

    }
}
