/*
 * Renders one row of a lazy sale list: the sale item at the given index, then each of its linked
 * items, then its discount line if present, all stacked in one full-width column with the same
 * font size, insets and theme. A thin divider follows every row except the last. The font size
 * comes from a shared mutable reference, so whoever holds it can change the size used by rows
 * composed afterwards.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvador.inzziicds.data.local.Sale
import com.zalvador.inzziicds.data.local.SaleItem

import kotlin.jvm.internal.Ref

/**
 * The reference's current value is read whenever a row composes; writing to it does not itself
 * trigger recomposition.
 */
class SaleScreenItemContent(
    private val items: List<SaleItem>,
    private val fontSizeSaleItemScreen: Ref.LongRef,
    private val darkTheme: Boolean,
    private val sale: Sale,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        val item = items[i]
        Column(
            modifier =
                Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Main item, inset 10 dp at the start and 20 dp at the end; the linked and discount
            // lines below use the same insets so they line up.
            SaleItemScreen(
                item,
                fontSizeSaleItemScreen.element,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 10.dp,
                        top = 0.dp,
                        end = 20.dp,
                        bottom = 0.dp,
                    ),
                useDarkTheme = darkTheme,
            )
            if (item.linkedItems != null) {
                // Here i shadows the index parameter and is a linked SaleItem, not a position.
                for (i in item.linkedItems) {
                    SaleItemScreen(
                        i,
                        fontSizeSaleItemScreen.element,
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 10.dp,
                                top = 0.dp,
                                end = 20.dp,
                                bottom = 0.dp,
                            ),
                        useDarkTheme = darkTheme,
                    )
                }
            }
            if (item.discount != null) {
                SaleItemScreen(
                    item.discount,
                    fontSizeSaleItemScreen.element,
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 10.dp,
                            top = 0.dp,
                            end = 20.dp,
                            bottom = 0.dp,
                        ),
                    useDarkTheme = darkTheme,
                )
            }
            // Dividers sit only between rows: with three sale items, indices 0 and 1 get one and
            // index 2 does not. The bound comes from the sale's item list, not from items.
            if (i < (sale.items.size - 1)) {
                HorizontalDivider(
                    modifier =
                        Modifier.padding(
                            vertical = 10.dp,
                            horizontal = 10.dp,
                        ),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.45f),
                )
            }
        }
    }
}
