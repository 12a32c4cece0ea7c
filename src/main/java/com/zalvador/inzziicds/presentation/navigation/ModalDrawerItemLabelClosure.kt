/*
 * Renders page.title at 22 sp in the label slot of each drawer item.
 */
package com.zalvador.inzziicds.presentation.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Title of a drawer entry
internal class ModalDrawerItemLabelClosure(
    private val page: Pages
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(text = page.title, fontSize = 22.sp)
    }
}
