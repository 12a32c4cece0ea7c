/*
 * Draws one entry of the sale list as a column of SaleItemScreen rows, all in the caller's font
 * size and theme. The caller decides whether the entry is expanded and whether a divider follows
 * it.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.zalvador.inzziicds.data.local.SaleItem

/**
 * One sale row: the item, then (expanded) its linked items and its discount, then a divider
 * unless it is the last row.
 */
@Composable
fun SaleItemVisual(
    modifier: Modifier,
    item: SaleItem,
    fontSize: TextUnit,
    darkMode: Boolean,
    isLastItem: Boolean,
    isExpanded: Boolean
) {
    // The caller's modifier goes only on the column. Each row gets a fresh Modifier, so outside
    // padding or size is not applied twice.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SaleItemScreen(item, fontSize, modifier = Modifier, darkTheme = darkMode)
        // A collapsed entry shows only its own row, whatever linked items or discount it carries.
        if (isExpanded) {
            // A null linkedItems list or a null discount adds no rows, and an empty list adds none
            // either. Linked rows always come before the discount row.
            item.linkedItems?.forEach { linked ->
                SaleItemScreen(linked, fontSize, modifier = Modifier, darkTheme = darkMode)
            }
            item.discount?.let { discount ->
                SaleItemScreen(discount, fontSize, modifier = Modifier, darkTheme = darkMode)
            }
        }
        // Dividers go between entries, so a list of three entries shows two.
        if (!isLastItem) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 10.dp, horizontal = 10.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.45f),
            )
        }
    }
}
