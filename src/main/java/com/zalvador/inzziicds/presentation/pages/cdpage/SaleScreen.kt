/*
 * Shows the current sale from a Bluetooth UI state as a scrolling list of line items, followed by
 * a footer with an optional order-level discount and the sale total. A single presentationDisplay
 * flag picks the font sizes and paddings. The list scrolls itself to the newest item whenever the
 * state's message revision or the item count changes. The footer is laid out below the list, so it
 * stays in place while the items scroll.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziicds.presentation.viewmodel.BluetoothUiState

@Composable
fun SaleScreen(
    state: BluetoothUiState,
    modifier: Modifier = Modifier,
    darkTheme: Boolean,
    presentationDisplay: Boolean = false,
    onDisconnect: () -> Unit,
    onSendMessage: (String) -> Unit
) {
    val message = rememberSaveable { mutableStateOf("") }

    // These are the sizes used on a presentation display; the block below replaces them for the
    // normal screen.
    var itemFontSize = 22.sp
    var subtotalFontSize = 22.sp
    var discountFontSize = 12.sp
    var totalFontSize = 28.sp

    // On the normal screen the total grows from 28.sp to 72.sp and the subtotal from 22.sp to
    // 36.sp, while the quantity caption stays at 12.sp in both modes.
    if (!presentationDisplay) {
        itemFontSize = 28.sp
        subtotalFontSize = 36.sp
        discountFontSize = 12.sp
        totalFontSize = 72.sp
    }

    // The same count is used as an effect key and to work out the index of the last item.
    val totalItems = state.posMessage.sale.items.size
    val listState = rememberLazyListState()

    // Scroll to the last item whenever the message revision or the item count changes.
    val revision = state.messageRevision
    // The guard avoids scrolling to index -1 when the list is empty; with 5 items the list scrolls
    // to index 4.
    LaunchedEffect(revision, totalItems) {
        if (totalItems > 0) listState.animateScrollToItem(totalItems - 1)
    }

    // The discount row appears only when this string parses to a non-zero number. An empty string,
    // a non-numeric value such as "abc", or "0.00" all hide it, while "-1.50" shows it.
    val disc = state.posMessage.sale.totals.discount.itemSubtotal
    val discountVal = disc.toDoubleOrNull()
    val hasOrderDiscount = disc.isNotEmpty() && discountVal != null && discountVal != 0.0

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (!presentationDisplay) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "",
                    modifier = Modifier.weight(1f)
                )
            }
        }
        // weight(1f) makes the list take whatever height is left after the header row and the
        // footer, so the totals stay fixed below it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(if (presentationDisplay) 16.dp else 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            val sale = state.posMessage.sale
            // isLastItem is true only for the final index; with 3 items only index 2 gets it.
            itemsIndexed(sale.items) { index, item ->
                SaleItemVisual(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    item = item,
                    fontSize = itemFontSize,
                    darkMode = darkTheme,
                    isLastItem = index == sale.items.size - 1,
                    isExpanded = true
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 32.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )
            // The discount row uses the item font size rather than the total sizes, and it always
            // draws white text on a fixed background colour whatever the theme.
            if (hasOrderDiscount) {
                val discount = state.posMessage?.sale?.totals?.discount
                if (discount != null) {
                    SaleItemTransactionDiscount(
                        saleItem = discount,
                        fontSize = itemFontSize,
                        fontColor = Color.White,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = if (presentationDisplay) 10.dp else 20.dp,
                                end = if (presentationDisplay) 10.dp else 20.dp
                            )
                            .background(
                                color = Color(149, 23, 80, 255),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        darkTheme = darkTheme
                    )
                }
            }
            // The total is drawn only when present. totalFontSize sets the amount,
            // subtotalFontSize the quantity and discountFontSize the quantity caption, so all
            // three follow the presentationDisplay choice made above.
            val total = state.posMessage?.sale?.totals?.total
            if (total != null) {
                SaleItemTotal(
                    saleItem = total,
                    fontSize = totalFontSize,
                    fontSizeQty = subtotalFontSize,
                    fontSizeQtyCaption = discountFontSize,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = when {
                                hasOrderDiscount -> 10.dp
                                else -> 10.dp
                            },
                            end = 20.dp
                        ),
                    darkTheme = darkTheme
                )
            }
        }
    }
}
