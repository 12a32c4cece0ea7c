/*
 * Draws the rows of a sale list with Compose. SaleItemScreen lays out one item line in a Row:
 * quantity, an "x" marker, an optional promotion icon, the name with an optional promotion
 * subtitle, the unit price, and the subtotal, with a struck-through original subtotal above it
 * when a promotion changed the price. getTextColor and getItemQty map the line's itemType through
 * TransactionLineType.getByValue to a color and a quantity string, and both throw if that lookup
 * returns null. SaleItemTransactionDiscount and SaleItemTotal draw discount and total rows with
 * their own column weights.
 */
package com.zalvador.inzziicds.presentation.pages.cdpage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvador.inzziicds.R
import com.zalvador.inzziicds.data.local.SaleItem
import com.zalvador.inzziicds.data.local.TransactionLineType

/**
 * Weighted columns are quantity 0.12, name 1, price 0.35 and subtotal 0.4; the "x" text and the
 * icon take their own width first. Example: with no icon, the name gets 1/1.87, about 53%, of the
 * width that remains.
 */
@Composable
fun SaleItemScreen(
    saleItem: SaleItem,
    fontSize: TextUnit,
    fontColor: Color = MaterialTheme.colorScheme.inverseSurface,
    fontWeight: FontWeight = FontWeight.Normal,
    modifier: Modifier,
    darkTheme: Boolean
){
    // The color depends only on the line type and theme, so an itemType that getByValue cannot map
    // makes this row throw.
    val textColor = getTextColor(saleItem.itemType, darkTheme)
    // Only Plu and Addon lines get a quantity; every other type gets "", which also blanks the "x"
    // below.
    val qty = getItemQty(saleItem)
    val promoAccent = Color(0xFFFF9800)
    // The icon column follows showPromotionIcon alone, so it can appear without the subtitle.
    val showPromoColumn =
        saleItem.showPromotionIcon()
    val promoLineEffective = saleItem.hasPromoLinePriceChange()
    // The subtitle needs a promotional price change, a non-blank promotion name and a Plu line. A
    // null from getByValue simply compares unequal here.
    val showPromoSubtitle =
        promoLineEffective &&
            !saleItem.promotionName.isNullOrBlank() &&
            TransactionLineType.getByValue(saleItem.itemType) == TransactionLineType.Plu

    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        Text(text = qty,
            modifier = Modifier
                .weight(0.12f)
                .padding(start = 0.dp, end = 4.dp),
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.End)
        // The Text is emitted even when empty, so its 8dp end padding stays and keeps the name
        // column aligned across line types.
        Text(text = if (qty.isNotEmpty()) "x" else "",
            modifier = Modifier
                .padding(end = 8.dp),
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Center)

        if (showPromoColumn) {
            // 11.dp * 2 gives a 22dp icon, tinted with the same orange as the subtitle.
            Image(
                painter = painterResource(R.drawable.ic_promotion),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp, top = 2.dp)
                    .size(11.dp * 2),
                colorFilter = ColorFilter.tint(promoAccent),
            )
        }

        Column(modifier = Modifier.weight(1f)) {
            Text(text = saleItem.name,
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.Start)
            if (showPromoSubtitle) {
                Text(
                    text = saleItem.promotionName ?: "",
                    color = promoAccent,
                    fontSize = (fontSize.value * 0.75f).sp,
                    textAlign = TextAlign.Start,
                )
            }
        }

        // No fontWeight is passed here, so the unit price stays normal weight even when the caller
        // asks for bold.
        Text(text = saleItem.itemPrice,
            modifier = Modifier
                .weight(0.35f),
            color = textColor,
            fontSize = fontSize,
            textAlign = TextAlign.End)
        Column(
            modifier = Modifier
                .weight(0.4f),
            horizontalAlignment = Alignment.End,
        ) {
            // The pre-promotion subtotal is drawn smaller, grey and struck through above the
            // current one; a null value shows as empty text.
            if (promoLineEffective) {
                Text(
                    text = saleItem.originalItemSubtotal ?: "",
                    color = if (darkTheme) Color(0xFFAAAAAA) else Color(0xFF888888),
                    fontSize = (fontSize.value * 0.75f).sp,
                    textDecoration = TextDecoration.LineThrough,
                    textAlign = TextAlign.End,
                )
            }
            Text(
                text = saleItem.itemSubtotal,
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.End,
            )
        }
    }

}

/**
 * Plu, Discount, Correction, Tender, Drawer, Pora, Tax, Tip and KPMessage lines use white on dark
 * and black on light; Modifier and Addon lines get their own color per theme. The when has no else
 * branch, so a new enum constant must be added here too.
 */
@Composable
fun getTextColor(itemType: Int, darkTheme: Boolean): Color {
    val type: TransactionLineType = TransactionLineType.getByValue(itemType)!!
    return when (type) {
        TransactionLineType.Plu -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Modifier -> if (darkTheme) {Color(0xFFb8560f)} else {Color(0xFFef220d)}
        TransactionLineType.Addon -> if (darkTheme) {Color(0xFF00ab8f)} else {Color(0xFF00a2fc)}
        TransactionLineType.Discount -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Correction -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Tender -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Drawer -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Pora -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Tax -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.Tip -> if (darkTheme) {Color.White } else {Color.Black}
        TransactionLineType.KPMessage -> if (darkTheme) {Color.White } else {Color.Black}
    }
}

@Composable
fun getItemQty(saleItem: SaleItem): String {
    // The !! throws when the itemType has no matching TransactionLineType.
    val type: TransactionLineType = TransactionLineType.getByValue(saleItem.itemType)!!
    return when (type) {
        TransactionLineType.Plu -> saleItem.quantity
        TransactionLineType.Addon -> saleItem.quantity
        else -> ""
    }
}
/**
 * Draws a discount line with every text in fontColor, which defaults to the theme's
 * inverseSurface. The first, empty Text takes weight 0.15 plus 20dp end padding as a spacer in
 * place of a quantity column.
 */
@Composable
fun SaleItemTransactionDiscount(saleItem: SaleItem,
    fontSize: TextUnit,
    fontColor: Color = MaterialTheme.colorScheme.inverseSurface,
    fontWeight: FontWeight = FontWeight.Normal,
    modifier: Modifier,
    darkTheme: Boolean)
{
    Row(modifier = modifier, verticalAlignment = Alignment.Bottom) {
        Text(text = "",
            modifier = Modifier
                .weight(0.15f)
                .padding(top = 5.dp, bottom = 5.dp, end = 20.dp),
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.End)

        // The 5dp vertical padding on each cell gives the discount row extra height compared with
        // item rows.
        Text(text = saleItem.name,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 0.dp, vertical = 5.dp),
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.Start)
        Text(text = saleItem.itemPrice,
            modifier = Modifier
                .weight(0.35f)
                .padding(horizontal = 0.dp, vertical = 5.dp),
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.End)
        // The 10dp end padding pulls the subtotal in from the right edge.
        Text(text = saleItem.itemSubtotal,
            modifier = Modifier
                .weight(0.4f)
                .padding(top = 5.dp, bottom = 5.dp, end = 10.dp),
            color = fontColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = TextAlign.End)
    }
}

/**
 * Draws the totals row: a stacked "Qty" caption and quantity column, a "Total" label, and the
 * subtotal in extra-bold.
 */
@Composable
fun SaleItemTotal(saleItem: SaleItem,
                  fontSize: TextUnit,
                  fontSizeQty: TextUnit,
                  fontSizeQtyCaption: TextUnit,
                  fontColor: Color = MaterialTheme.colorScheme.inverseSurface,
                  fontWeight: FontWeight = FontWeight.Normal,
                  modifier: Modifier,
                  darkTheme: Boolean)
{
    val textColor: Color

    // The color comes from darkTheme alone, white or black, and the fontColor argument does not
    // affect it.
    if (darkTheme == true) {textColor = Color.White} else {textColor = Color.Black}
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier
                .weight(0.25f)
                .padding(end = 20.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The caption is blanked when quantity is empty, which leaves that 0.25-weight column
            // visually empty.
            Text(text = if (saleItem.quantity.isEmpty()) "" else "Qty",
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = textColor,
                fontSize = fontSizeQtyCaption,
                textAlign = TextAlign.Center)
            Text(text = saleItem.quantity,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = textColor,
                fontSize = fontSizeQty,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center)
        }
        // The label is hidden when there is no subtotal, so an empty total row shows no stray
        // "Total".
        Text(text = if (saleItem.itemSubtotal.isEmpty()) "" else "Total",
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            color = textColor,
            fontSize = fontSize,
            textAlign = TextAlign.Start)
        // The subtotal is always ExtraBold, regardless of the fontWeight argument, and its 0.9
        // weight gives it almost as much room as the label.
        Text(text = saleItem.itemSubtotal,
            modifier = Modifier
                .weight(0.9f)
                .wrapContentHeight(),
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.End)
    }
}
