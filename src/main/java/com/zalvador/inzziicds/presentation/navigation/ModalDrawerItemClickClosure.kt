/*
 * One instance is made per drawer item. Navigation happens at once on the calling thread, while
 * the suspending close animation runs in coroutineScope.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click on a drawer entry: opens its page and closes the drawer
internal class ModalDrawerItemClickClosure(
    private val navController: NavHostController,
    private val page: Pages,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {

    override fun invoke() {
        // launchSingleTop stops a second copy of the page from being stacked when it is already on
        // top.
        navController.navigate(page.route) {
            launchSingleTop = true
        }
        coroutineScope.launch {
            drawerState.close()
        }
    }
}
