package com.zalvador.inzziicds.data.local

import kotlinx.serialization.Serializable

@Serializable
data class SaleItem(
    val quantity: String,
    val name: String,
    val itemPrice: String,
    val itemSubtotal: String,
    val itemType: Int,
    val linkedItems: List<SaleItem>? = null,
    val discount: SaleItem? = null,
    val promotionName: String? = null,
    /** API: true when a promotion was applied to this line. */
    val isPromotionApplied: Boolean? = null,
    /** API: true for output lines produced by a promotion. */
    val isPromotionOutputItem: Boolean? = null,
    /**
     * API `originalItemSubtotal`: line subtotal before the promotion changed it (optional string).
     */
    val originalItemSubtotal: String? = null,
) {
    fun showPromotionIcon(): Boolean =
        isPromotionApplied == true || isPromotionOutputItem == true

    fun hasPromoLinePriceChange(): Boolean {
        val raw = originalItemSubtotal?.trim().orEmpty()
        if (raw.isEmpty()) return false
        return raw != itemSubtotal.trim()
    }
}
