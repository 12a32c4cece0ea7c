/*
 * Builds the content of a modal navigation drawer: a banner header, a divider, one selectable
 * entry per page, and two footer text lines. AppDrawerContent picks the page list from the
 * presentation-mode flag. It marks an entry selected when its route equals currentRoute and passes
 * clicks back through onNavigate, so the caller owns navigation state. DrawerHeader only draws the
 * banner image across the width.
 */
package com.zalvador.inzziicds.presentation.navigation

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
    darkTheme:Boolean,
    isPresentationMode: Boolean,
    currentRoute: Any,
    onNavigate: (Pages) -> Unit
){
    // Settings is in both lists; only the first entry switches between PresentationDisplay and
    // CustomerDisplay.
    val pages = if(isPresentationMode){
        listOf(Pages.PresentationDisplay,Pages.Settings)
    }else{
        listOf(Pages.CustomerDisplay,Pages.Settings)
    }

    ModalDrawerSheet(
    ) {
        DrawerHeader()

        HorizontalDivider(modifier = Modifier.padding(bottom = 20.dp),thickness = 1.dp)


        pages.forEach { page ->
            NavigationDrawerItem(
                label = { Text(page.title, fontSize = 22.sp) },
                selected = currentRoute == page.route,
                onClick = { onNavigate(page)},
                modifier = Modifier.padding(
                    NavigationDrawerItemDefaults.ItemPadding
                ),
                icon = {
                    Icon(page.icon, page.title + " icon")
                },
            )
            // Adds a 5 dp gap after every item, the last one included.
            Spacer(Modifier.height(5.dp))
        }

        // The weighted spacer takes the sheet column's leftover height, which pushes the two
        // footer texts to the bottom.
        Spacer(Modifier.weight(1F))


        // Footer colour is chosen from darkTheme directly instead of the theme's colour scheme.
        Text(
            "v.1.0.7u",
            modifier = Modifier.padding(start = 5.dp,top = 0.dp, bottom = 0.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )

        Text(
            "System from provider.example",
            modifier = Modifier.padding(start = 5.dp),
            color = if (darkTheme) Color.White else Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraLight
        )
    }
}

@Composable
fun DrawerHeader() {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The image fills the full width, so the Row's SpaceEvenly arrangement has no spare room
        // to spread.
        Image(
            painter = painterResource(id = R.drawable.banner),
            contentDescription = "App icon",
            Modifier
                .fillMaxWidth()
                .padding(5.dp)
        )
    }
}
