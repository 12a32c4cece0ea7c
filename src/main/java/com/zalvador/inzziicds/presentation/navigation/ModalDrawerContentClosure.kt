/*
 * Fills the navigation drawer with a header, a divider, one item per page and two footer text
 * lines. An item is marked selected when currentRoute equals its page route. Its click runs a
 * ModalDrawerItemClickClosure, which navigates with navController and closes drawerState from
 * coroutineScope, so this class only passes those three along.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class ModalDrawerContentClosure(
    private val pages: List<Pages>,
    private val currentRoute: Any?,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        DrawerHeader()
        // The divider's bottom padding of 20 dp is the gap between the header and the first item.
        HorizontalDivider(modifier = Modifier.padding(bottom = 20.dp), thickness = 1.dp)
        // Items keep the order of pages. An empty list leaves only the header, divider and footer.
        // Selection uses plain equality, so currentRoute must compare equal to page.route for its
        // item to be marked.
        pages.forEach { page ->
            NavigationDrawerItem(
                label = ModalDrawerItemLabelClosure(page),
                icon = { Icon(imageVector = page.icon, contentDescription = page.title + " icon") },
                selected = currentRoute == page.route,
                onClick = ModalDrawerItemClickClosure(navController, page, coroutineScope, drawerState),
                modifier = Modifier
                    .padding(NavigationDrawerItemDefaults.ItemPadding),
            )
        }
        // with(columnScope) is needed because weight is only defined inside ColumnScope. The
        // spacer takes the leftover height, which pushes both footer lines to the bottom of the
        // drawer.
        Spacer(modifier = with(columnScope) { Modifier.weight(1.0f) })
        Text(
            text = "v.1.0.6s",
            modifier = Modifier.padding(start = 5.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
        Text(
            text = "System from vendor.example",
            modifier = Modifier.padding(start = 5.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}
