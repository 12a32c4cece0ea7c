package com.zalvador.inzziicds.data.local

enum class TransactionLineType(val value: Int) {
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
         * throwing; keep these branches matching the constants above.
         */
        fun getByValue(value: Int): TransactionLineType =
            when (value) {
                4097 + 11 -> Modifier
                4097 + 24 -> Addon
                4097 + 7 -> Discount
                4097 + 8 -> Correction
                4097 + 3 -> Tender
                4097 + 5 -> Drawer
                4097 + 9 -> Pora
                4097 + 4 -> Tax
                4097 + 57 -> Tip
                4097 + 32 -> KPMessage
                else -> Plu
            }
    }
}
