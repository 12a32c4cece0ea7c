/*
 * Holds a serializable sale: totals, sold items, payments and optional Swish and receipt data.
 * flattenItems expands each item that has linked items into consecutive rows so nested lines can
 * be listed flat.
 */
package com.zalvador.inzziicds.data.local

import kotlinx.serialization.Serializable

@Serializable
data class Sale(
    val totals: Totals,
    val items: List<SaleItem>,
    val payments: List<SaleItem>,
    val pngDataForSwish: String?,
    val receiptURL: String?,
    val swishPaymentData: SwishPaymentData? = null
) {
    fun flattenItems(): List<SaleItem> {
        return items.flatMap { item ->
            // Items without linked items are kept unchanged
            if (item.linkedItems.isNullOrEmpty()) {
                return@flatMap listOf(item)
            }

            // The parent row drops linkedItems so those items appear only as their own rows, but
            // it keeps its discount field.
            val flattenedItem =
                item.copy(
                    linkedItems = null,
                )

            val flattenedLinkedItems = arrayListOf<SaleItem>()

            if (item.discount != null) {
                // The discount row reuses the parent's fields but has blank quantity and price and
                // the discount's subtotal; promotion fields fall back to the parent's.
                val flattenedDiscount =
                    item.copy(
                        name = item.discount.name,
                        quantity = "",
                        itemType = item.discount.itemType,
                        itemPrice = "",
                        itemSubtotal = item.discount.itemSubtotal,
                        linkedItems = null,
                        discount = null,
                        promotionName = item.discount.promotionName ?: item.promotionName,
                        isPromotionApplied =
                            item.discount.isPromotionApplied
                                ?: item.isPromotionApplied,
                        isPromotionOutputItem = false,
                        originalItemSubtotal = null,
                    )

                flattenedLinkedItems.add(flattenedDiscount)
            }

            if (item.linkedItems?.isNotEmpty() == true) {
                // Only one level is expanded; linked items keep their own linkedItems.
                flattenedLinkedItems.addAll(item.linkedItems.toList())
            }

            // For example, item A with discount D and links [B, C] gives [A, D-row, B, C].
            arrayListOf(flattenedItem).apply { addAll(flattenedLinkedItems) }
        }
    }
}
