/*
 * Names the integer codes that mark each transaction line's kind, and getByValue turns a raw code
 * back into its kind.
 */
package com.zalvador.inzziicds.data.local

enum class TransactionLineType(val value: Int) {
    /**
     * Plu alone sits at 4096, below every other code, since the rest start at 4097 + 3 = 4100.
     */
    Plu(4096),
    Modifier(4097 + 11),
    Addon(4097 + 24),
    Discount(4097 + 7),
    Correction(4097 + 8),
    Tender(4097 + 3),
    Drawer(4097 + 5),
    Pora(4097 + 9),
    Tax(4097 + 4),
    Tip(4097 + 57),
    KPMessage(4097 + 32);

    companion object {
        /**
         * Any unmatched value, including 4096 and unknown codes, falls back to Plu instead of
         * throwing.
         */
        fun getByValue(value: Int): TransactionLineType =
            when (value) {
                // For example, 4097 + 3 = 4100 returns Tender.
                Modifier.value -> Modifier
                Addon.value -> Addon
                Discount.value -> Discount
                Correction.value -> Correction
                Tender.value -> Tender
                Drawer.value -> Drawer
                Pora.value -> Pora
                Tax.value -> Tax
                Tip.value -> Tip
                KPMessage.value -> KPMessage
                else -> Plu
            }
    }
}
