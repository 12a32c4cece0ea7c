/*
 * Builds the contents of a modal navigation drawer: a banner header, a divider, one clickable
 * entry per page, and two footer lines pinned to the bottom. The caller passes in the theme flag,
 * the mode, the current route and a navigation callback. The drawer keeps no state of its own; it
 * only reports the tapped page through onNavigate, and the caller must update currentRoute for the
 * highlight to move.
 */
package com.zalvador.inzziicds.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvador.inzziicds.R

@Composable
fun AppDrawerContent(
    darkTheme: Boolean,
    isPresentationMode: Boolean,
    currentRoute: Any,
    onNavigate: (Pages) -> Unit
) {
    // Settings is always the second entry; presentation mode only swaps which display page comes
    // first.
    val drawerItems = if (isPresentationMode)
        listOf(Pages.PresentationDisplay, Pages.Settings)
    else
        listOf(Pages.CustomerDisplay, Pages.Settings)

    ModalDrawerSheet {
        DrawerHeader()
        HorizontalDivider(
            modifier = Modifier.padding(bottom = 20.dp),
            thickness = 1.dp,
        )
        // An entry is highlighted when currentRoute equals item.route. If the caller passes a
        // route of a different type, no entry is highlighted.
        drawerItems.forEach { item ->
            NavigationDrawerItem(
                label = {
                    Text(
                        text = item.title,
                        fontSize = 22.sp
                    )
                },
                selected = currentRoute == item.route,
                onClick = { onNavigate(item) },
                modifier = Modifier
                    .padding(NavigationDrawerItemDefaults.ItemPadding),
                icon = {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = item.title + " icon"
                    )
                }
            )
            // This gap is added after every entry, including the last one.
            Spacer(modifier = Modifier.height(5.dp))
        }

        // The weight works because ModalDrawerSheet lays out its content as a column, so this
        // spacer takes the leftover height and pushes both footer lines to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The colour follows the darkTheme argument rather than the current theme, so the caller
        // must keep the two in step.
        Text(
            text = "v.1.0.8.o",
            modifier = Modifier.padding(start = 5.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )

        Text(
            text = "System from sample-vendor.example",
            modifier = Modifier.padding(start = 5.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}

@Composable
fun DrawerHeader() {
    // The row holds only the banner, which fills the full width, so SpaceEvenly has no visible
    // effect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.banner),
            contentDescription = "App icon",
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
        )
    }
}
