/*
 * Binds a list of sale lines to a RecyclerView, one row per item, showing quantity, name, price
 * and subtotal. Each row's colours come from themeValue and the item's TransactionLineType. The
 * theme picks the background. The line type, together with the theme, picks one text colour that
 * all four cells share. The list and theme are passed in at construction and read again on every
 * bind.
 */
package com.zalvador.inzziicds.presentation.pages.presentationdisplay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView

import com.zalvador.inzziicds.data.local.SaleItem
import com.zalvador.inzziicds.data.local.TransactionLineType
import com.zalvador.inzziicds.databinding.SaleItemViewHolderBinding

class SaleRecyclerViewAdapter(val saleItems: List<SaleItem>, val themeValue: Int) : RecyclerView.Adapter<SaleItemViewHolder>() {
    /**
     * Inflates the row without attaching it to parent, because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaleItemViewHolder {
        return SaleItemViewHolder(
            binding = SaleItemViewHolderBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: SaleItemViewHolder, position: Int) {
        val textColor: Color
        // Only themeValue 1 gives a black background; every other value, 0 included, gives white.
        val backgroundColor:Color = if (themeValue == 1) {Color.Black} else {Color.White}
        // Modifier and Addon each get their own text colour per theme; any other line type falls
        // to the else branch and gets plain text colour.
        val transactionLineType = TransactionLineType.getByValue(saleItems[position].itemType)
        when(transactionLineType) {
            TransactionLineType.Modifier -> { textColor = if (themeValue == 1) {Color(184, 86, 15, 255)} else {Color(239, 34, 13, 255)}}
            TransactionLineType.Addon -> { textColor = if (themeValue == 1) {Color(0, 171, 143, 255)} else {Color(0, 162, 252, 255)}}
            else -> { textColor = if (themeValue == 1) {Color.White} else {Color.Black} }
        }
        // Colours are set on every bind because a recycled holder still carries the previous row's
        // colours.
        holder.binding.itemQty.setTextColor(textColor.toArgb())
        holder.binding.itemQty.setBackgroundColor(backgroundColor.toArgb())
        holder.binding.itemName.setTextColor(textColor.toArgb())
        holder.binding.itemName.setBackgroundColor(backgroundColor.toArgb())
        holder.binding.itemPrice.setTextColor(textColor.toArgb())
        holder.binding.itemPrice.setBackgroundColor(backgroundColor.toArgb())
        holder.binding.itemSubtotal.setTextColor(textColor.toArgb())
        holder.binding.itemSubtotal.setBackgroundColor(backgroundColor.toArgb())
        // Values are shown as stored, with no formatting done here.
        holder.binding.itemQty.text = saleItems[position].quantity
        holder.binding.itemName.text = saleItems[position].name
        holder.binding.itemPrice.text = saleItems[position].itemPrice
        holder.binding.itemSubtotal.text = saleItems[position].itemSubtotal
    }

    /**
     * The row count equals the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return saleItems.size
    }
}
